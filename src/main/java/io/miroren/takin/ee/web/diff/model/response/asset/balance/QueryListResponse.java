/*
 * One row of a traffic billing detail list returned to the client, with Lombok generating
 * accessors and Swagger describing each documented field.
 */
package io.miroren.takin.ee.web.diff.model.response.asset.balance;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(description = "流量明细")
public class QueryListResponse {

    @ApiModelProperty(value = "更新时间")
    private String gmtUpdate;

    /**
     * Amounts and the test duration are plain strings, so whatever code fills the row decides
     * their formatting.
     */
    @ApiModelProperty(value = "流量结算")
    private String flowAmount;

    @ApiModelProperty(value = "剩余流量总额")
    private String leftAmount;

    @ApiModelProperty(value = "计算类型")
    private String sceneCode;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "执行人")
    private String executor;

    @ApiModelProperty(value = "执行人ID")
    private String executorId;

    @ApiModelProperty(value = "流量计费ID")
    private String balanceId;

    /**
     * The source appears twice, as this numeric code and as resourceTypeName, and nothing here
     * keeps the two in step.
     */
    @ApiModelProperty(value = "流量计费来源-数值类型")
    private Integer resourceType;

    @ApiModelProperty(value = "流量计费来源-名称")
    private String resourceTypeName;

    @ApiModelProperty(value = "来源实例")
    private String resourceInstance;

    @ApiModelProperty(value = "实例ID")
    private String instanceId;

    @ApiModelProperty(value = "并发数")
    private Integer concurrencyCount;

    @ApiModelProperty(value = "压测时长")
    private String pressureTestCost;

    @ApiModelProperty(value = "压测报告ID")
    private String cloudReportId;

    @ApiModelProperty(value = "脚本调试记录ID")
    private String scriptDebugId;

    /**
     * Unlike the other fields, creatorName has no ApiModelProperty, so Swagger lists it without a
     * description.
     */
    private String creatorName;

}
