/*
 * Carries one inspection-task report back to the API caller as a plain data holder; Lombok's @Data
 * generates its accessors, equals, hashCode and toString, and each Swagger label documents its
 * field.
 */
package io.miroren.takin.ee.web.diff.cloud.pojo;

import io.miroren.takin.cloud.common.bean.e2e.InspectBusinessActivitySummaryBean;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 巡检任务报告响应
 **/
@Data
public class InspectReportDetailResp {

    @ApiModelProperty("报告ID")
    private Long id;

    @ApiModelProperty("场景ID")
    private Long sceneId;

    @ApiModelProperty("场景名称")
    private String sceneName;

    /**
     * The start and end times are kept as text rather than date types, so this class does no
     * parsing or formatting of them.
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
