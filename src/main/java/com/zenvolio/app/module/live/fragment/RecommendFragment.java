package com.zenvolio.app.module.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.core.video.bean.BusinessItem;

import java.util.List;

/**
 * 直播的推荐商品面板。
 */
public class RecommendFragment extends Fragment {

    private LiveInfo liveInfo;
    private List<BusinessItem> recommendList;

    public RecommendFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setRecommedList(List<BusinessItem> recommendList) {
        this.recommendList = recommendList;
    }
}
