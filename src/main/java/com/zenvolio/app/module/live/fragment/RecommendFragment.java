/*
 * Shows a live's recommended business items in a ListView with a close button, and sends every
 * click to the hosting LiveContentListActivity. setRecommendList can run before or after
 * onCreateView. If it runs before, the stored list is handed to the adapter when the view is
 * built. If it runs after, the adapter is refilled, and the row delete listener is set or cleared
 * by comparing the live's rid with the user's role for the bound interest. A click on anything
 * other than the close button is treated as a delete of the item stored in the view's tag.
 */
package com.zenvolio.app.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.video.adapter.BusinessItemAdapter;
import com.zenvolio.core.video.bean.BusinessItem;

import java.util.List;

/** A live's recommendations panel; the live's owner may delete an item. */
public class RecommendFragment extends SuperFragment {

    /**
     * Set through setLiveInfo; while it is null the owner check is false and no delete listener is
     * set.
     */
    private LiveInfo liveInfo;
    private List<BusinessItem> recommendList;
    private BusinessItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        rootView.findViewById(R.id.tvRecommendClose).setOnClickListener(this);
        // The list may still be null here; the adapter receives whatever setRecommendList stored
        // before the view existed.
        adapter = new BusinessItemAdapter(activity, recommendList);
        ((ListView) rootView.findViewById(R.id.lvRecommend)).setAdapter(adapter);
        return rootView;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setRecommendList(List<BusinessItem> recommendList) {
        this.recommendList = recommendList;
        if (adapter != null) {
            // The user is the owner only when the live's rid equals their role id for the
            // activity's bound interest id.
            boolean isOwner = liveInfo != null
                    && liveInfo.getRid() == BaseApplication.getRoleIdByInterestId(activity.getBindIid());
            // Passing this makes the fragment's onClick receive the adapter's delete taps; passing
            // null turns those taps off for non-owners.
            adapter.setDeleteListener(isOwner ? this : null);
            adapter.setEntities(recommendList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view is a delete tap: the tag must hold a BusinessItem, and the host activity
        // must be a LiveContentListActivity or the casts fail.
        if (v.getId() == R.id.tvRecommendClose) {
            ((LiveContentListActivity) activity).closeRecommendLayout();
        } else {
            ((LiveContentListActivity) activity).updateRecommends((BusinessItem) v.getTag(), 0);
        }
    }
}
