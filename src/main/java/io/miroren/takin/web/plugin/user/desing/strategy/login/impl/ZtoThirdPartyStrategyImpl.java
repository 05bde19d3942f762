/*
 * Handles the third party matching ZTO's type, code and thirdParty through a code-for-token
 * exchange followed by a profile lookup. getAccessToken GETs the token URL and, after checking the
 * reply, returns the whole raw JSON rather than the token alone. getUserInfo calls it, parses that
 * JSON again for access_token and openid, and GETs the profile with both. The redirect comes from
 * the inherited template filler, with &code={0} appended to the callback.
 */
package io.miroren.takin.web.plugin.user.desing.strategy.login.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.miroren.takin.web.common.util.JsonUtil;
import io.miroren.takin.web.plugin.user.desing.strategy.login.AbstractThirdPartyStrategy;
import io.miroren.takin.web.plugin.user.enums.ThirdPartyEnum;
import io.miroren.takin.web.plugin.user.pojo.dto.ThirdPartyStrategyDTO;
import io.miroren.takin.web.plugin.user.pojo.result.ThirdPartyDetailResult;
import io.miroren.takin.web.plugin.user.pojo.vo.login.ThirdPartyUserVO;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 第三方登录策略
 */
@Service
public class ZtoThirdPartyStrategyImpl extends AbstractThirdPartyStrategy {

    private static final Logger log = LoggerFactory.getLogger(ZtoThirdPartyStrategyImpl.class);

    @Override
    public boolean match(ThirdPartyStrategyDTO dto) {
        ThirdPartyDetailResult thirdParty = dto.getThirdParty();
        return ThirdPartyEnum.ZTO.getType().equals(thirdParty.getType())
            && ThirdPartyEnum.ZTO.getThirdPartyCode().equals(thirdParty.getCode())
            && ThirdPartyEnum.ZTO.getThirdParty().equals(thirdParty.getThirdParty());
    }

    @Override
    public String getRedirectUrl(ThirdPartyStrategyDTO strategyDTO) {
        return getEncodeRedirectUrl(strategyDTO);
    }
    @Override
    public ThirdPartyUserVO getUserInfo(ThirdPartyStrategyDTO strategyDTO) {
        // This string is the token endpoint's JSON body, already checked for an error and a
        // non-blank access_token, so it is parsed again here without repeating those checks.
        String tokenJSON = getAccessToken(strategyDTO);
        AccessTokenResponse tokenObj = JSONUtil.toBean(tokenJSON, AccessTokenResponse.class);
        ThirdPartyDetailResult thirdParty = strategyDTO.getThirdParty();
        //根据access_token获取用户信息
        Map<String, Object> formData = new HashMap<>(8);
        formData.put("access_token", tokenObj.getAccessToken());
        // Hutool's get with a map appends these as query parameters; the token reply names the ID
        // openid, while the profile reply names it open_id.
        formData.put("openid", tokenObj.getOpenid());
        // The profile timeout is 8 seconds, against 10 for the token request.
        String responseJson = HttpUtil.get(thirdParty.getUrlProfile(), formData, 8000);
        Assert.isTrue(StrUtil.isNotBlank(responseJson), "获取用户响应失败,返回参数" + responseJson);

        // The profile is read as one flat object: UserInfo extends ErrorResponse, so the same
        // parse yields both the error fields checkResponse needs and the user fields.
        UserInfo userInfo = JsonUtil.json2Bean(responseJson, UserInfo.class);
        checkResponse(userInfo);
        // Only the nickname is required; open_id becomes the external ID without a check, so it
        // can be null.
        Assert.isTrue(StrUtil.isNotBlank(userInfo.getNickname()),"用户名为空!" + responseJson);

        ThirdPartyUserVO thirdPartyUserVO = new ThirdPartyUserVO();
        thirdPartyUserVO.setExternalId(userInfo.getOpenId());
        thirdPartyUserVO.setExternalName(userInfo.getNickname());
        return thirdPartyUserVO;
    }

    @Override
    public String getAccessToken(ThirdPartyStrategyDTO strategyDTO) {
        ThirdPartyDetailResult thirdParty = strategyDTO.getThirdParty();
        //请求access_token
        Map<String, Object> formData = new HashMap<>(8);
        // appid, secret, code and grant_type=authorization_code go out as query parameters of a
        // GET.
        formData.put("appid", thirdParty.getClientId());
        formData.put("secret", thirdParty.getClientSecret());
        formData.put("code", strategyDTO.getCode());
        formData.put("grant_type", "authorization_code");
        String responseJson = HttpUtil.get(thirdParty.getUrlToken(), formData, 10000);
        Assert.isTrue(StrUtil.isNotBlank(responseJson), "获取access_token失败,返回参数" + responseJson);
        //解析access_token
        AccessTokenResponse response = JSONUtil.toBean(responseJson, AccessTokenResponse.class);
        checkResponse(response);
        //校验access_token
        Assert.isTrue(StrUtil.isNotBlank(response.getAccessToken()),"获取access_token为空,返回参数" + responseJson);
        // Returns the full JSON body, not the token: getUserInfo depends on this to also obtain
        // openid, so any caller that wants a bare token must parse it.
        return responseJson;
    }

    /**
     * Fails when error is non-blank, and the message carries error and message; e.g. error
     * invalid_code with message expired gives 获取信息失败, 错误码: invalid_code, 错误信息: expired.
     * error_description is parsed but not reported.
     */
    private void checkResponse(ErrorResponse response) {
        Assert.notNull(response, "请求失败!");
        String error = response.getError();
        Assert.isTrue(StrUtil.isBlank(error), String.format("获取信息失败, 错误码: %s, 错误信息: %s", response.getError(), response.getMessage()));
    }

    /**
     * Field names follow the snake_case keys of the provider's error replies, shared by the token
     * and profile parses.
     */
    private static class ErrorResponse {
        @JsonProperty("error")
        private String error;
        @JsonProperty("error_description")
        private String errorDescription;
        @JsonProperty("message")
        private String message;

        public String getError() {
            return error;
        }

        public String getErrorDescription() {
            return errorDescription;
        }

        public String getMessage() {
            return message;
        }

        @JsonProperty("error")
        public void setError(String error) {
            this.error = error;
        }

        @JsonProperty("error_description")
        public void setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
        }

        @JsonProperty("message")
        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Shape with the user nested under a UserInfo key; getUserInfo reads the profile through the
     * flat UserInfo type instead.
     */
    private static class ProfileResponse {
        @JsonProperty("UserInfo")
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        @JsonProperty("UserInfo")
        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    private static class UserInfo extends ErrorResponse{
        @JsonProperty("nickname")
        private String nickname;
        @JsonProperty("open_id")
        private String openId;

        public String getNickname() {
            return nickname;
        }

        public String getOpenId() {
            return openId;
        }

        @JsonProperty("nickname")
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        @JsonProperty("open_id")
        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }

    /**
     * Appends the literal &code={0} to the base callback before getEncodeRedirectUrl encodes the
     * whole callback into the authorize template.
     */
    @Override
    protected String getCallbackUrl(ThirdPartyStrategyDTO dto) {
        return super.getCallbackUrl(dto) + "&code={0}";
    }

    /**
     * Shape of the token reply; fields without an alias rely on matching key names, such as openid
     * and scope.
     */
    private static class AccessTokenResponse extends ErrorResponse {
        @JsonAlias("access_token")
        private String accessToken;
        private String openid;
        @JsonAlias("access_token")
        private String refreshToken;
        private String scope;
        /**
         * A primitive long, so an absent expires_in reads as 0.
         */
        @JsonAlias("expires_in")
        private long expiresIn;

        public String getAccessToken() {
            return accessToken;
        }

        public String getOpenid() {
            return openid;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getScope() {
            return scope;
        }

        public long getExpiresIn() {
            return expiresIn;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setExpiresIn(long expiresIn) {
            this.expiresIn = expiresIn;
        }
    }
}
