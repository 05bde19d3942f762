/*
 * Maps one row of t_ac_account for MyBatis-Plus; the id comes from the database's auto-increment,
 * and Lombok writes the accessors.
 */
package io.miroren.takin.ee.web.diff.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * A tenant's account.
 */
@Data
@TableName("t_ac_account")
public class AccountEntity {
    @TableId(type = IdType.AUTO)
    private Long id;
    private Long customerId;
}
