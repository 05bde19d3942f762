/*
 * Starts the plug-in through the shared test context and checks what it registered. The loop
 * asserts that a bean exists for each listed API, interceptor and mapper type. The test then
 * expects exactly three AbstractThirdPartyStrategy beans and the liantong.menu property set to the
 * text false.
 */
package io.miroren.takin;

import io.miroren.takin.ee.web.diff.api.asset.EeCloudAccountApi;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudBalanceApi;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudCalculateApi;
import io.miroren.takin.ee.web.diff.api.report.EeReportApi;
import io.miroren.takin.ee.web.diff.api.scenemanage.EeSceneManageApi;
import io.miroren.takin.ee.web.diff.cloud.mapper.AccountBookMapper;
import io.miroren.takin.web.plugin.user.config.intercepter.DataQueryAuthInterceptor;
import io.miroren.takin.web.plugin.user.config.intercepter.MenuAuthInterceptor;
import io.miroren.takin.web.plugin.user.desing.strategy.login.AbstractThirdPartyStrategy;
import io.miroren.takin.web.plugin.user.mapper.TakinDeptMapper;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class PluginStartTest {

    @Test
    void pluginStartsWithItsBeansAndSettings() {
        ConfigurableApplicationContext context = PluginTestSupport.context();
        for (Class<?> type : new Class<?>[] {EeCloudAccountApi.class, EeCloudBalanceApi.class,
            EeCloudCalculateApi.class, EeReportApi.class, EeSceneManageApi.class, MenuAuthInterceptor.class,
            DataQueryAuthInterceptor.class, AccountBookMapper.class, TakinDeptMapper.class}) {
            // getBean already throws when no bean of the type exists, so the assertion only adds a
            // check against a null result.
            assertNotNull(context.getBean(type));
        }
        // Counts every bean assignable to the strategy type, so adding or removing a strategy
        // changes this number.
        assertEquals(3, context.getBeansOfType(AbstractThirdPartyStrategy.class).size());
        // getProperty returns a String, so the value is compared as text rather than as a boolean.
        assertEquals("false", context.getEnvironment().getProperty("liantong.menu"));
    }
}
