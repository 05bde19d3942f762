/*
 * Checks, before the handler runs, that the current user may open the requested URL, and rejects
 * the request otherwise. The user comes from TakinWebRestContext; a missing user stops the request
 * with no body written, and admins pass without a check. Other users are checked by
 * TakinAuthService against the request URI, and a refusal sends a 401 response with a JSON body.
 */
package io.miroren.takin.web.plugin.user.config.intercepter;

import com.alibaba.fastjson.JSON;

import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.entity.old.User;
import io.miroren.takin.web.plugin.user.service.auth.TakinAuthService;
import io.miroren.takin.web.plugin.user.util.AspectUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 描述:  校验当前用户是否拥有请求地址对应的菜单权限
 */
@Component
@Order(1)
public class MenuAuthInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(MenuAuthInterceptor.class);

    @Autowired
    private TakinAuthService takinAuthService;
    @Value("${liantong.menu: false}")
    private boolean lianTong;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
        throws IOException {
        User user = TakinWebRestContext.getUser();
        if (user == null) {
            return false;
        }
        if (AspectUtils.isAdmin(user)) {
            return true;
        }
        // getRequestURI gives the path without the query string, so permissions are matched on the
        // path alone.
        String url = request.getRequestURI();
        boolean hasPermission = takinAuthService.hasPermissionUrl(user, url);
        if (hasPermission) {
            return true;
        }
        String msg = "权限不足, 用户无菜单权限!";
        log.error("用户无菜单权限:{},{}", user.getName(), url);
        // The 401 carries this map as its JSON body.
        Map<String, Object> map = new HashMap<>(4);
        map.put("msg", msg);
        map.put("status", HttpStatus.UNAUTHORIZED.value());
        // Status, content type and encoding are set before getWriter, because the encoding must be
        // set before the writer is obtained to apply to it.
        response.setStatus(HttpStatus.UNAUTHORIZED.value());
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.getWriter().write(JSON.toJSONString(map));
        // Returning false stops the chain, so the handler never runs after the 401 body is
        // written.
        return false;
    }
}
