package io.miroren.takin.cloud.data.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.cloud.data.model.mysql.ReportBusinessActivityDetailEntity;

/**
 * Stand-in for the host's mapper of ReportBusinessActivityDetailEntity.
 */
public interface ReportBusinessActivityDetailMapper extends BaseMapper<ReportBusinessActivityDetailEntity> {
}
