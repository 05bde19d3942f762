/*
 * MyBatis-Plus mapper that gives generic CRUD on AccountBookEntity rows through BaseMapper.
 */
package io.miroren.takin.ee.web.diff.cloud.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.ee.web.diff.cloud.entity.AccountBookEntity;

public interface AccountBookMapper extends BaseMapper<AccountBookEntity> {
}
