/*
 * Front-facing report API that runs the inherited fillCloudData on each request and then hands the
 * same object to EeCloudReportApi. Callers therefore never reach the cloud implementation with a
 * request that skipped that step.
 */
package io.miroren.takin.ee.web.diff.cloud.impl.report;

import io.miroren.takin.ee.web.diff.api.report.EeCloudReportApi;
import io.miroren.takin.ee.web.diff.api.report.EeReportApi;
import io.miroren.takin.ee.web.diff.cloud.common.EeCloudCommonApiImpl;
import io.miroren.takin.ee.web.diff.model.request.report.InspectReportDetailReq;
import io.miroren.takin.ee.web.diff.model.request.report.ReportAllocationUserReq;
import io.miroren.takin.ee.web.diff.model.response.report.InspectReportDetailResp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EeReportApiImpl extends EeCloudCommonApiImpl implements EeReportApi {

    @Autowired
    private EeCloudReportApi eeCloudReportApi;

    @Override
    public String allocationReportUser(ReportAllocationUserReq req) {
        // The request object is passed on unchanged after this call, so whatever fillCloudData
        // sets on it is what the cloud API reads; the call must stay before the delegation.
        super.fillCloudData(req);
        return eeCloudReportApi.allocationReportUser(req);
    }

    @Override
    public InspectReportDetailResp queryInspectReport(InspectReportDetailReq req) {
        super.fillCloudData(req);
        return eeCloudReportApi.queryInspectReport(req);
    }
}
