/*
 * Exercises the account and balance APIs against the plug-in's database: opening a tenant's book,
 * recharging it, reading it, and listing its balance history with filters, paging and export. Each
 * test starts from truncated tables and builds its data through the APIs or by inserting rows
 * directly. Amounts are compared by value, and history amounts come back as strings cut, not
 * rounded, to two places.
 */
package io.miroren.takin.ee.web.diff;

import cn.hutool.core.date.DateUtil;

import io.miroren.takin.PluginTestSupport;
import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.cloud.common.utils.CloudPluginUtils;
import io.miroren.takin.cloud.data.mapper.mysql.ReportMapper;
import io.miroren.takin.cloud.data.model.mysql.ReportEntity;
import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudAccountApi;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudBalanceApi;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceDirectEnum;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceSceneCodeEnum;
import io.miroren.takin.ee.web.diff.cloud.entity.BalanceEntity;
import io.miroren.takin.ee.web.diff.cloud.mapper.BalanceMapper;
import io.miroren.takin.ee.web.diff.cloud.service.AccountBookService;
import io.miroren.takin.ee.web.diff.model.request.asset.account.AccountInitRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.account.RechargeRequest;
import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static io.miroren.takin.PluginTestSupport.assertAmount;
import static io.miroren.takin.PluginTestSupport.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AccountApiTest {
    /**
     * Owns the book in every test except the refusal test, which uses tenant 8, where no book
     * exists.
     */
    private static final long TENANT = 7L;

    private final EeCloudAccountApi accountApi = bean(EeCloudAccountApi.class);
    private final EeCloudBalanceApi balanceApi = bean(EeCloudBalanceApi.class);
    private final BalanceMapper balanceMapper = bean(BalanceMapper.class);

    @BeforeEach
    void setUp() {
        PluginTestSupport.clearTables();
    }

    @AfterEach
    void tearDown() {
        // query() puts the tenant into this thread's cloud context, and clearing it keeps the next
        // test from inheriting it.
        CloudPluginUtils.clearContext();
    }

    @Test
    void initStoresOneBookPerTenant() {
        init(TENANT, "100.00");
        // A second init of the same tenant must fail and leave the first opening balance of 100.00
        // unchanged.
        TakinCloudException e = assertThrows(TakinCloudException.class, () -> init(TENANT, "5"));
        assertEquals(TakinCloudExceptionEnum.COMMON_VERIFY_ERROR, e.getEx());
        AccountInfoExt info = accountApi.info(context(TENANT));
        assertAmount("100.00", info.getBalance());
        assertAmount("100.00", info.getTotalBalance());
    }

    @Test
    void rechargeStoresBalanceRowsAndTotalsTheNewBalanceWithTheLock() {
        init(TENANT, "100.00");
        AccountInfoExt book = bean(AccountBookService.class).getByCustomerId(TENANT);
        // Gives the book a lock of 5. The recharges then move the balance from 100.00 to 125.50
        // and back to 115.50, and the expected total is 115.50 + 5 = 120.50.
        bean(AccountBookService.class).updateBalance(book.getId(), new BigDecimal("100.00"), new BigDecimal("5"));
        recharge(TENANT, "25.50");
        recharge(TENANT, "-10");

        AccountInfoExt info = accountApi.info(context(TENANT));
        assertAmount("115.50", info.getBalance());
        assertAmount("5", info.getLockBalance());
        assertAmount("120.50", info.getTotalBalance());
        List<BalanceEntity> rows = balanceMapper.selectList(null);
        // Only the two recharge rows are expected: 25.50 stored as INCREASE and -10 stored as
        // BACK.
        assertEquals(List.of(BalanceDirectEnum.INCREASE.getValue(), BalanceDirectEnum.BACK.getValue()),
            rows.stream().map(BalanceEntity::getDirect).collect(Collectors.toList()));
        // The BACK row keeps the amount unsigned, 10 rather than -10, with the direction in direct
        // and the balance after the change in balance.
        assertAmount("10", rows.get(1).getAmount());
        assertAmount("115.50", rows.get(1).getBalance());
        assertEquals(BalanceSceneCodeEnum.RECHARGE.getCode(), rows.get(1).getSceneCode());
    }

    @Test
    void infoAndRechargeRefuseATenantWithoutBook() {
        TakinCloudException info = assertThrows(TakinCloudException.class, () -> accountApi.info(context(8L)));
        assertEquals(TakinCloudExceptionEnum.ACCOUNT_QUERY_ERROR, info.getEx());
        TakinCloudException recharge = assertThrows(TakinCloudException.class, () -> recharge(8L, "1"));
        assertEquals(TakinCloudExceptionEnum.FLOW_ACCOUNT_RECHARGE_VERIFY_ERROR, recharge.getEx());
    }

    @Test
    void historyShowsSignedTruncatedAmountsAndTheSettlementSum() {
        givenSettlements();
        AssetPagingList<QueryListResponse> page = balanceApi.list(query(10));
        // The recharge row has no resource type and is not listed, which leaves the three
        // settlements.
        assertEquals(3L, page.getTotal());
        // Only the BACK settlements are summed: 12.349 + 2.5 = 14.849, cut to 14.84; the INCREASE
        // of 5 is left out.
        assertEquals("14.84", page.getSum());
        // Rows come newest first by update time (12-04, 12-03, 12-02), each signed by its
        // direction, and 12.349 is cut to 12.34 rather than rounded to 12.35.
        assertEquals(List.of("-2.50", "+5.00", "-12.34"),
            page.getList().stream().map(QueryListResponse::getFlowAmount).collect(Collectors.toList()));
        QueryListResponse report = page.getList().get(2);
        // The balance-after of 103.151, written by settle, shows as 103.15.
        assertEquals("103.15", report.getLeftAmount());
        // The report ran from 10:00:00 to 11:02:05: one hour, two minutes and five seconds.
        assertEquals("1h2'5\"", report.getPressureTestCost());
        // Executor and concurrency match creatorName and concurrencyCount in the row's features
        // JSON.
        assertEquals("bob", report.getExecutor());
        assertEquals(50, report.getConcurrencyCount());
        assertEquals("压测报告", report.getResourceTypeName());
        assertEquals(BalanceSceneCodeEnum.SETTLE.getName(), report.getSceneCode());
    }

    @Test
    void historyFiltersByTypeTimeAndUsersAndPages() {
        givenSettlements();
        QueryListRequest request = query(1);
        request.setAssetType(3);
        request.setUpdateStartTime("2026-12-03 00:00:00");
        request.setUpdateEndTime("2026-12-04 23:59:59");
        request.setUserIds(List.of(4L));
        AssetPagingList<QueryListResponse> page = balanceApi.list(request);
        // Type 3, the 12-03 to 12-04 window and user 4 each keep the same two rows. The total
        // counts both, though the page of size 1 holds only one.
        assertEquals(2L, page.getTotal());
        // Only the BACK row of 2.5 is summed; the INCREASE of 5 is not.
        assertEquals("2.50", page.getSum());
        assertEquals(List.of("-2.50"),
            page.getList().stream().map(QueryListResponse::getFlowAmount).collect(Collectors.toList()));
    }

    @Test
    void exportRaisesThePageSizeOnlyWithoutFilters() {
        givenSettlements();
        QueryListRequest filtered = query(1);
        filtered.setAssetType(3);
        assertEquals(1, balanceApi.list(filtered).getList().size());
        // The filter of the query before leaves nothing behind on the thread.
        QueryListRequest export = query(1);
        export.setIsExportInterface(1);
        // With no filter, the export flag lifts the page size of 1, so all three settlements come
        // back.
        assertEquals(3, balanceApi.list(export).getList().size());
        filtered.setIsExportInterface(1);
        // The same flag on the filtered request keeps page size 1, so only one of its two rows
        // comes back.
        assertEquals(1, balanceApi.list(filtered).getList().size());
    }

    private void init(long tenantId, String balance) {
        AccountInitRequest request = new AccountInitRequest();
        request.setTenantId(tenantId);
        request.setBalance(new BigDecimal(balance));
        accountApi.init(request);
    }

    private void recharge(long tenantId, String flowAmount) {
        RechargeRequest request = new RechargeRequest();
        request.setCustomId(tenantId);
        request.setFlowAmount(new BigDecimal(flowAmount));
        // Cash is set equal to the flow amount; these tests check only the flow amount.
        request.setCashAmount(new BigDecimal(flowAmount));
        accountApi.recharge(request);
    }

    private static ContextExt context(long tenantId) {
        ContextExt context = new ContextExt();
        context.setTenantId(tenantId);
        return context;
    }

    private QueryListRequest query(int pageSize) {
        // Sets this thread's context to TENANT before the request is built; tearDown clears it.
        CloudPluginUtils.setContext(context(TENANT));
        QueryListRequest request = new QueryListRequest();
        request.setPageSize(pageSize);
        return request;
    }

    /**
     * A recharge row (no asset type, so never listed) and three settlements, one of them of a report
     * that ran 1h2'5".
     */
    private void givenSettlements() {
        init(TENANT, "100.00");
        recharge(TENANT, "20");
        ReportEntity report = new ReportEntity();
        report.setStartTime(DateUtil.parseDateTime("2026-12-01 10:00:00"));
        report.setEndTime(DateUtil.parseDateTime("2026-12-01 11:02:05"));
        // Inserted first so that its generated id can serve as the outerId of the first
        // settlement.
        bean(ReportMapper.class).insert(report);
        Long bookId = bean(AccountBookService.class).getByCustomerId(TENANT).getId();
        // A report settlement: BACK 12.349 of type 1 by user 3, with features holding concurrency
        // 50 and creator bob.
        settle(bookId, "12.349", BalanceDirectEnum.BACK, 1, 3L, "2026-12-02 10:00:00", report.getId() + "",
            "{\"concurrencyCount\":50,\"creatorName\":\"bob\"}");
        // Two type 3 rows by user 4, a day apart, one INCREASE and one BACK, with plain outer ids.
        settle(bookId, "5", BalanceDirectEnum.INCREASE, 3, 4L, "2026-12-03 10:00:00", "x", null);
        settle(bookId, "2.5", BalanceDirectEnum.BACK, 3, 4L, "2026-12-04 10:00:00", "y", null);
    }

    private void settle(Long bookId, String amount, BalanceDirectEnum direct, int type, Long creatorId,
        String time, String outerId, String features) {
        // Inserted straight through the mapper as SETTLE rows, all with the same balance-after of
        // 103.151 and the given update time.
        BalanceEntity row = new BalanceEntity();
        row.setBookId(bookId);
        row.setAmount(new BigDecimal(amount));
        row.setBalance(new BigDecimal("103.151"));
        row.setDirect(direct.getValue());
        row.setSceneCode(BalanceSceneCodeEnum.SETTLE.getCode());
        row.setResourceType(type);
        row.setCreatorId(creatorId);
        row.setGmtUpdate(DateUtil.parseDateTime(time));
        row.setOuterId(outerId);
        row.setFeatures(features);
        balanceMapper.insert(row);
    }
}
