package io.miroren.takin.ee.web.diff.cloud.pojo;

import lombok.Data;

/**
 * Query of an inspection report's detail.
 */
@Data
public class InspectReportDetailInput {

    /**
     * Looked up by primary key; no match makes the service return null.
     */
    private Long reportId;
}
