package io.miroren.takin.ee.web.diff.model.request.asset.account;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Request to recharge a tenant's account book; a negative flow amount lowers the balance.
 */
@Data
public class RechargeRequest {

    /**
     * The book is found by this tenant id; a tenant without a book is refused.
     */
    @ApiModelProperty("租户ID")
    private Long customId;

    @ApiModelProperty("充值流量")
    private BigDecimal flowAmount;

    @ApiModelProperty("充值金额")
    private BigDecimal cashAmount;
}
