/*
 * Scene counterpart of the report assignment request: the same dataId and allocationUserId pair,
 * with ContextExt fields included in equality.
 */
package io.miroren.takin.ee.web.diff.model.request.scenemanage;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import javax.validation.constraints.NotNull;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class SceneAllocationUserReq extends ContextExt {

    /**
     * Null IDs are only rejected when Bean Validation is applied to this request.
     */
    @NotNull
    @ApiModelProperty("主键ID")
    private Long dataId;

    @NotNull
    @ApiModelProperty("分配用户ID")
    private Long allocationUserId;

}
