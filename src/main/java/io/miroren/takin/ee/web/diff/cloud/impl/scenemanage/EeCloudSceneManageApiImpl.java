/*
 * Assigns a scene's data record to a user through DataTraceService. It rejects a missing data id
 * or user id before calling the service. Every failure, whether a null id or a false result from
 * the service, is raised as SCENE_MANAGE_ALLOCATION_ERROR with a message telling the cases apart;
 * success returns a fixed text.
 */
package io.miroren.takin.ee.web.diff.cloud.impl.scenemanage;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;
import io.miroren.takin.ee.web.diff.api.scenemanage.EeCloudSceneManageApi;
import io.miroren.takin.ee.web.diff.cloud.service.DataTraceService;
import io.miroren.takin.ee.web.diff.model.request.scenemanage.SceneAllocationUserReq;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class EeCloudSceneManageApiImpl implements EeCloudSceneManageApi {

    @Resource(type = DataTraceService.class)
    private DataTraceService dataTraceService;

    @Override
    public String allocationSceneUser(SceneAllocationUserReq request) {
        Long id = request.getDataId();
        Long userId = request.getAllocationUserId();
        // The data id is checked first, so a request missing both ids reports only the data key.
        if (id == null) {
            throw new TakinCloudException(TakinCloudExceptionEnum.SCENE_MANAGE_ALLOCATION_ERROR, "数据主键为空");
        }
        if (userId == null) {
            throw new TakinCloudException(TakinCloudExceptionEnum.SCENE_MANAGE_ALLOCATION_ERROR, "用户主键为空");
        }
        // The boolean from scene decides the outcome: true returns the success text, and false
        // falls through to the exception.
        boolean result = dataTraceService.scene(id, userId);
        if (result) {
            return "分配成功";
        }
        throw new TakinCloudException(TakinCloudExceptionEnum.SCENE_MANAGE_ALLOCATION_ERROR, "分配失败");
    }
}
