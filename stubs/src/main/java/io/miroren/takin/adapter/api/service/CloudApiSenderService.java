/*
 * Answers one path from the local CalculateService and throws for all others.
 */
package io.miroren.takin.adapter.api.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.miroren.takin.cloud.ext.content.asset.RealAssectBillExt;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.common.utils.DataUtil;
import io.miroren.takin.ee.web.diff.cloud.service.CalculateService;
import io.miroren.takin.ee.web.diff.model.request.asset.calc.BillRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.calc.CalcResponse;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the host's sender of cloud API calls: the cloud is not run here, so this answers
 * "asset/calc/reality" in-process, through the JSON the cloud would receive and send back, and
 * refuses every other path.
 */
@Service
public class CloudApiSenderService {
    private static final String CALC_REALITY = "asset/calc/reality";

    @Resource
    private CalculateService calculateService;
    @Resource
    private ObjectMapper objectMapper;

    public <T> T post(String url, Object request, TypeReference<T> responseType) {
        if (!CALC_REALITY.equals(url)) {
            throw new IllegalArgumentException("云端接口不存在: " + url);
        }
        BillRequest bill = objectMapper.convertValue(request, BillRequest.class);
        RealAssectBillExt realBill = new RealAssectBillExt();
        realBill.setAvgThreadNum(bill.getAvgConcurrent());
        realBill.setTime(DataUtil.toSecondTime(bill.getPressureTestTime()));
        CalcResponse response = new CalcResponse(calculateService.calcRealityAmount(realBill));
        try {
            // Writing the response out and reading it back turns the success wrapper into whatever
            // type the caller asked for.
            return objectMapper.readValue(objectMapper.writeValueAsString(ResponseResult.success(response)),
                responseType);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
