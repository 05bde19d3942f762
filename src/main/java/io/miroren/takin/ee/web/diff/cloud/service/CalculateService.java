package io.miroren.takin.ee.web.diff.cloud.service;

import io.miroren.takin.cloud.common.enums.PressureModeEnum;
import io.miroren.takin.cloud.common.enums.PressureSceneEnum;
import io.miroren.takin.cloud.common.enums.ThreadGroupTypeEnum;
import io.miroren.takin.cloud.common.utils.CommonUtil;
import io.miroren.takin.cloud.common.utils.NumberUtil;
import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.cloud.ext.content.asset.RealAssectBillExt;
import io.miroren.takin.common.utils.DataUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.stereotype.Service;

/**
 * 计算服务
 */
@Service
public class CalculateService {
    /**
     * 计算实际费用
     * @param bill 账单
     * @return 实际费用
     */
    public BigDecimal calcRealityAmount(RealAssectBillExt bill) {
        // A null bill yields null rather than zero, so callers can tell "no bill" from a zero
        // charge.
        if(null == bill) {
            return null;
        }
        // Charges the measured average thread count over the billed time, in thread-minutes
        // rounded up, e.g. 10 threads for 90 s gives 15.
        return calculateVum(bill.getAvgThreadNum(), bill.getTime().longValue());
    }

    /**
     * 计算预估费用
     * @param bill 账单
     * @return 预估费用
     */
    public BigDecimal calcEstimateAmount(AssetBillExt bill) {
        if(null == bill) {
            return null;
        }
        PressureSceneEnum scene = PressureSceneEnum.of(bill.getPressureScene());
        ThreadGroupTypeEnum type = ThreadGroupTypeEnum.value(bill.getPressureType());
        // Only the default scene is priced from its settings; every other scene, and any unmatched
        // thread group type, is charged a flat 1.
        if(PressureSceneEnum.DEFAULT == scene) {
            if(ThreadGroupTypeEnum.CONCURRENCY == type) {
                return calcConcurrentAmount(bill);
            } else if(ThreadGroupTypeEnum.CUSTOMIZE == type) {
                return BigDecimal.ONE;
            } else if(ThreadGroupTypeEnum.TPS == type) {
                long time = DataUtil.toSecondTime(bill.getPressureTestTime());
                int ipNum = CommonUtil.getValue(1, bill, AssetBillExt::getIpNum);
                // TPS mode assumes 500 threads per IP, with the IP count defaulting to 1, e.g. 2
                // IPs for 120 s gives 1000 VUM × 120 / 60 = 2000.
                return calculateVum(500 * ipNum, time);
            }
        }
        return BigDecimal.ONE;
    }

    /**
     * 并发测试计算预估费用
     * @param bill 账单
     * @return 预估费用
     */
    public BigDecimal calcConcurrentAmount(AssetBillExt bill) {
        if(null == bill) {
            return null;
        }
        Integer threadNum = bill.getConcurrenceNum();
        int step = CommonUtil.getValue(1, bill, AssetBillExt::getStep);
        PressureModeEnum ptMode = PressureModeEnum.value(bill.getPressureMode());
        long ptDuration = DataUtil.toSecondTime(bill.getPressureTestTime());
        long incDuration = DataUtil.toSecondTime(bill.getIncreasingTime());
        if(PressureModeEnum.FIXED == ptMode) {
            // Fixed mode has no ramp-up, so the whole duration is billed at full concurrency.
            incDuration = 0L;
        }
        // Ramp-up is capped at the total duration, so the hold time passed on below is never
        // negative.
        if(incDuration > ptDuration) {
            if(PressureModeEnum.STAIR == ptMode) {
                if(bill.getStep() != null) {
                    // When the ramp-up is truncated, the step count shrinks to the steps that fit,
                    // at least 1, e.g. 300 s ramp with 3 steps over 120 s keeps 1 step.
                    double stepDuration = NumberUtil.getRate(incDuration, bill.getStep());
                    step = (int) Math.floor(NumberUtil.getRate(ptDuration, stepDuration));
                    step = Math.max(1, step);
                }
            }
            incDuration = ptDuration;
        }
        if(ptMode == PressureModeEnum.FIXED || ptMode == PressureModeEnum.LINEAR) {
            // Fixed and linear modes hold for the duration less the ramp-up, as stairs do.
            return calculateLinearVum(threadNum, ptDuration - incDuration, incDuration);
        }
        return calculateStairVum(threadNum, ptDuration - incDuration, incDuration, step);
    }

    /**
     * 计算并发线性VUM
     * @param threadNum 并发数
     * @param holdTime 维持时间
     * @param rampUp 压测时间
     * @return vum
     */
    public BigDecimal calculateLinearVum(int threadNum, long holdTime, long rampUp) {
        return calculateLinearVum(threadNum, rampUp).add(calculateVum(threadNum, holdTime));
    }

    /**
     * 计算并发线性VUM
     * @param maxThreadNum 最大并发数
     * @param rampUp 压测时间
     * @return vum
     */
    public BigDecimal calculateLinearVum(int maxThreadNum, long rampUp) {
        // A linear ramp averages half the peak threads, rounded up, e.g. 10 threads over 60 s
        // gives 10 / 2 = 5.
        return calculateVum(maxThreadNum, rampUp).divide(new BigDecimal(2), 0, RoundingMode.UP);
    }

    /**
     * 计算并发阶梯VUM
     * @param maxThreadNum 最大并发数
     * @param holdTime 维持时间
     * @param rampUp 压测时间
     * @param step 阶梯数
     * @return vum
     */
    public BigDecimal calculateStairVum(int maxThreadNum, long holdTime, long rampUp, int step) {
        return calculateStairVum(maxThreadNum, rampUp, step).add(calculateVum(maxThreadNum, holdTime));
    }

    /**
     * 计算并发阶梯VUM
     * @param maxThreadNum 最大并发数
     * @param rampUp 压测时间
     * @param step 阶梯数
     * @return vum
     */
    public BigDecimal calculateStairVum(int maxThreadNum, long rampUp, int step) {
        BigDecimal stepB = new BigDecimal(step);
        // A staircase averages (step+1)/(2·step) of the peak. Dividing by 120 combines halving
        // with the seconds-to-minutes conversion, e.g. 2 steps, 10 threads over 60 s gives 30 × 60
        // / 2 / 120 = 8 after rounding up.
        return stepB.add(BigDecimal.ONE)
            .multiply(new BigDecimal(maxThreadNum))
            .multiply(new BigDecimal(rampUp))
            .divide(stepB, 0, RoundingMode.UP)
            .divide(new BigDecimal(120), 0, RoundingMode.UP);
    }

    /**
     * 计算vum
     * @param threadNum 并发数
     * @param time 时间
     * @return vum
     */
    public BigDecimal calculateVum(int threadNum, long time) {
        return calculateVum(new BigDecimal(threadNum), time);
    }

    /**
     * 计算vum
     * @param threadNum 并发数
     * @param time 时间
     * @return vum
     */
    public BigDecimal calculateVum(BigDecimal threadNum, long time) {
        return calculateVum(threadNum, new BigDecimal(time));
    }

    /**
     * 计算vum
     * @param threadNum 并发数
     * @param time 时间
     * @return vum
     */
    public BigDecimal calculateVum(BigDecimal threadNum, BigDecimal time) {
        // A null input counts as zero usage, not an error.
        if(null != threadNum && null != time) {
            return threadNum.multiply(time).divide(new BigDecimal(60), 0, RoundingMode.UP);
        }
        return BigDecimal.ZERO;
    }
}
