/*
 * Spring service implementing EeCloudAccountApi on top of AccountBookService. The init and
 * recharge methods hand their requests straight to the service. The info method uses the context's
 * tenant ID as the customer ID and returns only the balance figures.
 */
package io.miroren.takin.ee.web.diff.cloud.impl.asset;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudAccountApi;
import io.miroren.takin.ee.web.diff.cloud.service.AccountBookService;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class EeCloudAccountApiImpl implements EeCloudAccountApi {

    @Resource(type = AccountBookService.class)
    private AccountBookService accountBookService;

    @Override
    public void init(AccountInitRequest request) {
        accountBookService.init(request);
    }

    @Override
    public void recharge(RechargeRequest request) {
        accountBookService.recharge(request);
    }

    @Override
    public AccountInfoExt info(ContextExt context) {
        // A null context throws NullPointerException here, before any lookup.
        Long tenantId = context.getTenantId();
        AccountInfoExt accountInfo = accountBookService.getByCustomerId(tenantId);
        // A missing account book is an error rather than an empty result. For tenant 5, the
        // message reads "无账本信息5" under ACCOUNT_QUERY_ERROR.
        if (accountInfo == null) {
            throw new TakinCloudException(TakinCloudExceptionEnum.ACCOUNT_QUERY_ERROR, "无账本信息" + tenantId);
        }
        // Only the three balance fields are returned; other fields of the stored record stay
        // unset. The anonymous subclass holds a reference to accountInfo.
        return new AccountInfoExt(){
            {
                setBalance(accountInfo.getBalance());
                setLockBalance(accountInfo.getLockBalance());
                setTotalBalance(accountInfo.getTotalBalance());
            }
        };
    }
}
