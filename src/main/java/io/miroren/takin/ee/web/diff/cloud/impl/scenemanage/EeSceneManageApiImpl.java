/*
 * Front-facing scene API that runs the inherited fillCloudData on the request before passing the
 * same object to EeCloudSceneManageApi, which does the validation and the assignment.
 */
package io.miroren.takin.ee.web.diff.cloud.impl.scenemanage;

import io.miroren.takin.ee.web.diff.api.scenemanage.EeCloudSceneManageApi;
import io.miroren.takin.ee.web.diff.api.scenemanage.EeSceneManageApi;
import io.miroren.takin.ee.web.diff.cloud.common.EeCloudCommonApiImpl;
import io.miroren.takin.ee.web.diff.model.request.scenemanage.SceneAllocationUserReq;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EeSceneManageApiImpl extends EeCloudCommonApiImpl implements EeSceneManageApi {

    @Autowired
    private EeCloudSceneManageApi eeCloudSceneManageApi;

    @Override
    public String allocationSceneUser(SceneAllocationUserReq req) {
        // fillCloudData has to run first because the cloud API receives this same request object.
        super.fillCloudData(req);
        return eeCloudSceneManageApi.allocationSceneUser(req);
    }
}
