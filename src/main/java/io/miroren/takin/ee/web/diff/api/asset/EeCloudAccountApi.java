package io.miroren.takin.ee.web.diff.api.asset;

import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;

/**
 * @description:账户Api
 */
public interface EeCloudAccountApi {
    /**
     * 初始化账户
     *
     * @param request
     */
    void init(AccountInitRequest request);

    /**
     * 充值
     *
     * @param request
     */
    void recharge(RechargeRequest request);

    /**
     * 获取账本数据
     *
     * @param context
     * @return
     */
    AccountInfoExt info(ContextExt context);
}
