package com.zenvolio.core.network.restful.api.request.livevideo;

import com.zenvolio.core.network.restful.api.ApiParam;

/**
 * 评论列表请求参数：自带地址 "api/comment/list" 和返回类型 {@link ComponentCommentGetResponse}。
 * 只保存参数，不碰 Handler 和界面，可在后台线程创建。
 */
public class ComponentCommentGetParam extends ApiParam {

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
        if (apiKeyPoint != null) {
            putParam("apiKeyPoint", apiKeyPoint);
        }
    }

    public boolean isLt() {
        return lt;
    }

    public void setLt(boolean lt) {
        this.lt = lt;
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
