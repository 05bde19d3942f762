/*
 * Serves report requests for the cloud layer: it copies request fields into a service input, calls
 * the report service, and copies the result into a response. It also assigns a report's data
 * record to a user through the data-trace service. Neither method returns null or false to its
 * caller; a missing report or a refused assignment becomes a TakinCloudException.
 */
package io.miroren.takin.ee.web.diff.cloud.impl.report;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.ee.web.diff.api.report.EeCloudReportApi;
import io.miroren.takin.ee.web.diff.cloud.pojo.InspectReportDetailInput;
import io.miroren.takin.ee.web.diff.cloud.pojo.InspectReportDetailOutput;
import io.miroren.takin.ee.web.diff.cloud.service.DataTraceService;
import io.miroren.takin.ee.web.diff.cloud.service.EeCloudReportService;
import io.miroren.takin.ee.web.diff.model.request.report.InspectReportDetailReq;
import io.miroren.takin.ee.web.diff.model.request.report.ReportAllocationUserReq;
import io.miroren.takin.ee.web.diff.model.response.report.InspectReportDetailResp;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 报告处理
 */
@Service
public class EeCloudReportApiImpl implements EeCloudReportApi {

    @Resource(type = EeCloudReportService.class)
    private EeCloudReportService reportService;

    @Resource(type = DataTraceService.class)
    private DataTraceService dataTraceService;

    @Override
    public InspectReportDetailResp queryInspectReport(InspectReportDetailReq request) {
        InspectReportDetailInput input = new InspectReportDetailInput();
        // copyProperties copies only properties whose names and types match on both beans, so a
        // request field with no counterpart in InspectReportDetailInput is silently dropped.
        BeanUtils.copyProperties(request, input);
        InspectReportDetailOutput output = reportService.queryInspectReport(input);
        // A null output means no report matched the input, and it is reported as REPORT_GET_ERROR
        // instead of an empty response.
        if (output == null) {
            throw new TakinCloudException(TakinCloudExceptionEnum.REPORT_GET_ERROR, "报告不存在");
        }
        InspectReportDetailResp resp = new InspectReportDetailResp();
        BeanUtils.copyProperties(output, resp);
        return resp;
    }

    @Override
    public String allocationReportUser(ReportAllocationUserReq request) {
        Long id = request.getDataId();
        Long userId = request.getAllocationUserId();
        // Both ids are checked before the service call so that a null never reaches
        // dataTraceService; these checks raise SCENE_MANAGE_ALLOCATION_ERROR, while a refused
        // assignment below raises REPORT_ALLOCATION_ERROR.
        if (id == null) {
            throw new TakinCloudException(TakinCloudExceptionEnum.SCENE_MANAGE_ALLOCATION_ERROR, "数据主键为空");
        }
        if (userId == null) {
            throw new TakinCloudException(TakinCloudExceptionEnum.SCENE_MANAGE_ALLOCATION_ERROR, "用户主键为空");
        }
        boolean result = dataTraceService.report(id, userId);
        // Only a true result yields the success text; false always ends in an exception.
        if (result) {
            return "分配成功";
        }
        throw new TakinCloudException(TakinCloudExceptionEnum.REPORT_ALLOCATION_ERROR, "分配失败");
    }
}
