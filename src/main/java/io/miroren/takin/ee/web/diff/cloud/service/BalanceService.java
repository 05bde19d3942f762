package io.miroren.takin.ee.web.diff.cloud.service;

import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;

/**
 * 余额接口
 */
public interface BalanceService {
    /**
     * 查询余额历史记录
     * @param request 查询参数
     * @return 查询结果
     */
    AssetPagingList<QueryListResponse> queryHistory(QueryListRequest request);
}
