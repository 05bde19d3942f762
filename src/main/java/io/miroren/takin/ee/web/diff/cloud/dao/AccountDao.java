/*
 * Spring component that loads account book rows for a list of customer IDs through
 * AccountBookMapper. Each row is copied property by property into an AccountInfoExt.
 */
package io.miroren.takin.ee.web.diff.cloud.dao;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.ee.web.diff.cloud.entity.AccountBookEntity;
import io.miroren.takin.ee.web.diff.cloud.mapper.AccountBookMapper;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class AccountDao {
    @Resource(type = AccountBookMapper.class)
    AccountBookMapper accountBookMapper;

    public List<AccountInfoExt> getInfoByUserIds(List<Long> customerIdList) {
        QueryWrapper<AccountBookEntity> queryWrapper = new QueryWrapper<>();
        // Matches customer_id against every ID in the list in a single IN query.
        queryWrapper.in("`customer_id`", customerIdList);
        List<AccountBookEntity> dbResult = accountBookMapper.selectList(queryWrapper);
        // Results follow the returned rows, not the input order. An ID with no row yields no
        // entry, so the list can be shorter than the input and cannot be matched to it by index.
        return dbResult.stream()
        .map(t-> BeanUtil.copyProperties(t, AccountInfoExt.class,""))
        .collect(Collectors.toList());
    }
}
