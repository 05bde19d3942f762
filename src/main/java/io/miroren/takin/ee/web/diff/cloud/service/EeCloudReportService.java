/*
 * Declares one query that takes an inspection-report input object and returns that report's
 * details as an output object.
 */
package io.miroren.takin.ee.web.diff.cloud.service;

import io.miroren.takin.ee.web.diff.cloud.pojo.InspectReportDetailInput;
import io.miroren.takin.ee.web.diff.cloud.pojo.InspectReportDetailOutput;

public interface EeCloudReportService {
    InspectReportDetailOutput queryInspectReport(InspectReportDetailInput request);
}
