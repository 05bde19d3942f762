/*
 * Spring service implementing EeCloudBalanceApi. Its list method passes the request straight to
 * BalanceService.queryHistory and returns the paged history unchanged.
 */
package io.miroren.takin.ee.web.diff.cloud.impl.asset;

import io.miroren.takin.ee.web.diff.api.asset.EeCloudBalanceApi;
import io.miroren.takin.ee.web.diff.cloud.service.BalanceService;
import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class EeCloudBalanceApiImpl implements EeCloudBalanceApi {
    @Resource(type = BalanceService.class)
    private BalanceService balanceService;

    @Override
    public AssetPagingList<QueryListResponse> list(QueryListRequest request) {
        // No validation or trace-context filling happens at this layer.
        return balanceService.queryHistory(request);
    }
}
