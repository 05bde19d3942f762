package io.miroren.takin.ee.web.diff.api.report;

import io.miroren.takin.ee.web.diff.model.request.report.InspectReportDetailReq;
import io.miroren.takin.ee.web.diff.model.request.report.ReportAllocationUserReq;
import io.miroren.takin.ee.web.diff.model.response.report.InspectReportDetailResp;

/**
 * 压测报告接口
 */
public interface EeCloudReportApi {

    /**
     * 查询巡检报告详情
     *
     * @param inspectReportDetailReq
     * @return
     */
    InspectReportDetailResp queryInspectReport(InspectReportDetailReq inspectReportDetailReq);


    /**
     * 报告分配到组织
     * @param reportAllocationUserVo
     * @return
     */
    String allocationReportUser(ReportAllocationUserReq reportAllocationUserVo);
}
