package io.miroren.takin.cloud.data.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.cloud.data.model.mysql.ReportEntity;

/**
 * Stand-in for the host's mapper of ReportEntity.
 */
public interface ReportMapper extends BaseMapper<ReportEntity> {
}
