/*
 * Maps one row of t_ac_account_book for MyBatis-Plus, and Lombok generates the accessors, equals
 * and hashCode. The id stays null on a new entity and is filled from the database's auto-increment
 * on insert.
 */
package io.miroren.takin.ee.web.diff.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A tenant's account book: its balance, locked balance and their total.
 */
@Data
@TableName("t_ac_account_book")
public class AccountBookEntity {
    @TableId(type = IdType.AUTO)
    private Long id;
    private Long accId;
    private Long parentBookId;
    private Long customerId;
    private BigDecimal balance;
    private BigDecimal lockBalance;
    private BigDecimal totalBalance;
    private Date gmtUpdate;
}
