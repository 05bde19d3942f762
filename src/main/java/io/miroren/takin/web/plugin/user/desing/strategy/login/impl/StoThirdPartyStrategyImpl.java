/*
 * Handles the third party matching STO's type, code and thirdParty. The redirect comes from the
 * inherited template filler, with a callback that gets a literal &code={0} appended before
 * encoding. The user is fetched in one form POST to the profile URL that passes the authorization
 * code directly, so there is no token step and getAccessToken returns null. The reply's Status
 * flag and the user's Code decide success.
 */
package io.miroren.takin.web.plugin.user.desing.strategy.login.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.miroren.surge.data.common.utils.IpAddressUtils;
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
public class StoThirdPartyStrategyImpl extends AbstractThirdPartyStrategy {

    private static final Logger log = LoggerFactory.getLogger(StoThirdPartyStrategyImpl.class);

    /**
     * Timeout in milliseconds for the profile POST.
     */
    private static final int HTTP_TIMEOUT = 8000;

    @Override
    public boolean match(ThirdPartyStrategyDTO dto) {
        ThirdPartyDetailResult thirdParty = dto.getThirdParty();
        return ThirdPartyEnum.STO.getType().equals(thirdParty.getType())
            && ThirdPartyEnum.STO.getThirdPartyCode().equals(thirdParty.getCode())
            && ThirdPartyEnum.STO.getThirdParty().equals(thirdParty.getThirdParty());
    }

    @Override
    public String getRedirectUrl(ThirdPartyStrategyDTO strategyDTO) {
        return getEncodeRedirectUrl(strategyDTO);
    }



    @Override
    public ThirdPartyUserVO getUserInfo(ThirdPartyStrategyDTO strategyDTO) {
        ThirdPartyDetailResult thirdParty = strategyDTO.getThirdParty();
        //请求第三方接口获取用户信息
        Map<String, Object> formData = new HashMap<>(8);
        //参数 本机主机名
        formData.put("ipaddress", IpAddressUtils.getLocalHostName());
        formData.put("systemCode", "UI");
        formData.put("categoryCode", thirdParty.getClientId());
        // The authorization code from the callback goes straight to the profile endpoint, with no
        // token exchange first.
        formData.put("authorizationCode", strategyDTO.getCode());
        // Hutool sends the map as a form-encoded body.
        String responseJson = HttpUtil.post(thirdParty.getUrlProfile(), formData, HTTP_TIMEOUT);
        Assert.isTrue(StrUtil.isNotBlank(responseJson), "获取用户信息失败!");
        // The @JsonProperty names map the PascalCase keys Status, StatusCode, StatusMessage and
        // UserInfo, with UserName and Code inside UserInfo.
        ProfileResponse response = JsonUtil.json2Bean(responseJson, ProfileResponse.class);
        checkResponse(response);
        UserInfo userInfo = response.getUserInfo();
        Assert.notNull(userInfo, "获取用户信息失败!");
        // Code becomes the external ID and must be non-blank; UserName is not checked, so the
        // external name may be null.
        Assert.isTrue(StrUtil.isNotBlank(userInfo.getCode()), "获取用户信息失败!");
        ThirdPartyUserVO thirdPartyUserVO = new ThirdPartyUserVO();
        thirdPartyUserVO.setExternalId(userInfo.getCode());
        thirdPartyUserVO.setExternalName(userInfo.getUserName());
        return thirdPartyUserVO;
    }

    /**
     * Returns null because this flow never exchanges the code for a token.
     */
    @Override
    public String getAccessToken(ThirdPartyStrategyDTO dto) {
        return null;
    }

    /**
     * A missing Status counts as failure just like false, and the null check also keeps the
     * Boolean from being unboxed when null; e.g. Status false, StatusCode E01 and StatusMessage
     * bad give 获取用户信息失败, 错误码: E01, 错误信息: bad.
     */
    private void checkResponse(ErrorResponse response) {
        Assert.notNull(response, "请求失败!");
        Boolean status = response.getStatus();
        Assert.isTrue(status != null && status, String.format("获取用户信息失败, 错误码: %s, 错误信息: %s", response.getStatusCode(), response.getStatusMessage()));
    }

    private static class ErrorResponse {
        @JsonProperty("Status")
        private Boolean status;
        @JsonProperty("StatusMessage")
        private String statusMessage;
        @JsonProperty("StatusCode")
        private String statusCode;

        public Boolean getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public String getStatusCode() {
            return statusCode;
        }

        @JsonProperty("Status")
        public void setStatus(Boolean status) {
            this.status = status;
        }

        @JsonProperty("StatusMessage")
        public void setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
        }

        @JsonProperty("StatusCode")
        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }
    }

    /**
     * Status fields plus the nested UserInfo object, all at the reply's top level.
     */
    private static class ProfileResponse extends ErrorResponse {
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

    private static class UserInfo {
        @JsonProperty("UserName")
        private String userName;
        @JsonProperty("Code")
        private String code;

        public String getUserName() {
            return userName;
        }

        public String getCode() {
            return code;
        }

        @JsonProperty("UserName")
        public void setUserName(String userName) {
            this.userName = userName;
        }

        @JsonProperty("Code")
        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Appends the literal &code={0} to the base callback; getEncodeRedirectUrl then encodes it
     * with the rest, so the authorize URL ends in ...%26code%3D%7B0%7D.
     */
    @Override
    protected String getCallbackUrl(ThirdPartyStrategyDTO dto) {
        return super.getCallbackUrl(dto) + "&code={0}";
    }
}
