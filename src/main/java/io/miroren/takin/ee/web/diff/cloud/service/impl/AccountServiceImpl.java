/*
 * Sets up and maintains one account book per tenant. init inserts an account row and then a book
 * that points at it, seeded with the starting balance. recharge finds the tenant's book through
 * getByCustomerId, writes a recharge ledger row to the balance table, and then stores the new
 * balance on the book. The lookups hand customer ids to AccountDao, and updateBalance overwrites a
 * book's balance and lock balance by book id.
 */
package io.miroren.takin.ee.web.diff.cloud.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.collect.Maps;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceDirectEnum;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceSceneCodeEnum;
import io.miroren.takin.ee.web.diff.cloud.dao.AccountDao;
import io.miroren.takin.ee.web.diff.cloud.entity.AccountBookEntity;
import io.miroren.takin.ee.web.diff.cloud.entity.AccountEntity;
import io.miroren.takin.ee.web.diff.cloud.entity.BalanceEntity;
import io.miroren.takin.ee.web.diff.cloud.mapper.AccountBookMapper;
import io.miroren.takin.ee.web.diff.cloud.mapper.AccountMapper;
import io.miroren.takin.ee.web.diff.cloud.mapper.BalanceMapper;
import io.miroren.takin.ee.web.diff.cloud.service.AccountBookService;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AccountServiceImpl implements AccountBookService {

    /**
     * Source of the AccountInfoExt records that getByCustomerId and getByUserIds return for lists
     * of customer ids.
     */
    @Resource(type = AccountDao.class)
    AccountDao accountDao;
    @Resource(type = AccountMapper.class)
    AccountMapper accountMapper;
    @Resource(type = BalanceMapper.class)
    BalanceMapper balanceMapper;
    @Resource(type = AccountBookMapper.class)
    AccountBookMapper accountBookMapper;

    @Override
    public void init(AccountInitRequest request) {
        Long customerId = request.getTenantId();
        AccountEntity account = new AccountEntity() {{
            setCustomerId(customerId);
        }};
        accountMapper.insert(account);
        // The count runs after the account insert but before the book insert; a tenant that
        // already has a book is rejected, as one tenant may hold one book.
        Long customerAccountCount = accountBookMapper.selectCount(new QueryWrapper<AccountBookEntity>()
            .eq("customer_id", customerId));
        // Any count above zero throws, and the account row inserted above is not removed here.
        if (customerAccountCount > 0) {
            throw new TakinCloudException(
                TakinCloudExceptionEnum.COMMON_VERIFY_ERROR,
                "一个租户不允许多个账户"
            );
        }
        // Balance and total balance both start at the requested amount, and no lock balance is
        // set.
        accountBookMapper.insert(new AccountBookEntity() {{
            setAccId(account.getId());
            setCustomerId(customerId);
            setBalance(request.getBalance());
            setTotalBalance(request.getBalance());
        }});
    }

    @Override
    public void recharge(RechargeRequest request) {
        // A tenant with no book is rejected before anything is written.
        AccountInfoExt accountInfo = getByCustomerId(request.getCustomId());
        if (accountInfo == null) {
            throw new TakinCloudException(
                TakinCloudExceptionEnum.FLOW_ACCOUNT_RECHARGE_VERIFY_ERROR,
                "无账本信息"
            );
        }

        // The signed flow amount is added to the current balance: a balance of 50 with a flow of
        // 100 gives 150, and a flow of -30 gives 20.
        BigDecimal amount = request.getFlowAmount().add(accountInfo.getBalance());
        Map<String, Object> features = Maps.newHashMap();
        features.put("cashAmount", request.getCashAmount());
        balanceMapper.insert(new BalanceEntity() {{
            setBalance(amount);
            setBookId(accountInfo.getId());
            setAccId(accountInfo.getAccId());
            // The ledger stores the amount unsigned and keeps the sign in the direction, which
            // BalanceDirectEnum.fromDecimal derives from the same flow amount.
            setAmount(request.getFlowAmount().abs());
            setFeatures(JSON.toJSONString(features));
            // The ledger row takes a copy of the book's current lock balance and parent book id.
            setLockBalance(accountInfo.getLockBalance());
            setParentBookId(accountInfo.getParentBookId());
            setSceneCode(BalanceSceneCodeEnum.RECHARGE.getCode());
            setDirect(BalanceDirectEnum.fromDecimal(request.getFlowAmount()).getValue());
        }});
        // Only id, balance and total balance are set, and MyBatis-Plus skips null fields on
        // updateById by default, so the other columns keep their stored values.
        accountBookMapper.updateById(new AccountBookEntity() {{
            setId(accountInfo.getId());
            setBalance(amount);
            // Total balance is the new balance plus the lock balance.
            setTotalBalance(amount.add(accountInfo.getLockBalance()));
        }});
    }

    @Override
    public AccountInfoExt getByCustomerId(Long customerId) {
        // The single id is wrapped in a one-element list so the batch DAO query can be reused.
        List<AccountInfoExt> accountBookInfoList = accountDao.getInfoByUserIds(
            new ArrayList<Long>(1) {{
                add(customerId);
            }}
        );
        // Returns the first matching record, or null when the tenant has no book.
        return accountBookInfoList.stream().limit(1).findAny().orElse(null);
    }

    @Override
    public List<AccountInfoExt> getByUserIds(List<Long> customerIdList) {
        return accountDao.getInfoByUserIds(customerIdList);
    }

    @Override
    public void updateBalance(Long id, BigDecimal balance, BigDecimal lockBalance) {
        // Balance and lock balance are both written as given, and the update time is stamped by
        // hand here.
        accountBookMapper.updateById(new AccountBookEntity() {{
            setId(id);
            setBalance(balance);
            setGmtUpdate(new Date());
            setLockBalance(lockBalance);
        }});
    }

}
