package io.miroren.takin.ee.web.diff.api.asset;

import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;

/**
 * @description:流水记录Api
 */
public interface EeCloudBalanceApi {
    /**
     * 获取账户余额变更历史
     *
     * @param request
     * @return
     */
    AssetPagingList<QueryListResponse> list(QueryListRequest request);
}
