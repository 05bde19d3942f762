/*
 * MyBatis-Plus mapper that gives generic CRUD on BalanceEntity rows through BaseMapper.
 */
package io.miroren.takin.ee.web.diff.cloud.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.ee.web.diff.cloud.entity.BalanceEntity;

public interface BalanceMapper extends BaseMapper<BalanceEntity> {
}
