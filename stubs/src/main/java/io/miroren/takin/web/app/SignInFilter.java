package io.miroren.takin.web.app;

import io.miroren.takin.cloud.common.utils.CloudPluginUtils;
import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.miroren.takin.web.common.util.JsonUtil;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.entity.old.User;
import io.miroren.takin.web.plugin.user.pojo.result.DeptQueryResult;

import java.io.IOException;
import java.util.Comparator;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in for the host's sign-in: takes the signed-in user as JSON from the "user" header, with
 * its tenant from the "tenantId" header, sets it in TakinWebRestContext
 * (with its lowest department, the one of the highest level) and in the host's current context,
 * and clears both when the request ends.
 */
@Component
public class SignInFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
        throws ServletException, IOException {
        String userJson = request.getHeader("user");
        try {
            if (userJson != null) {
                User user = JsonUtil.json2Bean(userJson, User.class);
                TakinWebRestContext.setUser(user);
                if (user.getDeptList() != null) {
                    user.getDeptList().stream().max(Comparator.comparing(DeptQueryResult::getLevel))
                        .ifPresent(dept -> TakinWebRestContext.setDeptLowestId(dept.getId()));
                }
                ContextExt context = new ContextExt();
                context.setUserId(user.getId());
                context.setTenantId(NumberUtils.createLong(request.getHeader("tenantId")));
                CloudPluginUtils.setContext(context);
            }
            chain.doFilter(request, response);
        } finally {
            TakinWebRestContext.clear();
            CloudPluginUtils.clearContext();
        }
    }
}
