/*
 * Converts an asset bill's time and unit pair into seconds, returning 0 for a null bean.
 */
package io.miroren.takin.common.utils;

import io.miroren.takin.cloud.common.enums.TimeUnitEnum;
import io.miroren.takin.cloud.common.utils.CommonUtil;
import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;

import java.util.concurrent.TimeUnit;

public class DataUtil {
    /**
     * 时间单位转换
     *
     * @param timeBean 时间单位bean
     * @return 转换后时间
     */
    public static long toSecondTime(AssetBillExt.TimeBean timeBean) {
        if (null == timeBean) {
            return 0;
        }
        TimeUnitEnum timeUnitEnum = TimeUnitEnum.value(timeBean.getUnit());
        long time = CommonUtil.getValue(0L, timeBean, AssetBillExt.TimeBean::getTime);
        if (null != timeUnitEnum) {
            // The conversion truncates: 90 with a unit mapped to TimeUnit.MINUTES gives 5400, and
            // 1500 with TimeUnit.MILLISECONDS gives 1. An unrecognized unit leaves the raw time as
            // returned.
            time = TimeUnit.SECONDS.convert(time, timeUnitEnum.getUnit());
        }
        return time;
    }
}
