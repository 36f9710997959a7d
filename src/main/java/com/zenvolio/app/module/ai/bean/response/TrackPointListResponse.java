package com.zenvolio.app.module.ai.bean.response;

import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/**
 * 路线点列表的返回，数据在data中（可能为null）。
 */
public class TrackPointListResponse extends BaseResponse {

    private List<TrackPoint> data;

    public List<TrackPoint> getData() {
        return data;
    }
}
