package io.miroren.takin.cloud.data.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.cloud.data.model.mysql.SceneManageEntity;

/**
 * Stand-in for the host's mapper of SceneManageEntity.
 */
public interface SceneManageMapper extends BaseMapper<SceneManageEntity> {
}
