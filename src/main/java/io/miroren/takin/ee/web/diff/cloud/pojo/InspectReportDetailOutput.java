/*
 * Holds one inspection report's result as the report service returns it, with Lombok generating
 * the accessors. EeCloudReportApiImpl copies it into InspectReportDetailResp by property name, so
 * a field renamed or retyped here stops reaching the response unless the response changes to
 * match.
 */
package io.miroren.takin.ee.web.diff.cloud.pojo;

import io.miroren.takin.cloud.common.bean.e2e.InspectBusinessActivitySummaryBean;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class InspectReportDetailOutput {

    @ApiModelProperty("报告ID")
    private Long id;

    @ApiModelProperty("场景ID")
    private Long sceneId;

    @ApiModelProperty("场景名称")
    private String sceneName;

    /**
     * Start and end times are plain strings, so any formatting is done wherever the values are
     * produced, not here.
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

    @ApiModelProperty("业务活动指标数据")
    private List<InspectBusinessActivitySummaryBean> businessActivity;
}
