/*
 * Builds the paged balance-ledger history for the current tenant's book, along with a total of
 * settled amounts. queryHistory takes the tenant from CloudPluginUtils and gets its book through
 * AccountBookService. It then filters and pages ledger rows with PageHelper, loads the reports
 * named by the rows' outer ids to show test durations, and maps each row to a display response.
 * Last, sumAmount adds up BACK-direction SETTLE amounts over the same book, asset type and time
 * window. getTimeCost formats a count of seconds as hours, minutes and seconds.
 */
package io.miroren.takin.ee.web.diff.cloud.service.impl;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.cloud.common.utils.CloudPluginUtils;
import io.miroren.takin.cloud.data.mapper.mysql.ReportMapper;
import io.miroren.takin.cloud.data.model.mysql.ReportEntity;
import io.miroren.takin.cloud.ext.content.asset.AccountInfoExt;
import io.miroren.takin.cloud.ext.content.enums.AssetTypeEnum;
import io.miroren.takin.ee.web.diff.cloud.common.ValidatorUtil;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceDirectEnum;
import io.miroren.takin.ee.web.diff.cloud.constant.BalanceSceneCodeEnum;
import io.miroren.takin.ee.web.diff.cloud.entity.BalanceEntity;
import io.miroren.takin.ee.web.diff.cloud.mapper.BalanceMapper;
import io.miroren.takin.ee.web.diff.cloud.service.AccountBookService;
import io.miroren.takin.ee.web.diff.cloud.service.BalanceService;
import io.miroren.takin.ee.web.diff.model.request.asset.balance.QueryListRequest;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.AssetPagingList;
import io.miroren.takin.ee.web.diff.model.response.asset.balance.QueryListResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service

public class BalanceServiceImpl implements BalanceService {
    private static final Logger log = LoggerFactory.getLogger(BalanceServiceImpl.class);
    @Resource(type = BalanceMapper.class)
    BalanceMapper balanceMapper;
    @Resource(type = AccountBookService.class)
    AccountBookService accountBookService;
    @Resource(type = ReportMapper.class)
    ReportMapper reportMapper;

    @Override
    public AssetPagingList<QueryListResponse> queryHistory(QueryListRequest request) {
        // The tenant comes from the request context, not from the request body, so callers see
        // only their own book.
        long customerId = CloudPluginUtils.getContext().getTenantId();
        AccountInfoExt accountInfo = accountBookService.getByCustomerId(customerId);
        if (accountInfo == null) {
            //无账本
            throw new TakinCloudException(
                    TakinCloudExceptionEnum.FLOW_ACCOUNT_RECHARGE_VERIFY_ERROR,
                    "无账本信息"
            );
        }
        //构造查询条件
        QueryWrapper<BalanceEntity> queryWrapper = new QueryWrapper<>();
        // Every row must belong to the tenant's book, and the optional filters below narrow it
        // further.
        queryWrapper.eq("book_id", accountInfo.getId());
        ValidatorUtil.notNullDo(request.getUpdateStartTime(),
                t -> queryWrapper.ge("gmt_update", request.getUpdateStartTime()));
        ValidatorUtil.notNullDo(request.getUpdateEndTime(),
                t -> queryWrapper.le("gmt_update", request.getUpdateEndTime()));
        ValidatorUtil.notNullDo(request.getAssetType(), t -> queryWrapper.eq("resource_type", request.getAssetType()));
        //过滤掉没有资产类型的数据
        queryWrapper.isNotNull("resource_type");
        ValidatorUtil.notNullDo(request.getUserIds(), t -> queryWrapper.in("creator_id", request.getUserIds()));
        //排序
        queryWrapper.orderByDesc("gmt_update");
        Integer exportInterface = request.getIsExportInterface();
        // For exports with no filter parameters the page size is raised to 5000 so one page holds
        // a larger export. The flag is read on every query, so none is left on the thread.
        boolean paramAllNull = ValidatorUtil.isParamAllNull();
        if (null != exportInterface && exportInterface.equals(1) && paramAllNull) {
            request.setPageSize(5000);
        }
        //分页
        Page<?> pageInfo = PageHelper.startPage(request.getCurrent() + 1, request.getPageSize());
        List<BalanceEntity> dbResult = balanceMapper.selectList(queryWrapper);
        //不存在
        if (CollectionUtils.isEmpty(dbResult)) {
            // With no rows, the total is "0.00" and sumAmount is not run.
            return AssetPagingList.of("0.00", new ArrayList<>(), 0L);
        }
        // Outer ids hold report ids as strings, and duplicates are dropped before the IN query.
        List<String> idList = dbResult.stream().map(BalanceEntity::getOuterId).distinct().collect(Collectors.toList());
        QueryWrapper<ReportEntity> reportEntityQueryWrapper = new QueryWrapper<>();
        reportEntityQueryWrapper.in("id", idList);
        List<ReportEntity> reportList = reportMapper.selectList(reportEntityQueryWrapper);
        //报告有起止时间则计算压测时长，否则置空
        Map<String, String> report2PressTimeMap = reportList.stream().collect(Collectors.toMap(
                t -> t.getId().toString(), t -> {
                    if (null != t.getEndTime() && null != t.getStartTime()) {
                        // For example, a report from 10:00:00 to 11:02:05 spans 3725 seconds,
                        // which getTimeCost shows as 1h2'5".
                        long between = DateUtil.between(t.getStartTime(), t.getEndTime(), DateUnit.SECOND);
                        return getTimeCost(between);
                    }
                    return "";
                }
        ));

        List<QueryListResponse> list = dbResult.stream().map(t -> new QueryListResponse() {{
            // The flow amount is the direction symbol plus the amount floored to two places, so
            // 12.349 shows as 12.34. An unknown direct value throws a NullPointerException.
            setFlowAmount(StrUtil.format("{}{}",
                    Objects.requireNonNull(BalanceDirectEnum.getByValue(t.getDirect())).getSymbol(),
                    t.getAmount().setScale(2, RoundingMode.FLOOR).toString()));
            // Only settlement rows get a duration. It is null when the row has no matching report,
            // and empty when the report lacks start or end times.
            if (t.getSceneCode().equals(BalanceSceneCodeEnum.SETTLE.getCode())) {
                setPressureTestCost(report2PressTimeMap.get(t.getOuterId()));
            }
            //解析扩展字段
            if (null != t.getFeatures()) {
                // The features JSON is read as a QueryListResponse to pick out the concurrency
                // count, script debug id and creator name, and the creator name becomes the
                // executor.
                QueryListResponse response = JSONObject.parseObject(t.getFeatures(), QueryListResponse.class);
                if (null != response) {
                    setConcurrencyCount(response.getConcurrencyCount());
                    setScriptDebugId(response.getScriptDebugId());
                    setExecutor(response.getCreatorName());
                }
            }
            setRemark(t.getRemark());
            setGmtUpdate(DateUtil.formatDateTime(t.getGmtUpdate()));
            setLeftAmount(t.getBalance().setScale(2, RoundingMode.FLOOR).toString());
            // The stored scene code is replaced by its display name, and an unknown code throws a
            // NullPointerException.
            setSceneCode(Objects.requireNonNull(BalanceSceneCodeEnum.getByCode(t.getSceneCode())).getName());
            setBalanceId(t.getId().toString());
            setResourceType(t.getResourceType());
            setResourceTypeName(AssetTypeEnum.getByCode(t.getResourceType()).getName());
            setResourceInstance(t.getResourceName());
            // Ids are turned into strings, and a null id stays null.
            setInstanceId(t.getResourceId() == null ? null : t.getResourceId() + "");
            setExecutorId(t.getCreatorId() == null ? null : t.getCreatorId() + "");
            setCloudReportId(t.getOuterId());
        }}).collect(Collectors.toList());
        // The total covers the whole filtered time window and asset type, not just the current
        // page. A blank start or end time leaves that bound open.
        BigDecimal balanceForQuery = sumAmount(accountInfo.getId(),
                BalanceDirectEnum.BACK, BalanceSceneCodeEnum.SETTLE, request.getAssetType(),
                StrUtil.isBlank(request.getUpdateStartTime()) ? null : DateUtil.parseDateTime(request.getUpdateStartTime()),
                StrUtil.isBlank(request.getUpdateEndTime()) ? null : DateUtil.parseDateTime(request.getUpdateEndTime())
        );
        return AssetPagingList.of(balanceForQuery.setScale(2, RoundingMode.FLOOR).toString(), list, pageInfo.getTotal());
    }

    /**
     * Each condition below is applied only when its argument is non-null, so passing nulls widens
     * the sum.
     */
    public BigDecimal sumAmount(Long bookId, BalanceDirectEnum directEnum, BalanceSceneCodeEnum sceneCodeEnum,
                                Integer resourceType, Date startTime, Date endTime) {
        QueryWrapper<BalanceEntity> queryWrapper = new QueryWrapper<>();
        // IFNULL makes an empty match add up to 0 rather than NULL.
        queryWrapper.select("IFNULL(SUM(amount),0)AS`total`")
                .eq(Objects.nonNull(bookId), "book_id", bookId)
                .le(Objects.nonNull(endTime), "gmt_update", endTime)
                .ge(Objects.nonNull(startTime), "gmt_update", startTime)
                .eq(Objects.nonNull(directEnum), "direct", directEnum == null ? null : directEnum.getValue())
                .eq(Objects.nonNull(sceneCodeEnum), "scene_code", sceneCodeEnum == null ? null : sceneCodeEnum.getCode());
        // Even with no resource type given, rows that have no asset type are left out of the sum.
        if (null == resourceType) {
            queryWrapper.isNotNull("resource_type");
        } else {
            queryWrapper.eq("resource_type", resourceType);
        }
        // An aggregate with no GROUP BY returns exactly one row, so get(0) is always present.
        Map<String, Object> map = balanceMapper.selectMaps(queryWrapper).get(0);
        // The total goes through its string form to build the BigDecimal, so an empty match gives
        // 0.
        return new BigDecimal(String.valueOf(map.get("total")));
    }

    /**
     * Splits the seconds into whole hours, leftover minutes and leftover seconds, for example 3725
     * becomes 1h2'5". A null input returns an empty string.
     */
    private String getTimeCost(Long pressureTotalTime) {
        if (null != pressureTotalTime) {
            long minute = pressureTotalTime / 60L;
            long h = minute / 60L;
            long m = minute % 60L;
            long s = pressureTotalTime % 60L;
            return h + "h" + m + "'" + s + "\"";
        }
        return "";
    }
}
