package io.miroren.takin.cloud.data.model.mysql;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * Stand-in for the host's pressure scene row.
 */
@Data
@TableName("t_scene_manage")
public class SceneManageEntity {
    @TableId(type = IdType.AUTO)
    private Long id;
    private Long userId;
}
