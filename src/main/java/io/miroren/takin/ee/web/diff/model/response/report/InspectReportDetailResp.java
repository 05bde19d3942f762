/*
 * Response bean for an inspection report's details: the scene, the time window, aggregate request
 * figures, error messages and per-business-activity summaries. Lombok's @Data generates the
 * accessors, and the Swagger annotations label each field in the API docs.
 */
package io.miroren.takin.ee.web.diff.model.response.report;

import io.miroren.takin.cloud.common.bean.e2e.InspectBusinessActivitySummaryBean;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 巡检报告详情实体
 */
@Data
public class InspectReportDetailResp {

    @ApiModelProperty("报告ID")
    private Long id;

    @ApiModelProperty("场景ID")
    private Long sceneId;

    @ApiModelProperty("场景名称")
    private String sceneName;

    /**
     * Times are plain strings, so their format is set by whatever code fills this object.
     */
    @ApiModelProperty("开始时间")
    private String startTime;

    @ApiModelProperty("结束时间")
    private String endTime;

    @ApiModelProperty("请求总数")
    private Long totalRequest;

    @ApiModelProperty("平均成功率")
    private BigDecimal avgSuccessRate;

    @ApiModelProperty("平均RT")
    private BigDecimal avgRt;

    @ApiModelProperty("平均TPS")
    private BigDecimal avgTps;

    @ApiModelProperty("错误信息")
    private List<String> msg;

    @ApiModelProperty("业务活动链路概览")
    private List<InspectBusinessActivitySummaryBean> businessActivity;

}
