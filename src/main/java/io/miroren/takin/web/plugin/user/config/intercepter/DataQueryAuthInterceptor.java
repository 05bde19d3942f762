/*
 * Works out, for each action type, which departments or users the current non-admin user may
 * reach, and writes that scope into TakinWebRestContext before the handler runs. preHandle resets
 * the context, then either clears it for admins or loops over every ActionTypeEnum value, finding
 * the permission key for the request's module and action. For each key with a scope list,
 * putRestContext stores a department id list taken from the department tree, or the user's own id
 * when no departments result. Query scope starts from the context's lowest department id and all
 * departments from TakinDeptService; the other actions start from a level in the user's own
 * level-to-department map.
 */
package io.miroren.takin.web.plugin.user.config.intercepter;

import com.google.common.collect.Lists;

import io.miroren.takin.common.beans.annotation.ActionTypeEnum;
import io.miroren.takin.web.common.exception.TakinWebException;
import io.miroren.takin.web.plugin.user.common.enums.DataTypeEnum;
import io.miroren.takin.web.plugin.user.constant.UserExceptionCode;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.entity.old.User;
import io.miroren.takin.web.plugin.user.pojo.result.DeptQueryResult;
import io.miroren.takin.web.plugin.user.service.dept.TakinDeptService;
import io.miroren.takin.web.plugin.user.util.AspectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 描述:  根据用户数据权限, 向 Rest 上下文写入可查询/可操作的部门或用户范围
 */
@Component
@Order(3)
public class DataQueryAuthInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(DataQueryAuthInterceptor.class);

    /**
     * Only used by the QUERY path, to load every department before walking down from the lowest
     * department.
     */
    @Autowired
    private TakinDeptService takinDeptService;
    /**
     * Read from liantong.menu, defaulting to false; only checked in getQueryDeptIdList, where true
     * skips narrowing the query departments to the user's own departments.
     */
    @Value("${liantong.menu: false}")
    private boolean lianTong;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // With no logged-in user the chain stops here and nothing is written to the response.
        User user = AspectUtils.getCurrentLoginUser();
        if (user == null) {
            return false;
        }

        // Runs before the admin check, so admins get setEmptyAuth followed by clearAuth, and
        // non-admins start from the setEmptyAuth state; any action skipped or left empty below
        // keeps that state.
        initUserAuth();
        if (AspectUtils.isAdmin(user)) {
            setAdminAuth();
            return true;
        }
        // Maps a module key (module plus action type) to the scope codes granted for it.
        Map<String, List<Integer>> dataMap = user.getPermissionData();
        String moduleCode = AspectUtils.parseModuleCode(handler);
        // 未能从处理方法解析到模块时, 从请求头获取
        if (StringUtils.isBlank(moduleCode)) {
            // The header is only read when the handler yields a blank module code; if both are
            // blank, the blank code still goes into getModuleKey.
            moduleCode = request.getHeader("moduleCode");
        }

        // 按每种操作类型 进行 rest 上下文 注入
        for (ActionTypeEnum actionTypeEnum : ActionTypeEnum.values()) {
            //判断模块key
            String key = AspectUtils.getModuleKey(moduleCode, actionTypeEnum);
            // Non-dashboard keys missing from the map are skipped with a warning, leaving that
            // action at its initial state.
            if (!ensureScopeNonNull(user, key)) {
                continue;
            }
            // 获取用户查询权限
            List<Integer> scopeList = dataMap.get(key);
            // 驾驶舱的数据权限是放在各个页面的列表中, 其他的key 和 页面的对应关系都是一致的(非驾驶舱)
            if (key.contains("dashboard")) {
                // A dashboard key borrows the scope of the page it shows, e.g. a key containing
                // dashboard_appManage is replaced by the appManage key for the same action; other
                // dashboard keys keep their own list.
                if (key.contains("dashboard_appManage")) {
                    key = AspectUtils.getModuleKey("appManage", actionTypeEnum);
                    scopeList = dataMap.get(key);
                } else if (key.contains("dashboard_pressureTestManage_pressureTestScene")) {
                    key = AspectUtils.getModuleKey("pressureTestManage_pressureTestScene", actionTypeEnum);
                    scopeList = dataMap.get(key);
                } else if (key.contains("dashboard_pressureTestManage_pressureTestReport")) {
                    key = AspectUtils.getModuleKey("pressureTestManage_pressureTestReport", actionTypeEnum);
                    scopeList = dataMap.get(key);
                }
                // 驾驶舱默认为仅自己
                if (scopeList == null || scopeList.size() == 0) {
                    // A mutable list is needed because the scope helpers may remove the SELF code
                    // from it.
                    scopeList = Lists.newArrayList(DataTypeEnum.SELF.getCode());
                }
            }
            // 单个 操作Rest上下文封装
            setUserAuthForSingleAction(user, actionTypeEnum, scopeList);
        }
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        // The interface's default postHandle does nothing, so this adds no behaviour.
        HandlerInterceptor.super.postHandle(request, response, handler, modelAndView);
    }

    /**
     * 用户权限初始化
     */
    private void initUserAuth() {
        // 初始化 用户查询 && 用户操作的上下文
        TakinWebRestContext.setEmptyAuth();

    }

    /**
     * 管理员权限封装
     */
    private void setAdminAuth() {
        // 由于 默认有效, 清空即可
        TakinWebRestContext.clearAuth();
    }

    /**
     * 处理 数据权限非null
     *
     * @param user
     * @param key
     */
    private boolean ensureScopeNonNull(User user, String key) {
        // 获取用户数据
        Map<String, List<Integer>> dataMap = user.getPermissionData();
        // Dashboard keys always pass, since preHandle remaps them and defaults their scope to
        // SELF.
        if (key.contains("dashboard")) {
            return true;
        }
        // Returns false rather than throwing, so one unassigned module action does not block the
        // others.
        if (!dataMap.containsKey(key)) {
            String msg = String.format("用户【%s】暂未分配菜单【%s】权限或操作权限", user.getId(), key);
            log.warn(msg);
            return false;
        }
        return true;
    }

    /**
     * 单个 操作 用户 权限封装
     *
     * @param user
     * @param scopeList
     */
    private void setUserAuthForSingleAction(User user, ActionTypeEnum actionTypeEnum, List<Integer> scopeList) {
        // 不可分配的情况下 用户所属部门应该不能为空
        ensureUserDeptNonNull(user);
        // 根据权限值 分别对各套 上下文 进行赋值
        putRestContext(actionTypeEnum, user, scopeList);
    }

    /**
     * 将用户的权限信息添加到Rest上下文
     *
     * @param actionTypeEnum
     * @param user
     * @param scopeList
     */
    private void putRestContext(ActionTypeEnum actionTypeEnum, User user, List<Integer> scopeList) {
        // 空的情况下所有都没有权限
        if (CollectionUtils.isEmpty(scopeList)) {
            // A null or empty scope sets nothing, so this action keeps the state from
            // initUserAuth.
            return;
        }
        // Only QUERY uses the global department tree; the other named actions share
        // getOperationDeptIdList and differ only in which context setter they call.
        switch (actionTypeEnum) {
            case QUERY: {
                // 部分部门可见
                List<Long> queryDeptIdList = getQueryDeptIdList(user, scopeList);
                if (CollectionUtils.isNotEmpty(queryDeptIdList)) {
                    TakinWebRestContext.setDeptAndRemoveUserQueryAllowDeptIdList(queryDeptIdList);
                } else {
                    // No department scope resolved, so the user may query only records tied to
                    // their own id.
                    TakinWebRestContext.setQueryAllowUserIdList(Collections.singletonList(user.getId()));
                }
                break;
            }
            case UPDATE: {
                // A non-empty department list is stored through the setter that also removes the
                // user-id restriction for this action; otherwise only the user's own id is
                // allowed.
                List<Long> updateDeptIdList = getOperationDeptIdList(user, scopeList);
                if (CollectionUtils.isNotEmpty(updateDeptIdList)) {
                    TakinWebRestContext.setDeptAndRemoveUserUpdateAllowDeptIdList(updateDeptIdList);
                } else {
                    TakinWebRestContext.setUpdateAllowUserIdList(Collections.singletonList(user.getId()));
                }
                break;
            }
            case DELETE: {
                List<Long> deleteDeptIdList = getOperationDeptIdList(user, scopeList);
                if (CollectionUtils.isNotEmpty(deleteDeptIdList)) {
                    TakinWebRestContext.setDeptAndRemoveUserDeleteAllowDeptIdList(deleteDeptIdList);
                } else {
                    TakinWebRestContext.setDeleteAllowUserIdList(Collections.singletonList(user.getId()));
                }
                break;
            }
            case ENABLE_DISABLE: {
                List<Long> enableDeptIdList = getOperationDeptIdList(user, scopeList);
                if (CollectionUtils.isNotEmpty(enableDeptIdList)) {
                    TakinWebRestContext.setDeptAndRemoveUserEnableDisableAllowDeptIdList(enableDeptIdList);
                } else {
                    TakinWebRestContext.setEnableDisableAllowUserIdList(Collections.singletonList(user.getId()));
                }
                break;
            }
            case START_STOP: {
                List<Long> startDeptIdList = getOperationDeptIdList(user, scopeList);
                if (CollectionUtils.isNotEmpty(startDeptIdList)) {
                    TakinWebRestContext.setDeptAndRemoveUserStartStopAllowDeptIdList(startDeptIdList);
                } else {
                    TakinWebRestContext.setStartStopAllowUserIdList(Collections.singletonList(user.getId()));
                }
                break;
            }
            case DOWNLOAD: {
                List<Long> downloadDeptIdList = getOperationDeptIdList(user, scopeList);
                if (CollectionUtils.isNotEmpty(downloadDeptIdList)) {
                    TakinWebRestContext.setDeptAndRemoveUserDownloadAllowDeptIdList(downloadDeptIdList);
                } else {
                    TakinWebRestContext.setDownloadAllowUserIdList(Collections.singletonList(user.getId()));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 通过当前部门数据权限 & 当前用户获取  当前用户可修改部门数据列表
     *
     * @param user
     * @param scopeList
     * @return
     */
    private List<Long> getOperationDeptIdList(User user, List<Integer> scopeList) {
        List<Long> deptIds = null;
        // A scope of exactly SELF returns null, which putRestContext treats as own-id only.
        if (scopeList.size() == 1 && DataTypeEnum.SELF.getCode().equals(scopeList.get(0))) {
            return deptIds;
        }
        //移除自己的数据所属权限
        scopeList.remove(DataTypeEnum.SELF.getCode());
        // getCode returns an Integer, so remove matches by value, not index, and only its first
        // occurrence; it changes scopeList itself, which for non-dashboard keys is the list in the
        // user's permission map. At least one element remains, so get() finds a value: [SELF, 3,
        // 2] becomes [3, 2] and level 2 is chosen.
        Integer level = scopeList.stream().sorted().findFirst().get();
        Map<Integer, List<DeptQueryResult>> levelDeptList = user.getLevelDeptList();
        // A level the user has no departments for falls back to own-id only.
        if (levelDeptList == null || !levelDeptList.containsKey(level)) {
            log.warn("当前的操作数据权限层级没有找到当前用户对应的层级数据，走仅自己逻辑");
            return deptIds;
        }
        //找出当前层级的所有部门，之后在往下递归遍历
        List<DeptQueryResult> results = new ArrayList<>();
        List<DeptQueryResult> deptQueryResults = levelDeptList.get(level);
        if (CollectionUtils.isNotEmpty(deptQueryResults)) {
            results.addAll(deptQueryResults);
        }
        // Adds every descendant of the chosen level's departments, using the same per-level map.
        setAllChildren(results, levelDeptList, level);
        // Null ids are dropped and duplicates removed; an empty result still leads putRestContext
        // to the own-id fallback.
        deptIds = results.stream()
                .map(DeptQueryResult::getId)
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());
        return deptIds;
    }

    /**
     * 通过当前部门数据权限 & 当前用户获取 当前用户可查询部门数据列表
     *
     * @param user
     * @param scopeList
     * @return
     */
    private List<Long> getQueryDeptIdList(User user, List<Integer> scopeList) {
        List<Long> deptIds = null;
        if (scopeList.size() == 1 && DataTypeEnum.SELF.getCode().equals(scopeList.get(0))) {
            return deptIds;
        }
        //移除自己的数据所属权限
        scopeList.remove(DataTypeEnum.SELF.getCode());
        Integer level = scopeList.stream().sorted().findFirst().get();
        // Departments come from the service, not the user, so query scope can reach outside the
        // user's own departments before the intersection below.
        List<DeptQueryResult> queryResults = takinDeptService.queryAllDept();
        if (CollectionUtils.isEmpty(queryResults)) {
            log.debug("当前部门为空，走仅自己逻辑");
            return deptIds;
        }
        // Groups every department by level so setAllChildren can look up each next level directly.
        Map<Integer, List<DeptQueryResult>> levelDeptList = queryResults.stream()
                .collect(Collectors.groupingBy(DeptQueryResult::getLevel));
        List<DeptQueryResult> results = new ArrayList<>();
        // The walk starts from the lowest department held in the context, not from the level
        // picked from scopeList.
        Long deptLowestId = TakinWebRestContext.getDeptLowestId();
        if (deptLowestId != null) {
            //找出最低部门，之后在往下递归遍历
            List<DeptQueryResult> deptQueryResults = queryResults.stream().filter(o -> o.getId().equals(deptLowestId)).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(deptQueryResults)) {
                results.addAll(deptQueryResults);
                // Descends from the level of the first matching department; when no department has
                // that id, results stay empty and deptIds becomes an empty list.
                setAllChildren(results, levelDeptList, results.get(0).getLevel());
            }
            deptIds = results.stream()
                    .map(DeptQueryResult::getId)
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.toList());
            //与用户所属部门取交集
            if (!lianTong) {
                // Unless lianTong is set, keeps only ids the user belongs to, e.g. walked {10, 11,
                // 12} with user departments {11, 20} gives {11}; an empty intersection falls back
                // to own-id.
                List<DeptQueryResult> deptList = user.getDeptList();
                if (CollectionUtils.isNotEmpty(deptList)) {
                    List<Long> userAllDeptIdS = deptList.stream().map(DeptQueryResult::getId).collect(Collectors.toList());
                    deptIds = deptIds.stream().filter(userAllDeptIdS::contains).collect(Collectors.toList());
                }
            }
        } else {
            // deptIds stays null here, so the query scope falls back to the user's own id.
            log.error("没有获取到最低部门id，不属于正常情况，数据展示仅自己");
        }
        return deptIds;
    }

    /**
     * 递归遍历当前部门的所有子部门
     *
     * @param results
     * @param levelDeptList
     * @param level
     */
    private void setAllChildren(List<DeptQueryResult> results, Map<Integer, List<DeptQueryResult>> levelDeptList, Integer level) {
        // Grows results one level at a time: children at level+1 whose parent id is already in
        // results are added, then the next level is tried. For level 2 holding A, level 3 holding
        // B (parent A) and C (other parent), B is added and level 4 is searched for children of A
        // or B. It stops when a level is missing or yields no children.
        if (CollectionUtils.isNotEmpty(results)) {
            //获取下一层级
            int nextLevel = level + 1;
            if (levelDeptList.containsKey(nextLevel)) {
                List<Long> idList = results.stream().map(DeptQueryResult::getId).collect(Collectors.toList());
                List<DeptQueryResult> allChildrenDeptList = levelDeptList.get(nextLevel);
                List<DeptQueryResult> childrenDeptList = allChildrenDeptList.stream()
                        .filter(o -> o.getParentId() != null && idList.contains(o.getParentId()))
                        .collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(childrenDeptList)) {
                    results.addAll(childrenDeptList);
                    //遍历当前部门子部门的子部门
                    setAllChildren(results, levelDeptList, nextLevel);
                }
            }
        }
    }

    /**
     * 确保用户所属部门非空
     *
     * @param user
     */
    private void ensureUserDeptNonNull(User user) {
        // Checked before the scope is read, so a user with no departments fails the request even
        // when their scope is only SELF.
        if (CollectionUtils.isEmpty(user.getDeptList())) {
            String msg = "用户无所属部门，查询数据权限失败：" + user.getId();
            log.warn(msg);
            throw new TakinWebException(UserExceptionCode.DATA_PERMISSION_DENY_ERROR, msg);
        }
    }
}
