package com.zenvolio.app.module.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.LiveItem;

import java.util.List;

/**
 * 直播内容列表的适配器，显示LiveContentListActivity持有的内容列表。
 */
public class LiveItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LiveItem> list;
    private LiveInfo liveInfo;
    private LiveContentListActivity activity;

    public LiveItemListAdapter(List<LiveItem> list, LiveInfo liveInfo, LiveContentListActivity activity) {
        this.list = list;
        this.liveInfo = liveInfo;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * 页面销毁时调用。
     */
    public void onDestroy() {
    }

    /**
     * 页面暂停时调用。
     */
    public void onPause() {
    }

    /**
     * 一行内容的ViewHolder。
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
