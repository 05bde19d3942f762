package io.miroren.takin.ee.web.diff.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * One change of an account book's balance: the amount, its direction and the balance after it.
 */
@Data
@TableName("t_ac_balance")
public class BalanceEntity {
    @TableId(type = IdType.AUTO)
    private Long id;
    private Long accId;
    private Long bookId;
    private Long parentBookId;
    /**
     * Stored unsigned, with direct carrying the sign: a recharge of -10 is stored as 10 with
     * direct -1.
     */
    private BigDecimal amount;
    private BigDecimal balance;
    private BigDecimal lockBalance;
    private Integer direct;
    private Integer sceneCode;
    /**
     * The id of what caused the change, e.g. a report id for a settlement.
     */
    private String outerId;
    /**
     * JSON read by the balance history, e.g. concurrencyCount and creatorName of a settled report.
     */
    private String features;
    private String remark;
    private Integer resourceType;
    private Long resourceId;
    private String resourceName;
    private Long creatorId;
    private Date gmtUpdate;
}
