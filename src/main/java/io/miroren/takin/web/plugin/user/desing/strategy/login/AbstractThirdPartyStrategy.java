/*
 * Base for third-party login strategies: each subclass decides whether it handles a given
 * third-party record, builds the authorize redirect and fetches the external user, while this
 * class builds the callback URL back into the web app and can fill an authorize-URL template with
 * it. getEncodeRedirectUrl calls getCallbackUrl through dynamic dispatch, so a subclass that
 * overrides getCallbackUrl also changes the redirect.
 */
package io.miroren.takin.web.plugin.user.desing.strategy.login;

import io.miroren.takin.web.plugin.user.constant.ThirdPartyConstants;
import io.miroren.takin.web.plugin.user.pojo.dto.ThirdPartyStrategyDTO;
import io.miroren.takin.web.plugin.user.pojo.result.ThirdPartyDetailResult;
import io.miroren.takin.web.plugin.user.pojo.vo.login.ThirdPartyUserVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

/**
 * 第三方策略
 */
public abstract class AbstractThirdPartyStrategy implements ThirdPartyConstants {

    /**
     * 返回是否是当前策略的第三方
     *
     * @return 是否匹配
     */
    public abstract boolean match(ThirdPartyStrategyDTO dto);

    /**
     * 返回该第三方的重定向地址
     *
     * @return 重定向地址
     */
    public abstract String getRedirectUrl(ThirdPartyStrategyDTO dto);

    /**
     * 通过code获取第三方用户信息
     *
     * @return 返回第三方用户信息
     */
    public abstract ThirdPartyUserVO getUserInfo(ThirdPartyStrategyDTO dto);

    /**
     * 通过code获取第三方access_token
     *
     * @return 返回第三方access_token
     */
    public abstract String getAccessToken(ThirdPartyStrategyDTO dto);

    /**
     * 获取回调地址
     *
     * @return 生成回调地址
     */
    protected String getCallbackUrl(ThirdPartyStrategyDTO dto) {
        // The whole URL is encoded later, in getEncodeRedirectUrl; frontUrl and sourceUrl are
        // URLs with their own query, so each is encoded here too to stay one value once decoded.
        String callbackUrl = String.format("%s/api/thirdParty/callback?thirdPartyCode=%s&thirdParty=%d",
            dto.getThirdParty().getTakinWebDomain(),
            dto.getThirdParty().getCode(), dto.getThirdParty().getThirdParty());
        // userId is added only when the DTO carries one; e.g. domain D, code c, thirdParty 3 and
        // userId 7 give D/api/thirdParty/callback?thirdPartyCode=c&thirdParty=3&userId=7.
        Long userId = dto.getUserId();
        if (userId != null) {
            callbackUrl = String.format("%s&userId=%d", callbackUrl, userId);
        }
        String frontUrl = dto.getFrontUrl();
        // Null or blank values are skipped, so no empty original= parameter is ever sent.
        if (StringUtils.isNotBlank(frontUrl)) {
            callbackUrl = String.format("%s&original=%s", callbackUrl, URLEncoder.encode(frontUrl, StandardCharsets.UTF_8));
        }
        String sourceUrl = dto.getSourceUrl();
        if (StringUtils.isNotBlank(sourceUrl)) {
            callbackUrl = String.format("%s&sourceUrl=%s", callbackUrl, URLEncoder.encode(sourceUrl, StandardCharsets.UTF_8));
        }
        return callbackUrl;
    }

    /**
     * Fills the authorize URL template by literal replacement of every ${clientId} and
     * ${redirectUrl}; only the callback is URL-encoded, and the client ID goes in as stored.
     */
    protected String getEncodeRedirectUrl(ThirdPartyStrategyDTO dto) {
        try {
            ThirdPartyDetailResult thirdParty = dto.getThirdParty();
            String callbackUrl = URLEncoder.encode(getCallbackUrl(dto), "UTF-8");
            return thirdParty.getUrlAuthorize()
                .replace("${clientId}", thirdParty.getClientId())
                .replace("${redirectUrl}", callbackUrl);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this wrap into an unchecked
            // exception is not expected to fire.
            throw new RuntimeException("url 编码失败, 错误信息: " + e.getMessage(), e);
        }
    }
}
