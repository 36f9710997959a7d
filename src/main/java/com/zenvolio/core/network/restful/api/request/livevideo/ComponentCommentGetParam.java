/*
 * Params for the comment list call. The constructor fixes the URL and response class, and every
 * setter also writes its value into the ApiParam form map under the field's name. The body
 * therefore holds only the values that were set, while unset getters return Java defaults such as
 * 0, false or null.
 */
package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.network.restful.api.ApiParam;

/**
 * Comment list params with URL and {@link ComponentCommentGetResponse}; no Handler or UI, so safe off the main thread.
 */
public class ComponentCommentGetParam extends ApiParam {

    /**
     * Relative path; ApiRequest prefixes it through Url.getApiUrl.
     */
    public static final String URL = "api/comment/list";

    private String accessToken;
    private long apiIid;
    private long apiCtime;
    private String apiKeyPoint;
    private boolean lt;
    private int pageSize;

    public ComponentCommentGetParam(String accessToken) {
        setUrl(URL);
        setResponseClazz(ComponentCommentGetResponse.class);
        this.accessToken = accessToken;
        // A null token is not sent, and getAccessToken then returns null.
        if (accessToken != null) {
            putParam("accessToken", accessToken);
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getApiIid() {
        return apiIid;
    }

    public void setApiIid(long apiIid) {
        this.apiIid = apiIid;
        // Each call overwrites the same key: setApiIid(5) then setApiIid(9) sends "9".
        putParam("apiIid", apiIid);
    }

    public long getApiCtime() {
        return apiCtime;
    }

    public void setApiCtime(long apiCtime) {
        this.apiCtime = apiCtime;
        putParam("apiCtime", apiCtime);
    }

    public String getApiKeyPoint() {
        return apiKeyPoint;
    }

    public void setApiKeyPoint(String apiKeyPoint) {
        this.apiKeyPoint = apiKeyPoint;
        // A null value is not written to the map.
        if (apiKeyPoint != null) {
            putParam("apiKeyPoint", apiKeyPoint);
        }
    }

    public boolean isLt() {
        return lt;
    }

    public void setLt(boolean lt) {
        this.lt = lt;
        // Sent as "true" or "false".
        putParam("lt", lt);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        putParam("pageSize", pageSize);
    }
}
