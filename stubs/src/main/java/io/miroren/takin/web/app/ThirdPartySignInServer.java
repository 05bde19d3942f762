package io.miroren.takin.web.app;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the three third-party sign-in services: a small HTTP server on loopback (port from
 * thirdparty.signin.port) answering the token and profile calls of each strategy under /renshou,
 * /sto and /zto. A known authorization code is "code-" and a user name; its access token is
 * "token-" and the same name. Any other code or token gets that service's error answer.
 */
@Component
public class ThirdPartySignInServer {
    private static final String CODE_PREFIX = "code-";
    private static final String TOKEN_PREFIX = "token-";

    @Value("${thirdparty.signin.port}")
    private int port;
    private HttpServer server;

    @PostConstruct
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/renshou/token", exchange -> answer(exchange, params -> {
            String user = userOf(params.get("code"), CODE_PREFIX);
            return user == null ? renShouError("invalid_grant") : new JSONObject().fluentPut("access_token",
                TOKEN_PREFIX + user);
        }));
        server.createContext("/renshou/profile", exchange -> answer(exchange, params -> {
            String user = userOf(params.get("access_token"), TOKEN_PREFIX);
            return user == null ? renShouError("invalid_token") : new JSONObject().fluentPut("userInfo",
                new JSONObject().fluentPut("work_no", user));
        }));
        server.createContext("/sto/profile", exchange -> answer(exchange, params -> {
            String user = userOf(params.get("authorizationCode"), CODE_PREFIX);
            return user == null ? new JSONObject().fluentPut("Status", false).fluentPut("StatusCode", "401")
                .fluentPut("StatusMessage", "授权码无效") : new JSONObject().fluentPut("Status", true)
                .fluentPut("UserInfo", new JSONObject().fluentPut("Code", user).fluentPut("UserName", user));
        }));
        server.createContext("/zto/token", exchange -> answer(exchange, params -> {
            String user = userOf(params.get("code"), CODE_PREFIX);
            return user == null ? ztoError("invalid_code") : new JSONObject().fluentPut("access_token",
                TOKEN_PREFIX + user).fluentPut("openid", user).fluentPut("expires_in", 7200);
        }));
        server.createContext("/zto/profile", exchange -> answer(exchange, params -> {
            String user = userOf(params.get("access_token"), TOKEN_PREFIX);
            return user == null ? ztoError("invalid_token") : new JSONObject().fluentPut("nickname", user)
                .fluentPut("open_id", user);
        }));
        server.start();
    }

    @PreDestroy
    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private static String userOf(String value, String prefix) {
        return value != null && value.startsWith(prefix) && value.length() > prefix.length()
            ? value.substring(prefix.length()) : null;
    }

    private static JSONObject renShouError(String error) {
        return new JSONObject().fluentPut("error", new JSONArray().fluentAdd(error))
            .fluentPut("msg", new JSONArray().fluentAdd("认证失败"));
    }

    private static JSONObject ztoError(String error) {
        return new JSONObject().fluentPut("error", error).fluentPut("message", "认证失败");
    }

    private static void answer(HttpExchange exchange, Function<Map<String, String>, Object> handler)
        throws IOException {
        Map<String, String> params = new HashMap<>(HttpUtil.decodeParamMap(exchange.getRequestURI().getRawQuery(),
            StandardCharsets.UTF_8));
        params.putAll(HttpUtil.decodeParamMap(new String(exchange.getRequestBody().readAllBytes(),
            StandardCharsets.UTF_8), StandardCharsets.UTF_8));
        byte[] body = JSON.toJSONString(handler.apply(params)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
