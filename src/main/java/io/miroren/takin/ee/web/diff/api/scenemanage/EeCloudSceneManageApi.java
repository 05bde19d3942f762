package io.miroren.takin.ee.web.diff.api.scenemanage;

import io.miroren.takin.ee.web.diff.model.request.scenemanage.SceneAllocationUserReq;

/**
 * 场景管理接口
 */
public interface EeCloudSceneManageApi {

    /**
     * 复制场景并分配组织
     *
     * @param sceneAllocationUserReq
     * @return
     */
    String allocationSceneUser(SceneAllocationUserReq sceneAllocationUserReq);
}
