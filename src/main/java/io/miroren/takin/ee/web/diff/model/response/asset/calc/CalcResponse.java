/*
 * Wraps one cost amount for the API response; Lombok gives an empty and an all-arguments
 * constructor besides the accessors.
 */
package io.miroren.takin.ee.web.diff.model.response.asset.calc;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A computed cost.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CalcResponse {

    @ApiModelProperty("费用")
    private BigDecimal amount;
}
