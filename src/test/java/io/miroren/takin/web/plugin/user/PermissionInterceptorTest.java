/*
 * Sends real HTTP requests to the running server and checks what the permission interceptors
 * decide: whether a user may call a URL, and what data scope they give for query, update and
 * delete. The user is sent as a JSON header, together with a tenant and an optional module code
 * header. The department rows inserted before each test let the interceptor find a department's
 * children. Every user has id 7, the departments 2 and 4, and a level map built from the
 * constants.
 */
package io.miroren.takin.web.plugin.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.miroren.takin.PluginTestSupport;
import io.miroren.takin.web.plugin.user.config.intercepter.DataQueryAuthInterceptor;
import io.miroren.takin.web.plugin.user.entity.old.User;
import io.miroren.takin.web.plugin.user.pojo.result.DeptQueryResult;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import static io.miroren.takin.PluginTestSupport.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Through HTTP on the running host, with the interceptors as the plug-in registers them. The
 * departments: 1 (level 1) over 2 (level 2) over 4 and 5 (level 3); 6 (level 4) is under 4.
 */
class PermissionInterceptorTest {
    /**
     * The tests read the scope back from the response's data object when calling this path.
     */
    private static final String SCOPE = "/api/scope";
    /**
     * Each constant has the same id, parent and level as a row inserted in setUp.
     */
    private static final DeptQueryResult DEPT_2 = dept(2L, 1L, 2);
    private static final DeptQueryResult DEPT_4 = dept(4L, 2L, 3);
    private static final DeptQueryResult DEPT_5 = dept(5L, 2L, 3);
    private static final DeptQueryResult DEPT_6 = dept(6L, 4L, 4);

    private final HttpClient client = HttpClient.newHttpClient();

    @BeforeEach
    void setUp() {
        PluginTestSupport.clearTables();
        // Department 3 is never inserted. 4 and 5 hang under 2, and 6 hangs under 4.
        bean(JdbcTemplate.class).batchUpdate("INSERT INTO t_dept (id, parent_id, level) VALUES (?, ?, ?)",
            List.of(new Object[] {1, null, 1}, new Object[] {2, 1, 2}, new Object[] {4, 2, 3},
                new Object[] {5, 2, 3}, new Object[] {6, 4, 4}));
    }

    @Test
    void menuCheckPassesAdminsAndListedUrlsAndRefusesOthersWith401() throws Exception {
        // Without a user header the request passes and the body is empty.
        HttpResponse<String> noUser = get(SCOPE, null, null);
        assertEquals(200, noUser.statusCode());
        assertEquals("", noUser.body());
        assertEquals(200, get(SCOPE, user("admin", null, null), null).statusCode());
        // A name of admin followed by a tenant suffix is still treated as an admin, with no URLs
        // listed.
        assertEquals(200, get(SCOPE, user("admin@tenant1", null, null), null).statusCode());

        // A user whose URL list lacks the path is refused with 401, and a JSON body carries the
        // message and the status.
        HttpResponse<String> refused = get(SCOPE, user("bob", List.of("/api/other"), Map.of()), null);
        assertEquals(401, refused.statusCode());
        JSONObject body = JSON.parseObject(refused.body());
        assertEquals("权限不足, 用户无菜单权限!", body.getString("msg"));
        assertEquals(401, body.getIntValue("status"));
        assertEquals(200, get(SCOPE, user("bob", List.of(SCOPE), Map.of()), null).statusCode());
    }

    @Test
    void scopeOfSelfAllowsTheUsersOwnDataAndAnAdminIsUnrestricted() throws Exception {
        // Permission keys are the module code, an underscore and the action. A value of 0 limits
        // the action to the user's own id, 7. Delete is not granted, so its list is empty.
        JSONObject scope = scope(SCOPE, user("bob", List.of(SCOPE), Map.of("m_query", List.of(0),
            "m_update", List.of(0))), "m");
        assertEquals(List.of(), scope.getJSONArray("queryAllowDeptIdList"));
        assertEquals(List.of(7), scope.getJSONArray("queryAllowUserIdList"));
        assertEquals(List.of(7), scope.getJSONArray("updateAllowUserIdList"));
        assertEquals(List.of(), scope.getJSONArray("deleteAllowUserIdList"));
        // An admin gets an empty data map, meaning no restriction.
        assertEquals(Map.of(), scope(SCOPE, user("admin", null, null), "m"));
    }

    @Test
    void scopeOfADepartmentLevelCoversItAndItsChildren() throws Exception {
        // A list can hold several values. Update's 2 and 3 together give department 2 and every
        // department under it.
        User user = user("bob", List.of(SCOPE), Map.of("m_query", List.of(0, 2), "m_update", List.of(3, 2)));
        JSONObject scope = scope(SCOPE, user, "m");
        // 2 covers 4 and 5, and 4 covers 6, which gives 2, 4, 5, 6.
        assertEquals(List.of(2, 4, 5, 6), scope.getJSONArray("updateAllowDeptIdList"));
        assertFalse(scope.containsKey("updateAllowUserIdList"));
        // The query starts at the lowest department, 4, and is cut to the user's own.
        assertEquals(List.of(4), scope.getJSONArray("queryAllowDeptIdList"));
        DataQueryAuthInterceptor interceptor = bean(DataQueryAuthInterceptor.class);
        // The flag is a private field of the shared bean, so it is changed by reflection. The
        // finally block puts it back so that other tests see it off.
        ReflectionTestUtils.setField(interceptor, "lianTong", true);
        try {
            // With the flag on, the query takes department 4 and its child 6.
            assertEquals(List.of(4, 6), scope(SCOPE, user, "m").getJSONArray("queryAllowDeptIdList"));
        } finally {
            ReflectionTestUtils.setField(interceptor, "lianTong", false);
        }
    }

    @Test
    void scopeTakesTheHandlersModuleOrTheHeaderAndDashboardsTheirPages() throws Exception {
        // The user holds an app-management permission and a report permission, and the report
        // permission has a longer module code.
        User user = user("bob", List.of(SCOPE, SCOPE + "/report"), Map.of("appManage_query", List.of(2),
            "pressureTestManage_pressureTestReport_query", List.of(0)));
        // A dashboard module header takes the app-management permission, 2, which gives department
        // 4. Update is limited to the user's own id, 7.
        JSONObject dashboard = scope(SCOPE, user, "dashboard_appManage");
        assertEquals(List.of(4), dashboard.getJSONArray("queryAllowDeptIdList"));
        assertEquals(List.of(7), dashboard.getJSONArray("updateAllowUserIdList"));
        // On the report page the handler's own module is used, not the header, so permission 0
        // limits the query to user 7.
        JSONObject report = scope(SCOPE + "/report", user, "appManage");
        assertEquals(List.of(7), report.getJSONArray("queryAllowUserIdList"));
    }

    @Test
    void scopeRefusesAUserWithoutDepartment() throws Exception {
        User user = user("bob", List.of(SCOPE), Map.of("m_query", List.of(0)));
        // With no departments the scope cannot be worked out, and the server answers 500 with the
        // web-user-0001 error code.
        user.setDeptList(null);
        HttpResponse<String> response = get(SCOPE, user, "m");
        assertEquals(500, response.statusCode());
        assertEquals("web-user-0001", JSON.parseObject(response.body()).getString("errorCode"));
    }

    private JSONObject scope(String path, User user, String moduleCode) throws Exception {
        HttpResponse<String> response = get(path, user, moduleCode);
        // The body is passed as the failure message, so an unexpected status shows the server's
        // error.
        assertEquals(200, response.statusCode(), response.body());
        return JSON.parseObject(response.body()).getJSONObject("data");
    }

    private HttpResponse<String> get(String path, User user, String moduleCode) throws IOException,
        InterruptedException {
        // Spring Boot puts the port the server actually bound into this property.
        String port = PluginTestSupport.context().getEnvironment().getProperty("local.server.port");
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path));
        if (user != null) {
            request.header("user", new ObjectMapper().writeValueAsString(user)).header("tenantId", "1");
        }
        if (moduleCode != null) {
            request.header("moduleCode", moduleCode);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * A null list or map is passed on as null. The admin checks rely on that.
     */
    private static User user(String name, List<String> urls, Map<String, List<Integer>> permissionData) {
        User user = new User();
        user.setId(7L);
        user.setName(name);
        user.setPermissionUrl(urls);
        user.setPermissionData(permissionData);
        user.setDeptList(List.of(DEPT_2, DEPT_4));
        // The keys are department levels 2 to 4, each with the departments at that level.
        user.setLevelDeptList(Map.of(2, List.of(DEPT_2), 3, List.of(DEPT_4, DEPT_5), 4, List.of(DEPT_6)));
        return user;
    }

    private static DeptQueryResult dept(Long id, Long parentId, Integer level) {
        DeptQueryResult dept = new DeptQueryResult();
        dept.setId(id);
        dept.setParentId(parentId);
        dept.setLevel(level);
        return dept;
    }
}
