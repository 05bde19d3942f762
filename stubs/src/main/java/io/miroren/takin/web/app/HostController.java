package io.miroren.takin.web.app;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.common.beans.annotation.ModuleCode;
import io.miroren.takin.common.beans.response.ResponseResult;
import io.miroren.takin.web.common.exception.TakinWebException;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.desing.strategy.login.ThirdPartyStrategyFactory;
import io.miroren.takin.web.plugin.user.pojo.dto.ThirdPartyStrategyDTO;
import io.miroren.takin.web.plugin.user.pojo.vo.login.ThirdPartyUserVO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the host's controllers, under /api/ so that the plug-in's interceptors apply: calls
 * a plug-in API (named under the api package, such as asset.EeCloudAccountApi) with the JSON body,
 * answers the data scope that the interceptors left for the request, and the third-party
 * sign-in's redirect URL and user info. Errors are answered as JSON with status 500.
 */
@RestController
@RequestMapping("/api")
public class HostController {
    private static final String API_PACKAGE = "io.miroren.takin.ee.web.diff.api";

    @Resource
    private ApplicationContext applicationContext;
    @Resource
    private ObjectMapper objectMapper;
    @Resource
    private ThirdPartyStrategyFactory thirdPartyStrategyFactory;

    @PostMapping("/{api}/{method}")
    public ResponseResult<Object> call(@PathVariable String api, @PathVariable String method,
        @RequestBody(required = false) JsonNode body) throws Throwable {
        Class<?> apiType = Class.forName(API_PACKAGE + "." + api);
        Method apiMethod = Arrays.stream(apiType.getMethods()).filter(m -> m.getName().equals(method)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("接口不存在: " + api + "." + method));
        Object argument = objectMapper.convertValue(body, apiMethod.getParameterTypes()[0]);
        try {
            return ResponseResult.success(apiMethod.invoke(applicationContext.getBean(apiType), argument));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @GetMapping("/scope")
    public ResponseResult<Map<String, List<Long>>> scope() {
        return ResponseResult.success(new LinkedHashMap<>(TakinWebRestContext.getAuth()));
    }

    @ModuleCode("pressureTestManage_pressureTestReport")
    @GetMapping("/scope/report")
    public ResponseResult<Map<String, List<Long>>> reportScope() {
        return scope();
    }

    @PostMapping("/thirdParty/redirectUrl")
    public ResponseResult<String> redirectUrl(@RequestBody ThirdPartyStrategyDTO dto) {
        return ResponseResult.success(thirdPartyStrategyFactory.getThirdPartyStrategy(dto).getRedirectUrl(dto));
    }

    @PostMapping("/thirdParty/userInfo")
    public ResponseResult<ThirdPartyUserVO> userInfo(@RequestBody ThirdPartyStrategyDTO dto) {
        return ResponseResult.success(thirdPartyStrategyFactory.getThirdPartyStrategy(dto).getUserInfo(dto));
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<ResponseResult<Object>> error(Exception e) {
        String code = HttpStatus.INTERNAL_SERVER_ERROR.toString();
        if (e instanceof TakinCloudException) {
            code = ((TakinCloudException)e).getEx().getErrorCode();
        } else if (e instanceof TakinWebException) {
            code = ((TakinWebException)e).getEx().getErrorCode();
        }
        return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(ResponseResult.fail(code, e.getMessage()));
    }
}
