/*
 * Spring service implementing EeCloudCalculateApi. Estimates are computed locally by copying the
 * request into an AssetBillExt for CalculateService. Actual costs are fetched remotely by posting
 * the request through CloudApiSenderService.
 */
package io.miroren.takin.ee.web.diff.cloud.impl.asset;

import cn.hutool.core.bean.BeanUtil;

import com.fasterxml.jackson.core.type.TypeReference;

import io.miroren.takin.adapter.api.service.CloudApiSenderService;
import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudCalculateApi;
import io.miroren.takin.ee.web.diff.cloud.service.CalculateService;
import io.miroren.takin.ee.web.diff.constant.EntrypointUrl;
import io.miroren.takin.ee.web.diff.model.request.asset.calc.BillRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.calc.CalcResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class EeCloudCalculateApiImpl implements EeCloudCalculateApi {
    @Resource(type = CalculateService.class)
    private CalculateService calculateService;

    @Resource
    private CloudApiSenderService cloudApiSenderService;

    @Override
    public CalcResponse estimate(BillRequest request) {
        AssetBillExt billExt = BeanUtil.copyProperties(request, AssetBillExt.class);
        BigDecimal value = calculateService.calcEstimateAmount(billExt);
        // Rounding uses UP, which rounds away from zero, so 12.01 becomes 13 and -1.2 becomes -2.
        // A null amount from the service would throw NullPointerException here.
        return new CalcResponse(value.setScale(0, RoundingMode.UP));
    }

    @Override
    public CalcResponse reality(BillRequest request) {
        // Only the data field of the ResponseResult is returned, so any other field of the remote
        // response is dropped. A null response from post would throw here.
        return cloudApiSenderService.post(EntrypointUrl.join("asset/calc", "reality"), request,
            new TypeReference<ResponseResult<CalcResponse>>() {}).getData();
    }
}
