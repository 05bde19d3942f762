/*
 * Checks the two lookups of TenantEnvEnum. getEnvs must give the built-in environments, with ids
 * -1 and -2 and source 0. getEnvByCode must trim and ignore case, and must answer null for null or
 * for an unknown code.
 */
package io.miroren.takin.common.enums.tenant;

import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TenantEnvEnumTest {

    @Test
    void getEnvsListsTheBuiltInEnvironments() {
        List<TenantInfoExt.TenantEnv> envs = TenantEnvEnum.getEnvs();
        // The comparator has its arguments swapped, which sorts descending, so -1 comes before -2
        // whatever order getEnvs uses.
        assertEquals(List.of(-1L, -2L), envs.stream().map(TenantInfoExt.TenantEnv::getId).sorted(
            (a, b) -> Long.compare(b, a)).collect(Collectors.toList()));
        assertTrue(envs.stream().allMatch(env -> env.getSource() == 0));
    }

    @Test
    void getEnvByCodeIgnoresCaseAndSpacesAndAnswersNullOtherwise() {
        // The spaces and capitals around the code are expected to be dropped before the match.
        TenantInfoExt.TenantEnv prod = TenantEnvEnum.getEnvByCode(" Prod ");
        assertEquals("prod", prod.getEnvCode());
        assertEquals(-2L, prod.getId());
        assertEquals(Boolean.FALSE, prod.getIsDefault());
        assertNull(TenantEnvEnum.getEnvByCode(null));
        assertNull(TenantEnvEnum.getEnvByCode("dev"));
    }
}
