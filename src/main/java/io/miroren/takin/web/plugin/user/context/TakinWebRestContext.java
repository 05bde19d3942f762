/*
 * Holds per-thread request state in three static ThreadLocals: the user, its lowest department id,
 * and a map of allowed-id lists. The map's keys are an action name followed by AllowDeptIdList or
 * AllowUserIdList. Any code on the same thread reads what an earlier step set. setEmptyAuth,
 * clearAuth and the per-action setters fill the map, and clear drops every value so that a reused
 * thread starts fresh.
 */
package io.miroren.takin.web.plugin.user.context;

import io.miroren.takin.web.plugin.user.entity.old.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rest 上下文, bound to the request's thread: the signed-in user, its lowest department, and for
 * each action the department ids and user ids whose data it may reach. A list that is absent puts
 * no restriction; an empty one allows nothing.
 */
public class TakinWebRestContext {
    private static final String QUERY = "query";
    private static final String UPDATE = "update";
    private static final String DELETE = "delete";
    private static final String ENABLE_DISABLE = "enableDisable";
    private static final String START_STOP = "startStop";
    private static final String DOWNLOAD = "download";
    /**
     * Fixed order of the six actions. setEmptyAuth walks this list and creates two lists per
     * action, twelve entries in all.
     */
    private static final List<String> ACTIONS = Arrays.asList(QUERY, UPDATE, DELETE, ENABLE_DISABLE, START_STOP,
        DOWNLOAD);
    /**
     * Suffixes added after an action name to form the map keys, e.g. update plus AllowUserIdList
     * gives updateAllowUserIdList.
     */
    private static final String DEPT_ID_LIST = "AllowDeptIdList";
    private static final String USER_ID_LIST = "AllowUserIdList";

    private static final ThreadLocal<User> USER = new ThreadLocal<>();
    private static final ThreadLocal<Long> DEPT_LOWEST_ID = new ThreadLocal<>();
    /**
     * withInitial gives each thread its own empty LinkedHashMap on the first get, so AUTH.get() is
     * never null, even right after clear. Key insertion order is kept.
     */
    private static final ThreadLocal<Map<String, List<Long>>> AUTH = ThreadLocal.withInitial(LinkedHashMap::new);

    public static User getUser() {
        return USER.get();
    }

    public static void setUser(User user) {
        USER.set(user);
    }

    public static Long getDeptLowestId() {
        return DEPT_LOWEST_ID.get();
    }

    public static void setDeptLowestId(Long deptLowestId) {
        DEPT_LOWEST_ID.set(deptLowestId);
    }

    /**
     * The lists by name, such as queryAllowDeptIdList.
     */
    public static Map<String, List<Long>> getAuth() {
        return AUTH.get();
    }

    /**
     * Sets every list empty: nothing is allowed yet.
     */
    public static void setEmptyAuth() {
        // Overwrites any list already stored under the same key, so calling this after a setter
        // discards that setter's list.
        ACTIONS.forEach(action -> {
            AUTH.get().put(action + DEPT_ID_LIST, new ArrayList<>());
            AUTH.get().put(action + USER_ID_LIST, new ArrayList<>());
        });
    }

    /**
     * Removes every list: no restriction.
     */
    public static void clearAuth() {
        // Empties the map but leaves it bound to the thread, unlike clear.
        AUTH.get().clear();
    }

    /**
     * Removes all that this thread holds, when its request ends.
     */
    public static void clear() {
        USER.remove();
        DEPT_LOWEST_ID.remove();
        AUTH.remove();
    }

    public static void setDeptAndRemoveUserQueryAllowDeptIdList(List<Long> deptIdList) {
        setDeptAndRemoveUser(QUERY, deptIdList);
    }

    public static void setDeptAndRemoveUserUpdateAllowDeptIdList(List<Long> deptIdList) {
        setDeptAndRemoveUser(UPDATE, deptIdList);
    }

    public static void setDeptAndRemoveUserDeleteAllowDeptIdList(List<Long> deptIdList) {
        setDeptAndRemoveUser(DELETE, deptIdList);
    }

    public static void setDeptAndRemoveUserEnableDisableAllowDeptIdList(List<Long> deptIdList) {
        setDeptAndRemoveUser(ENABLE_DISABLE, deptIdList);
    }

    public static void setDeptAndRemoveUserStartStopAllowDeptIdList(List<Long> deptIdList) {
        setDeptAndRemoveUser(START_STOP, deptIdList);
    }

    public static void setDeptAndRemoveUserDownloadAllowDeptIdList(List<Long> deptIdList) {
        setDeptAndRemoveUser(DOWNLOAD, deptIdList);
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show in the
     * context.
     */
    public static void setQueryAllowUserIdList(List<Long> userIdList) {
        AUTH.get().put(QUERY + USER_ID_LIST, userIdList);
    }

    public static void setUpdateAllowUserIdList(List<Long> userIdList) {
        AUTH.get().put(UPDATE + USER_ID_LIST, userIdList);
    }

    public static void setDeleteAllowUserIdList(List<Long> userIdList) {
        AUTH.get().put(DELETE + USER_ID_LIST, userIdList);
    }

    public static void setEnableDisableAllowUserIdList(List<Long> userIdList) {
        AUTH.get().put(ENABLE_DISABLE + USER_ID_LIST, userIdList);
    }

    public static void setStartStopAllowUserIdList(List<Long> userIdList) {
        AUTH.get().put(START_STOP + USER_ID_LIST, userIdList);
    }

    public static void setDownloadAllowUserIdList(List<Long> userIdList) {
        AUTH.get().put(DOWNLOAD + USER_ID_LIST, userIdList);
    }

    /**
     * Setting the department list removes the same action's user list; the key is removed rather
     * than emptied, which per the class rule leaves users unrestricted for that action.
     */
    private static void setDeptAndRemoveUser(String action, List<Long> deptIdList) {
        AUTH.get().put(action + DEPT_ID_LIST, deptIdList);
        AUTH.get().remove(action + USER_ID_LIST);
    }
}
