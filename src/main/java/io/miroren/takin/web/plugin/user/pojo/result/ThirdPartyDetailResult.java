package io.miroren.takin.web.plugin.user.pojo.result;

import lombok.Data;

/**
 * A configured third party for sign-in: which one it is and where and how to call it.
 */
@Data
public class ThirdPartyDetailResult {
    private String takinWebDomain;
    private String code;
    private Integer thirdParty;
    private Integer type;
    private String urlAuthorize;
    private String urlToken;
    private String urlProfile;
    private String clientId;
    private String clientSecret;
}
