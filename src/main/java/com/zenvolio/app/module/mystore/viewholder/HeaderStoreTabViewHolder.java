/*
 * A RecyclerView header row that holds the store's two tabs and, in the distribution market screen
 * only, its back and share buttons. The constructor finds the views and hands the tabs and the
 * calendar icon to the shared BindTabViewClickStatus. Each bindHolder call then adjusts the
 * buttons for the hosting activity and passes the current tab choice to that same status object.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.app.module.mystore.activity.DistributionMarketActivity;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.SuperActivity;

public class HeaderStoreTabViewHolder extends RecyclerView.ViewHolder {

    private TextView eventTv;
    private TextView goodsTv;
    private ImageView backIv;
    private ImageView shareIv;
    private ImageView calendarIv;
    private BindTabViewClickStatus bindTabViewClickStatus;
    private SuperActivity activity;

    public HeaderStoreTabViewHolder(View itemView, BindTabViewClickStatus bindTabViewClickStatus){
        super(itemView);
        eventTv = (TextView) itemView.findViewById(R.id.eventTv);
        // The event tab starts selected, so a fresh header shows the event list as chosen until
        // bindHolder reports otherwise.
        eventTv.setSelected(true);
        goodsTv = (TextView) itemView.findViewById(R.id.goodsTv);
        backIv = (ImageView) itemView.findViewById(R.id.backIv);
        shareIv = itemView.findViewById(R.id.shareIv);
        calendarIv = (ImageView) itemView.findViewById(R.id.calendarIv);
        this.bindTabViewClickStatus = bindTabViewClickStatus;

        // The status object gets these views once, here, so it must be built before the holder and
        // reused across binds.
        bindTabViewClickStatus.addView(eventTv,goodsTv , calendarIv);
    }

    public void bindHolder(SuperActivity activity, boolean isGoods, RidShop ridShop){
        this.activity = activity;
        // Other activities keep the back and share icons at whatever visibility the layout gives
        // them.
        if(activity instanceof DistributionMarketActivity){
            if(backIv.getVisibility()==View.GONE){
                backIv.setVisibility(View.VISIBLE);
            }
            if(shareIv.getVisibility()==View.GONE){
                shareIv.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind, each one replacing the last, so the latest
            // activity passed in is the one that handles the clicks.
            shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DistributionMarketActivity)activity).shareDistributionList();
                }
            });
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
        }
        if(ridShop != null){
            // Any value other than 1 hides the goods tab, and nothing in this holder makes it
            // visible again on a later bind.
            if(ridShop.getHasShop() != 1){
                goodsTv.setVisibility(View.GONE);
            }
        }
        bindTabViewClickStatus.setIsGoodsList(isGoods);
    }
}
