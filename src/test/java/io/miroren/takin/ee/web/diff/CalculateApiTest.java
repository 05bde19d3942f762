/*
 * Checks the amounts the calculate API gives for a planned run and for a run already made, and two
 * helpers under them: the service's vum count and the conversion of a time bean into seconds.
 * Every estimate goes through one helper that fixes the concurrency at 10, so each expected amount
 * can be traced from that figure and the times.
 */
package io.miroren.takin.ee.web.diff;

import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.common.utils.DataUtil;
import io.miroren.takin.ee.web.diff.api.asset.EeCloudCalculateApi;
import io.miroren.takin.ee.web.diff.cloud.service.CalculateService;
import io.miroren.takin.ee.web.diff.model.request.asset.calc.BillRequest;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import static io.miroren.takin.PluginTestSupport.assertAmount;
import static io.miroren.takin.PluginTestSupport.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;

class CalculateApiTest {
    /**
     * These codes match the stub enums: scene 0 is the default scene, thread group types run 0 to
     * 2, and pressure modes run 1 to 3.
     */
    private static final int DEFAULT_SCENE = 0;
    private static final int CONCURRENCY = 0;
    private static final int TPS = 1;
    private static final int CUSTOMIZE = 2;
    private static final int FIXED = 1;
    private static final int LINEAR = 2;
    private static final int STAIR = 3;

    private final EeCloudCalculateApi calculateApi = bean(EeCloudCalculateApi.class);

    @Test
    void estimatePricesConcurrencyByModeAndTpsByIp() {
        // Fixed mode holds 10 threads for the full 10 minutes, so 10 × 10 = 100, and the 2-minute
        // ramp-up is not used.
        assertAmount("100", estimate(DEFAULT_SCENE, CONCURRENCY, FIXED, time(10, "m"), time(2, "m"), null));
        // 2 minutes ramp at half of 10 threads, then 8 minutes at 10.
        assertAmount("90", estimate(DEFAULT_SCENE, CONCURRENCY, LINEAR, time(10, "m"), time(2, "m"), null));
        // 2 stairs over 120 s: 10 × 3/4 × 2 = 15, then 8 minutes at 10.
        assertAmount("95", estimate(DEFAULT_SCENE, CONCURRENCY, STAIR, time(600, "s"), time(120, "s"), 2));
        // A 300 s ramp of 3 stairs cut to 120 s keeps 1 stair: 10 × 2/2 × 2.
        assertAmount("20", estimate(DEFAULT_SCENE, CONCURRENCY, STAIR, time(120, "s"), time(300, "s"), 3));
        // The TPS run sets no mode, ramp-up or step and expects 1000 for 2 minutes.
        assertAmount("1000", estimate(DEFAULT_SCENE, TPS, null, time(2, "m"), null, null));
    }

    @Test
    void estimateChargesOneForCustomizeAndOtherScenes() {
        // A customized thread group is charged 1 however long it runs.
        assertAmount("1", estimate(DEFAULT_SCENE, CUSTOMIZE, null, time(10, "m"), null, null));
        // A null scene matches no scene code, so even a fixed concurrency run is charged 1.
        assertAmount("1", estimate(null, CONCURRENCY, FIXED, time(10, "m"), null, null));
    }

    @Test
    void realityIsTheCloudsAmountForTheAverageThreadsAndDuration() {
        BillRequest request = new BillRequest();
        request.setAvgConcurrent(new BigDecimal("10"));
        request.setPressureTestTime(time(90, "s"));
        // 10 average threads over 90 s, which is 1.5 minutes, gives 15.
        assertAmount("15", calculateApi.reality(request).getAmount());
    }

    @Test
    void vumRoundsUpAndTimesTurnToSeconds() {
        CalculateService calculateService = bean(CalculateService.class);
        // 1 thread for 61 s is just over one minute and is rounded up to 2, and a null thread
        // count gives 0.
        assertAmount("2", calculateService.calculateVum(1, 61));
        assertAmount("0", calculateService.calculateVum(null, BigDecimal.TEN));
        // 1500 ms is cut down to whole seconds, which gives 1.
        assertEquals(1, DataUtil.toSecondTime(time(1500, "ms")));
        // "weeks" is not a unit the time enum knows, so the number is kept unconverted as 7.
        assertEquals(7, DataUtil.toSecondTime(time(7, "weeks")));
        assertEquals(0, DataUtil.toSecondTime(time(null, "m")));
        assertEquals(0, DataUtil.toSecondTime(null));
    }

    /**
     * The concurrency is always 10. A null mode, ramp-up or step is passed through unchanged.
     */
    private BigDecimal estimate(Integer scene, int type, Integer mode, AssetBillExt.TimeBean duration,
        AssetBillExt.TimeBean rampUp, Integer step) {
        BillRequest request = new BillRequest();
        request.setPressureScene(scene);
        request.setPressureType(type);
        request.setPressureMode(mode);
        request.setConcurrenceNum(10);
        request.setPressureTestTime(duration);
        request.setIncreasingTime(rampUp);
        request.setStep(step);
        return calculateApi.estimate(request).getAmount();
    }

    private static AssetBillExt.TimeBean time(Integer time, String unit) {
        AssetBillExt.TimeBean timeBean = new AssetBillExt.TimeBean();
        // Unboxing a null time here would throw, so null is passed on as null and the null-time
        // case can be tested.
        timeBean.setTime(time == null ? null : time.longValue());
        timeBean.setUnit(unit);
        return timeBean;
    }
}
