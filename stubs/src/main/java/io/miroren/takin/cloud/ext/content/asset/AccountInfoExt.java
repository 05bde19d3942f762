package io.miroren.takin.cloud.ext.content.asset;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Stand-in for the host's account book info.
 */
@Data
public class AccountInfoExt {
    private Long id;
    private Long accId;
    private Long parentBookId;
    private BigDecimal balance;
    private BigDecimal lockBalance;
    private BigDecimal totalBalance;
}
