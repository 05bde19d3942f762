/*
 * Declares one operation that copies a scene and assigns it to an organization, returning a
 * String.
 */
package io.miroren.takin.ee.web.diff.api.scenemanage;

import io.miroren.takin.ee.web.diff.model.request.scenemanage.SceneAllocationUserReq;

public interface EeSceneManageApi {

    /**
     * 复制场景并分配组织
     *
     * @param sceneAllocationUserReq
     * @return
     */
    String allocationSceneUser(SceneAllocationUserReq sceneAllocationUserReq);
}
