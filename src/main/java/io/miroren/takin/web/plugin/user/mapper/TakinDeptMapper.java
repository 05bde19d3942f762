/*
 * Runs one query with no WHERE clause, so each call returns the whole t_dept table, one
 * DeptQueryResult per row.
 */
package io.miroren.takin.web.plugin.user.mapper;

import io.miroren.takin.web.plugin.user.pojo.result.DeptQueryResult;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
 * Reads the department table.
 */
@Mapper
public interface TakinDeptMapper {

    @Select("SELECT `id`, `parent_id`, `level` FROM `t_dept`")
    List<DeptQueryResult> selectAllDept();
}
