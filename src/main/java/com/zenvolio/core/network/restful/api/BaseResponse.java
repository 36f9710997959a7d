package com.zenvolio.core.network.restful.api;

/** What every API reply carries. */
public class BaseResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
