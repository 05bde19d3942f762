package io.miroren.takin.ee.web.diff.model.request.report;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Request for an inspection report's detail; copied by property name into InspectReportDetailInput.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InspectReportDetailReq extends ContextExt {

    /**
     * Keep the name reportId, or copying by property name leaves the input's id null.
     */
    @ApiModelProperty("报告ID")
    private Long reportId;
}
