/*
 * Supplies the full department list to other beans by passing straight through to TakinDeptMapper,
 * injected by type. Nothing is cached here, so each call queries again.
 */
package io.miroren.takin.web.plugin.user.service.dept;

import io.miroren.takin.web.plugin.user.mapper.TakinDeptMapper;
import io.miroren.takin.web.plugin.user.pojo.result.DeptQueryResult;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 部门服务
 */
@Service
public class TakinDeptService {

    @Resource(type = TakinDeptMapper.class)
    private TakinDeptMapper takinDeptMapper;

    public List<DeptQueryResult> queryAllDept() {
        return takinDeptMapper.selectAllDept();
    }
}
