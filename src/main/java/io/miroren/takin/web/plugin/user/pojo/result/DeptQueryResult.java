package io.miroren.takin.web.plugin.user.pojo.result;

import lombok.Data;

/**
 * A department, its parent and its level (1 at the top).
 */
@Data
public class DeptQueryResult {
    private Long id;
    /**
     * Another department's id in t_dept.
     */
    private Long parentId;
    private Integer level;
}
