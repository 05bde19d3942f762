/*
 * Declares the report operations: assigning a report to an organization, which returns a String,
 * and querying inspection report detail. It carries the same two methods as EeCloudReportApi, in
 * reverse order.
 */
package io.miroren.takin.ee.web.diff.api.report;

import io.miroren.takin.ee.web.diff.model.request.report.InspectReportDetailReq;
import io.miroren.takin.ee.web.diff.model.request.report.ReportAllocationUserReq;
import io.miroren.takin.ee.web.diff.model.response.report.InspectReportDetailResp;

public interface EeReportApi {
    /**
     * 报告分配到组织
     *
     * @param reportAllocationUserReq
     * @return
     */
    String allocationReportUser(ReportAllocationUserReq reportAllocationUserReq);

    /**
     * 查询巡检报告详情
     *
     * @param inspectReportDetailReq
     * @return
     */
    InspectReportDetailResp queryInspectReport(InspectReportDetailReq inspectReportDetailReq);
}
