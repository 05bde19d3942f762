package io.miroren.takin.ee.web.diff.api.asset;

import io.miroren.takin.ee.web.diff.model.request.asset.calc.BillRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.calc.CalcResponse;

/**
 * @description:费用计算Api
 */
public interface EeCloudCalculateApi {
    /**
     * 预估费用
     *
     * @param request
     * @return
     */
    CalcResponse estimate(BillRequest request);

    /**
     * 实际费用
     *
     * @param request
     * @return
     */
    CalcResponse reality(BillRequest request);
}
