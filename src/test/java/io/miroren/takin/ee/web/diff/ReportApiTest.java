/*
 * Checks the inspection report detail and the handing of reports and scenes to another user,
 * against the real mappers and API beans. Rows are written through the mappers and read back
 * through the APIs. Tables are emptied before each test, so ids that were never inserted are known
 * to be missing.
 */
package io.miroren.takin.ee.web.diff;

import cn.hutool.core.date.DateUtil;

import io.miroren.takin.PluginTestSupport;
import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.cloud.data.mapper.mysql.ReportBusinessActivityDetailMapper;
import io.miroren.takin.cloud.data.mapper.mysql.ReportMapper;
import io.miroren.takin.cloud.data.mapper.mysql.SceneManageMapper;
import io.miroren.takin.cloud.data.model.mysql.ReportBusinessActivityDetailEntity;
import io.miroren.takin.cloud.data.model.mysql.ReportEntity;
import io.miroren.takin.cloud.data.model.mysql.SceneManageEntity;
import io.miroren.takin.ee.web.diff.api.report.EeReportApi;
import io.miroren.takin.ee.web.diff.api.scenemanage.EeSceneManageApi;
import io.miroren.takin.ee.web.diff.model.request.report.InspectReportDetailReq;
import io.miroren.takin.ee.web.diff.model.request.report.ReportAllocationUserReq;
import io.miroren.takin.ee.web.diff.model.request.scenemanage.SceneAllocationUserReq;
import io.miroren.takin.ee.web.diff.model.response.report.InspectReportDetailResp;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import static io.miroren.takin.PluginTestSupport.assertAmount;
import static io.miroren.takin.PluginTestSupport.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ReportApiTest {
    private final EeReportApi reportApi = bean(EeReportApi.class);
    private final EeSceneManageApi sceneManageApi = bean(EeSceneManageApi.class);
    private final ReportMapper reportMapper = bean(ReportMapper.class);
    private final SceneManageMapper sceneManageMapper = bean(SceneManageMapper.class);

    @BeforeEach
    void setUp() {
        // The tests that expect errors rely on this: id 1 and the inserted id + 1 exist only when
        // a test inserts them itself.
        PluginTestSupport.clearTables();
    }

    @Test
    void inspectReportDetailHasItsFiguresMessagesAndActivities() {
        ReportEntity report = new ReportEntity();
        report.setSceneId(5L);
        report.setSceneName("巡检");
        report.setStartTime(DateUtil.parseDateTime("2026-12-01 10:00:00"));
        report.setEndTime(DateUtil.parseDateTime("2026-12-01 11:00:00"));
        report.setTotalRequest(1000L);
        report.setAvgTps(new BigDecimal("45.60"));
        report.setFeatures("[\"timeout\",\"500\"]");
        reportMapper.insert(report);
        // There are two activities for this report and one for the next id. The detail has to drop
        // the third, which leaves a size of 2.
        activity(report.getId(), "下单", 600L);
        activity(report.getId(), "支付", 400L);
        activity(report.getId() + 1, "其他报告", 1L);

        InspectReportDetailResp detail = reportApi.queryInspectReport(detailReq(report.getId()));
        assertEquals(report.getId(), detail.getId());
        assertEquals("巡检", detail.getSceneName());
        // The start and end times come back as text in the same yyyy-MM-dd HH:mm:ss form they were
        // parsed from.
        assertEquals("2026-12-01 10:00:00", detail.getStartTime());
        assertEquals("2026-12-01 11:00:00", detail.getEndTime());
        assertEquals(1000L, detail.getTotalRequest());
        // The stored 45.60 is checked against 45.6.
        assertAmount("45.6", detail.getAvgTps());
        // The features column holds a JSON array of strings, and the detail returns it as the
        // message list in the same order.
        assertEquals(List.of("timeout", "500"), detail.getMsg());
        assertEquals(2, detail.getBusinessActivity().size());
        // Index 1 is the second activity inserted, so the activities come back in insertion order.
        assertEquals("支付", detail.getBusinessActivity().get(1).getBusinessActivityName());
        assertEquals(400L, detail.getBusinessActivity().get(1).getTotalRequest());
    }

    @Test
    void inspectReportDetailOfAReportWithoutMessagesOrOfNoReport() {
        ReportEntity report = new ReportEntity();
        report.setSceneId(5L);
        reportMapper.insert(report);
        Long id = report.getId();
        // A report with no features gives an empty message list rather than null.
        assertEquals(List.of(), reportApi.queryInspectReport(detailReq(id)).getMsg());
        // The next id has no report, so the query raises REPORT_GET_ERROR.
        assertError(TakinCloudExceptionEnum.REPORT_GET_ERROR, () -> reportApi.queryInspectReport(detailReq(id + 1)));
    }

    @Test
    void reportIsHandedToAnotherUser() {
        ReportEntity report = new ReportEntity();
        report.setUserId(1L);
        reportMapper.insert(report);
        // The API answers with a fixed success text and updates the owner in the table, which the
        // next line reads back.
        assertEquals("分配成功", reportApi.allocationReportUser(reportReq(report.getId(), 9L)));
        assertEquals(9L, reportMapper.selectById(report.getId()).getUserId());
    }

    @Test
    void sceneIsHandedToAnotherUser() {
        SceneManageEntity scene = new SceneManageEntity();
        scene.setUserId(1L);
        sceneManageMapper.insert(scene);
        assertEquals("分配成功", sceneManageApi.allocationSceneUser(sceneReq(scene.getId(), 9L)));
        assertEquals(9L, sceneManageMapper.selectById(scene.getId()).getUserId());
    }

    @Test
    void allocationRefusesMissingAndUnknownIds() {
        TakinCloudExceptionEnum scene = TakinCloudExceptionEnum.SCENE_MANAGE_ALLOCATION_ERROR;
        // A missing report id or target user gives the scene allocation error even for reports.
        // Only an unknown report id gives the report's own error.
        assertError(scene, () -> reportApi.allocationReportUser(reportReq(null, 9L)));
        assertError(scene, () -> reportApi.allocationReportUser(reportReq(1L, null)));
        assertError(TakinCloudExceptionEnum.REPORT_ALLOCATION_ERROR,
            () -> reportApi.allocationReportUser(reportReq(1L, 9L)));
        assertError(scene, () -> sceneManageApi.allocationSceneUser(sceneReq(null, 9L)));
        assertError(scene, () -> sceneManageApi.allocationSceneUser(sceneReq(1L, null)));
        // For scenes, missing and unknown ids all give the same scene allocation error.
        assertError(scene, () -> sceneManageApi.allocationSceneUser(sceneReq(1L, 9L)));
    }

    private void activity(Long reportId, String name, Long totalRequest) {
        ReportBusinessActivityDetailEntity activity = new ReportBusinessActivityDetailEntity();
        activity.setReportId(reportId);
        activity.setBusinessActivityName(name);
        activity.setTotalRequest(totalRequest);
        bean(ReportBusinessActivityDetailMapper.class).insert(activity);
    }

    private static InspectReportDetailReq detailReq(Long reportId) {
        InspectReportDetailReq req = new InspectReportDetailReq();
        req.setReportId(reportId);
        return req;
    }

    private static ReportAllocationUserReq reportReq(Long dataId, Long userId) {
        ReportAllocationUserReq req = new ReportAllocationUserReq();
        req.setDataId(dataId);
        req.setAllocationUserId(userId);
        return req;
    }

    private static SceneAllocationUserReq sceneReq(Long dataId, Long userId) {
        SceneAllocationUserReq req = new SceneAllocationUserReq();
        req.setDataId(dataId);
        req.setAllocationUserId(userId);
        return req;
    }

    /**
     * Besides the exception type, this compares the error enum the exception carries, because
     * several cases share one type.
     */
    private static void assertError(TakinCloudExceptionEnum expected, Executable call) {
        assertEquals(expected, assertThrows(TakinCloudException.class, call).getEx());
    }
}
