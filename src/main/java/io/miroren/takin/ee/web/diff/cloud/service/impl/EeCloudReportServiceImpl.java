/*
 * Builds the detail of one inspection report from two tables: the report row read by its id, and
 * the business-activity rows whose report_id matches it. Spring's BeanUtils copies fields of
 * matching name and type, the two times become formatted strings, and the features JSON becomes
 * the message list. Each activity row becomes a summary bean, and nothing is written back.
 */
package io.miroren.takin.ee.web.diff.cloud.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import io.miroren.takin.cloud.common.bean.e2e.InspectBusinessActivitySummaryBean;
import io.miroren.takin.cloud.data.mapper.mysql.ReportBusinessActivityDetailMapper;
import io.miroren.takin.cloud.data.mapper.mysql.ReportMapper;
import io.miroren.takin.cloud.data.model.mysql.ReportBusinessActivityDetailEntity;
import io.miroren.takin.cloud.data.model.mysql.ReportEntity;
import io.miroren.takin.ee.web.diff.cloud.pojo.InspectReportDetailInput;
import io.miroren.takin.ee.web.diff.cloud.pojo.InspectReportDetailOutput;
import io.miroren.takin.ee.web.diff.cloud.service.EeCloudReportService;

import java.util.ArrayList;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Reads an inspection report and its business activities from the report tables.
 */
@Service
public class EeCloudReportServiceImpl implements EeCloudReportService {

    /**
     * Both mappers are injected by their type.
     */
    @Resource(type = ReportMapper.class)
    private ReportMapper reportMapper;

    @Resource(type = ReportBusinessActivityDetailMapper.class)
    private ReportBusinessActivityDetailMapper reportBusinessActivityDetailMapper;

    /**
     * Returns null when there is no report with the id.
     */
    @Override
    public InspectReportDetailOutput queryInspectReport(InspectReportDetailInput request) {
        // A missing report returns here, before the activity table is read.
        ReportEntity report = reportMapper.selectById(request.getReportId());
        if (report == null) {
            return null;
        }
        // Copies the figures of the same name and type; the times are formatted below.
        InspectReportDetailOutput output = new InspectReportDetailOutput();
        BeanUtils.copyProperties(report, output);
        // Hutool's formatDateTime gives the yyyy-MM-dd HH:mm:ss form, e.g. 2026-12-01 10:00:00.
        output.setStartTime(DateUtil.formatDateTime(report.getStartTime()));
        output.setEndTime(DateUtil.formatDateTime(report.getEndTime()));
        // The report keeps its error messages as a JSON array in features.
        output.setMsg(StrUtil.isBlank(report.getFeatures()) ? new ArrayList<>()
            : JSON.parseArray(report.getFeatures(), String.class));
        // Activities are selected by the id of the report row just read. With no matching rows the
        // list is empty, not null.
        output.setBusinessActivity(reportBusinessActivityDetailMapper.selectList(
                new QueryWrapper<ReportBusinessActivityDetailEntity>().eq("report_id", report.getId()))
            .stream().map(detail -> {
                InspectBusinessActivitySummaryBean summary = new InspectBusinessActivitySummaryBean();
                // Copies properties by name and assignable type; a field found in only one of the
                // two classes keeps its default.
                BeanUtils.copyProperties(detail, summary);
                return summary;
            }).collect(Collectors.toList()));
        return output;
    }
}
