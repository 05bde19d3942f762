/*
 * Request assigning the record dataId to the user allocationUserId; equals and hashCode also
 * compare the fields inherited from ContextExt.
 */
package io.miroren.takin.ee.web.diff.model.request.report;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import javax.validation.constraints.NotNull;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class ReportAllocationUserReq extends ContextExt {

    /**
     * NotNull is only checked when Bean Validation runs on this request.
     */
    @NotNull
    @ApiModelProperty("主键ID")
    private Long dataId;

    @NotNull
    @ApiModelProperty("分配用户ID")
    private Long allocationUserId;

}
