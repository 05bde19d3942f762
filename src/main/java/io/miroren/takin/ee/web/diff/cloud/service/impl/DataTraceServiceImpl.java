/*
 * Changes the owning user of a scene or of a report, identified by id. Each method runs in a
 * transaction that rolls back on any exception. It returns true only when exactly one row was
 * updated, and returns false without touching the database when either id is null.
 */
package io.miroren.takin.ee.web.diff.cloud.service.impl;

import io.miroren.takin.cloud.data.mapper.mysql.ReportMapper;
import io.miroren.takin.cloud.data.mapper.mysql.SceneManageMapper;
import io.miroren.takin.cloud.data.model.mysql.ReportEntity;
import io.miroren.takin.cloud.data.model.mysql.SceneManageEntity;
import io.miroren.takin.ee.web.diff.cloud.service.DataTraceService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DataTraceServiceImpl implements DataTraceService {

    @Resource(type = ReportMapper.class)
    private ReportMapper reportMapper;

    @Resource(type = SceneManageMapper.class)
    private SceneManageMapper sceneManageMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean scene(Long id, Long userId) {
        if (null != id && null != userId) {
            // The entity carries only the id and the new userId, so the update changes nothing
            // else.
            int updateRows = sceneManageMapper.updateById(new SceneManageEntity() {{
                setId(id);
                setUserId(userId);
            }});
            // An id that matches no row updates zero rows, so the method returns false.
            return updateRows == 1;
        }
        return false;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean report(Long id, Long userId) {
        if (null != id && null != userId) {
            int updateRows = reportMapper.updateById(new ReportEntity() {{
                setId(id);
                setUserId(userId);
            }});
            return updateRows == 1;
        }
        return false;
    }
}
