package com.zenvolio.app.module.ai.bean.response;

import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.core.network.restful.api.BaseResponse;

import java.util.List;

/**
 * Route point list reply; the points are in data (may be null).
 */
public class TrackPointListResponse extends BaseResponse {

    private List<TrackPoint> data;

    public List<TrackPoint> getData() {
        return data;
    }
}
