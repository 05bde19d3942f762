/*
 * Runs each third-party sign-in strategy that the factory picks for a detail record, against a
 * local sign-in server. For each strategy it checks the authorize URL it builds and the user it
 * reads after exchanging a code. The test data points the token and profile URLs to a path on that
 * server named after the third party. A code of the form code-name signs in as that name, and an
 * unknown code gives the third party's error.
 */
package io.miroren.takin.web.plugin.user;

import io.miroren.takin.web.app.ThirdPartySignInServer;
import io.miroren.takin.web.plugin.user.desing.strategy.login.AbstractThirdPartyStrategy;
import io.miroren.takin.web.plugin.user.desing.strategy.login.ThirdPartyStrategyFactory;
import io.miroren.takin.web.plugin.user.desing.strategy.login.impl.RenShouThirdPartyStrategyImpl;
import io.miroren.takin.web.plugin.user.desing.strategy.login.impl.StoThirdPartyStrategyImpl;
import io.miroren.takin.web.plugin.user.desing.strategy.login.impl.ZtoThirdPartyStrategyImpl;
import io.miroren.takin.web.plugin.user.enums.ThirdPartyEnum;
import io.miroren.takin.web.plugin.user.pojo.dto.ThirdPartyStrategyDTO;
import io.miroren.takin.web.plugin.user.pojo.result.ThirdPartyDetailResult;
import io.miroren.takin.web.plugin.user.pojo.vo.login.ThirdPartyUserVO;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static io.miroren.takin.PluginTestSupport.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each strategy through the factory, against the third-party sign-in stand-in.
 */
class ThirdPartyStrategyTest {
    /**
     * This is the percent-encoded callback URL up to the thirdPartyCode parameter. The STO and ZTO
     * redirects add the code and their other parameters after it.
     */
    private static final String CALLBACK = "http%3A%2F%2Fweb.local%2Fapi%2FthirdParty%2Fcallback%3FthirdPartyCode%3D";

    private final ThirdPartyStrategyFactory factory = bean(ThirdPartyStrategyFactory.class);
    /**
     * The port is read from the bean, so the tests follow whichever port the server started on.
     */
    private final String signIn = "http://localhost:" + bean(ThirdPartySignInServer.class).getPort();

    @Test
    void renShouRedirectsToItsCallbackAndReadsTheWorkNumber() {
        ThirdPartyStrategyDTO dto = dto(ThirdPartyEnum.REN_SHOU_UAA, "code-alice");
        AbstractThirdPartyStrategy strategy = factory.getThirdPartyStrategy(dto);
        assertInstanceOf(RenShouThirdPartyStrategyImpl.class, strategy);
        // Ren shou keeps its plain authorize URL and adds the standard code-flow parameters. Its
        // redirect is an open callback path that carries third party 1.
        assertEquals(signIn + "/authorize?response_type=code&client_id=cid&redirect_uri=http%3A%2F%2Fweb.local"
            + "%2Fapi%2FthirdParty%2Fopen%2FthirdParty%2F1%2Fcallback", strategy.getRedirectUrl(dto));
        assertUser("alice", "alice", strategy.getUserInfo(dto));
    }

    @Test
    void stoRedirectsWithTheOptionalParametersAndReadsTheUser() {
        ThirdPartyStrategyDTO dto = dto(ThirdPartyEnum.STO, "code-bob");
        AbstractThirdPartyStrategy strategy = factory.getThirdPartyStrategy(dto);
        assertInstanceOf(StoThirdPartyStrategyImpl.class, strategy);
        // {0} is left in the redirect, encoded as %7B0%7D, for the code to be put in later.
        assertEquals(signIn + "/authorize?client=cid&redirect=" + CALLBACK + "sto%26thirdParty%3D2%26code%3D%7B0%7D",
            strategy.getRedirectUrl(dto));
        // Once a user id, a front URL and a source URL are set, they are added as userId, original
        // and sourceUrl.
        dto.setUserId(42L);
        dto.setFrontUrl("http://front/x?a=1&b=2");
        dto.setSourceUrl("http://src/y?s=3");
        // The front and source URLs are encoded once as values and again with the whole redirect,
        // so : becomes %253A.
        assertEquals(signIn + "/authorize?client=cid&redirect=" + CALLBACK + "sto%26thirdParty%3D2%26userId%3D42"
            + "%26original%3Dhttp%253A%252F%252Ffront%252Fx%253Fa%253D1%2526b%253D2"
            + "%26sourceUrl%3Dhttp%253A%252F%252Fsrc%252Fy%253Fs%253D3%26code%3D%7B0%7D",
            strategy.getRedirectUrl(dto));
        assertUser("bob", "bob", strategy.getUserInfo(dto));
    }

    @Test
    void ztoRedirectsAndReadsTheUserWithItsToken() {
        ThirdPartyStrategyDTO dto = dto(ThirdPartyEnum.ZTO, "code-carol");
        AbstractThirdPartyStrategy strategy = factory.getThirdPartyStrategy(dto);
        assertInstanceOf(ZtoThirdPartyStrategyImpl.class, strategy);
        assertEquals(signIn + "/authorize?client=cid&redirect=" + CALLBACK + "zto%26thirdParty%3D3%26code%3D%7B0%7D",
            strategy.getRedirectUrl(dto));
        assertUser("carol", "carol", strategy.getUserInfo(dto));
    }

    @Test
    void eachStrategyRaisesTheThirdPartysErrorForAnUnknownCode() {
        // The unknown code is sent to each strategy, and the strings below are what each one's
        // error message must contain.
        Map<ThirdPartyEnum, String> errors = Map.of(ThirdPartyEnum.REN_SHOU_UAA, "invalid_grant",
            ThirdPartyEnum.STO, "错误码: 401", ThirdPartyEnum.ZTO, "错误码: invalid_code");
        errors.forEach((thirdParty, error) -> {
            ThirdPartyStrategyDTO dto = dto(thirdParty, "unknown");
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> factory.getThirdPartyStrategy(dto).getUserInfo(dto));
            assertTrue(e.getMessage().contains(error), e.getMessage());
        });
    }

    @Test
    void noStrategyMatchesDetailsOfAnotherThirdParty() {
        ThirdPartyStrategyDTO dto = dto(ThirdPartyEnum.ZTO, "code-carol");
        // The record keeps the ZTO code but claims STO as its third party, and the factory refuses
        // this mismatch.
        dto.getThirdParty().setThirdParty(ThirdPartyEnum.STO.getThirdParty());
        assertThrows(IllegalArgumentException.class, () -> factory.getThirdPartyStrategy(dto));
    }

    private ThirdPartyStrategyDTO dto(ThirdPartyEnum thirdPartyEnum, String code) {
        // Dropping the _uaa suffix gives the path under which the local server serves this third
        // party's token and profile.
        String service = signIn + "/" + thirdPartyEnum.getThirdPartyCode().replace("_uaa", "");
        ThirdPartyDetailResult thirdParty = new ThirdPartyDetailResult();
        thirdParty.setTakinWebDomain("http://web.local");
        thirdParty.setCode(thirdPartyEnum.getThirdPartyCode());
        thirdParty.setThirdParty(thirdPartyEnum.getThirdParty());
        thirdParty.setType(thirdPartyEnum.getType());
        // Ren shou gets an authorize URL without placeholders. The others use ${clientId} and
        // ${redirectUrl} for the strategy to fill.
        thirdParty.setUrlAuthorize(thirdPartyEnum == ThirdPartyEnum.REN_SHOU_UAA ? signIn + "/authorize"
            : signIn + "/authorize?client=${clientId}&redirect=${redirectUrl}");
        thirdParty.setUrlToken(service + "/token");
        thirdParty.setUrlProfile(service + "/profile");
        thirdParty.setClientId("cid");
        thirdParty.setClientSecret("secret");
        ThirdPartyStrategyDTO dto = new ThirdPartyStrategyDTO();
        dto.setThirdParty(thirdParty);
        dto.setCode(code);
        return dto;
    }

    private static void assertUser(String externalId, String externalName, ThirdPartyUserVO user) {
        assertEquals(externalId, user.getExternalId());
        assertEquals(externalName, user.getExternalName());
    }
}
