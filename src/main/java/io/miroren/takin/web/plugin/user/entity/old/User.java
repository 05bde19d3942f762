package io.miroren.takin.web.plugin.user.entity.old;

import io.miroren.takin.web.plugin.user.pojo.result.DeptQueryResult;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * The signed-in user with its menu and data permissions and its departments.
 */
@Data
public class User {
    private Long id;
    /**
     * isAdmin decides admin status by this name, not by id.
     */
    private String name;
    /**
     * The URLs the user may open.
     */
    private List<String> permissionUrl;
    /**
     * Data scope codes (department levels or DataTypeEnum codes) by module key.
     */
    private Map<String, List<Integer>> permissionData;
    private List<DeptQueryResult> deptList;
    /**
     * Departments by level.
     */
    private Map<Integer, List<DeptQueryResult>> levelDeptList;
}
