/*
 * Handles the third party whose type, code and thirdParty all equal REN_SHOU_UAA's, through an
 * authorization-code flow. The redirect is built as its own query string around an encoded
 * path-style callback. getUserInfo first calls getAccessToken, which POSTs the client credentials
 * and code to the token URL, then GETs the profile URL with that token. Both replies pass through
 * checkResponse, and every failure surfaces as an IllegalArgumentException from Spring's Assert.
 */
package io.miroren.takin.web.plugin.user.desing.strategy.login.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import com.fasterxml.jackson.annotation.JsonAlias;

import io.miroren.takin.web.plugin.user.desing.strategy.login.AbstractThirdPartyStrategy;
import io.miroren.takin.web.plugin.user.enums.ThirdPartyEnum;
import io.miroren.takin.web.plugin.user.pojo.dto.ThirdPartyStrategyDTO;
import io.miroren.takin.web.plugin.user.pojo.result.ThirdPartyDetailResult;
import io.miroren.takin.web.plugin.user.pojo.vo.login.ThirdPartyUserVO;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @description 统一认证登录策略
 */
@Service
public class RenShouThirdPartyStrategyImpl extends AbstractThirdPartyStrategy {

    private static final Logger log = LoggerFactory.getLogger(RenShouThirdPartyStrategyImpl.class);


    @Override
    public boolean match(ThirdPartyStrategyDTO dto) {
        ThirdPartyDetailResult thirdParty = dto.getThirdParty();
        return ThirdPartyEnum.REN_SHOU_UAA.getType().equals(thirdParty.getType())
            && ThirdPartyEnum.REN_SHOU_UAA.getThirdPartyCode().equals(thirdParty.getCode())
            && ThirdPartyEnum.REN_SHOU_UAA.getThirdParty().equals(thirdParty.getThirdParty());
    }

    /**
     * Skips the inherited template filling: response_type=code, client_id and the already encoded
     * callback are appended after a '?', so a urlAuthorize that has a query of its own would end
     * up with a second '?'.
     */
    @Override
    public String getRedirectUrl(ThirdPartyStrategyDTO strategyDTO) {
        String callBackUrl = getCallbackUrl(strategyDTO);
        return String.format("%s?response_type=code&client_id=%s&redirect_uri=%s", strategyDTO.getThirdParty().getUrlAuthorize(),
            strategyDTO.getThirdParty().getClientId(), callBackUrl);
    }

    /**
     * Replaces the base callback with a path form that carries only the numeric thirdParty, e.g.
     * domain D and thirdParty 5 give D/api/thirdParty/open/thirdParty/5/callback; userId, frontUrl
     * and sourceUrl are not passed, and the result comes back URL-encoded.
     */
    @Override
    protected String getCallbackUrl(ThirdPartyStrategyDTO dto) {
        String callbackUrl = String.format("%s/api/thirdParty/open/thirdParty/%d/callback", dto.getThirdParty().getTakinWebDomain(),
            dto.getThirdParty().getThirdParty());
        try {
            callbackUrl = URLEncoder.encode(callbackUrl, "UTF-8");
        } catch (Exception e) {
            // On failure only a log line is written and the unencoded URL is returned.
            log.error("编码失败");
        }
        return callbackUrl;
    }

    @Override
    public ThirdPartyUserVO getUserInfo(ThirdPartyStrategyDTO strategyDTO) {
        ThirdPartyDetailResult thirdParty = strategyDTO.getThirdParty();
        // The token is fetched inside this call, so one getUserInfo makes two HTTP requests, each
        // with a 10-second timeout.
        String responseJson = HttpUtil.get(
            String.format("%s?access_token=%s", thirdParty.getUrlProfile(), getAccessToken(strategyDTO)),
            10000);
        Assert.isTrue(StrUtil.isNotBlank(responseJson), "获取用户信息失败!");
        ProfileResponse response = JSONUtil.toBean(responseJson, ProfileResponse.class);
        checkResponse(response);
        UserInfo userInfo = response.getUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败!");
        ThirdPartyUserVO thirdPartyUserVO = new ThirdPartyUserVO();
        // The work number serves as both the external ID and the display name.
        thirdPartyUserVO.setExternalId(userInfo.getWorkNo());
        thirdPartyUserVO.setExternalName(userInfo.getWorkNo());
        return thirdPartyUserVO;
    }

    @Override
    public String getAccessToken(ThirdPartyStrategyDTO strategyDTO) {
        ThirdPartyDetailResult thirdParty = strategyDTO.getThirdParty();
        Map<String, Object> formData = new HashMap<>(8);
        formData.put("client_id", thirdParty.getClientId());
        formData.put("client_secret", thirdParty.getClientSecret());
        // The token request sends the web domain from the record as redirect_uri.
        formData.put("redirect_uri", strategyDTO.getThirdParty().getTakinWebDomain());
        formData.put("code", strategyDTO.getCode());
        String responseJson = HttpUtil.post(thirdParty.getUrlToken(), formData, 10000);
        Assert.isTrue(StrUtil.isNotBlank(responseJson), "获取access_token失败!");
        AccessTokenResponse response = JSONUtil.toBean(responseJson, AccessTokenResponse.class);
        checkResponse(response);

        String accessToken = response.getAccessToken();
        Assert.isTrue(StrUtil.isNotBlank(accessToken), "access_token不存在!");
        return accessToken;
    }

    /**
     * Treats any non-empty error or msg list as failure and uses the list's text as the message,
     * e.g. an error list holding invalid_grant yields "[invalid_grant]"; null and empty lists both
     * pass, so a success reply must leave both out or empty.
     */
    private void checkResponse(ErrorResponse response) {
        Assert.notNull(response, "请求失败!");
        List<String> errorList = response.getError();
        Assert.isTrue(CollectionUtil.isEmpty(errorList), String.valueOf(errorList));
        List<String> msgList = response.getMsg();
        Assert.isTrue(CollectionUtil.isEmpty(msgList), String.valueOf(msgList));
    }

    /**
     * Error fields shared by the token and profile replies, so checkResponse can check either one.
     */
    private static class ErrorResponse {
        private List<String> error;
        private List<String> msg;

        public List<String> getError() {
            return error;
        }

        public List<String> getMsg() {
            return msg;
        }

        public void setError(List<String> error) {
            this.error = error;
        }

        public void setMsg(List<String> msg) {
            this.msg = msg;
        }
    }

    private static class AccessTokenResponse extends ErrorResponse {
        @JsonAlias("access_token")
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }

    private static class ProfileResponse extends ErrorResponse {
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * Only the work number is read from the profile's userInfo object.
     */
    private static class UserInfo {
        @JsonAlias("work_no")
        private String workNo;

        public String getWorkNo() {
            return workNo;
        }

        public void setWorkNo(String workNo) {
            this.workNo = workNo;
        }
    }
}
