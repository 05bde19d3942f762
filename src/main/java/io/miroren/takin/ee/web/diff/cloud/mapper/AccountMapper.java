/*
 * MyBatis-Plus mapper that gives generic CRUD on AccountEntity rows through BaseMapper.
 */
package io.miroren.takin.ee.web.diff.cloud.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.ee.web.diff.cloud.entity.AccountEntity;

public interface AccountMapper extends BaseMapper<AccountEntity> {
}
