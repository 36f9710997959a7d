package com.zenvolio.core.network.restful.api;

/**
 * What every API reply carries: whether it succeeded and a message.
 */
public class BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
