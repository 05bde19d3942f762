package io.miroren.takin.web.plugin.user.pojo.dto;

import io.miroren.takin.web.plugin.user.pojo.result.ThirdPartyDetailResult;

import lombok.Data;

/**
 * A third-party sign-in call: the third party, where to return to, and the code it sent back.
 */
@Data
public class ThirdPartyStrategyDTO {
    /**
     * Carries the whole configured third party, client id and secret included.
     */
    private ThirdPartyDetailResult thirdParty;
    private Long userId;
    private String frontUrl;
    private String sourceUrl;
    private String code;
}
