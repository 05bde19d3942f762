package io.miroren.takin.common.beans.response;

import lombok.Data;

/**
 * Stand-in for the host's response envelope: the data, or the error code and message.
 */
@Data
public class ResponseResult<T> {
    private Boolean success;
    private T data;
    private String errorCode;
    private String errorMsg;

    public static <T> ResponseResult<T> success(T data) {
        ResponseResult<T> result = new ResponseResult<>();
        result.setSuccess(Boolean.TRUE);
        result.setData(data);
        return result;
    }

    public static <T> ResponseResult<T> fail(String errorCode, String errorMsg) {
        ResponseResult<T> result = new ResponseResult<>();
        result.setSuccess(Boolean.FALSE);
        result.setErrorCode(errorCode);
        result.setErrorMsg(errorMsg);
        return result;
    }
}
