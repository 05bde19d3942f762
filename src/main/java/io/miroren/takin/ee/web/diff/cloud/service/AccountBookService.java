package io.miroren.takin.ee.web.diff.cloud.service;

import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;

import java.math.BigDecimal;
import java.util.List;

/**
 * 账户表信息表(AccountBook)表服务接口
 */
public interface AccountBookService {
    /**
     * Creates the account book for the user described in the request.
     */
    void init(AccountInitRequest request);

    /**
     * Adds funds to an existing account, as described by the request.
     */
    void recharge(RechargeRequest request);

    /**
     * 根据客户ID获取账户信息
     *
     * @param customerId 客户ID
     * @return 账户信息
     */
    AccountInfoExt getByCustomerId(Long customerId);

    /**
     * 根据用户ID获取账户信息
     *
     * @param userIds 用户ID
     * @return 账户信息
     */
    List<AccountInfoExt> getByUserIds(List<Long> userIds);

    /**
     * 修改账户余额
     *
     * @param userId       用户ID
     * @param balance      账户余额
     * @param frozenAmount 冻结金额
     */
    void updateBalance(Long userId, BigDecimal balance, BigDecimal frozenAmount);
}
