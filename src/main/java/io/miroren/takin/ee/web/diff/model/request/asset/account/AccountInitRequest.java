package io.miroren.takin.ee.web.diff.model.request.asset.account;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Request to open the account book of the tenant in the context, with its opening balance.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AccountInitRequest extends ContextExt {

    /**
     * The tenant comes from the context's tenant id; a second init for the same tenant is refused.
     */
    @ApiModelProperty("初始余额")
    private BigDecimal balance;
}
