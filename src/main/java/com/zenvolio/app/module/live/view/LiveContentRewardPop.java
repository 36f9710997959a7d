/*
 * Shows a bottom popup for rewarding an item's sender. It fills a row with one button per preset
 * amount from a string array, plus an "other" button. Every tap closes the popup. A preset tap
 * passes the parsed amount to rewardNum, and the other button calls rewardOtherNum. The popup is
 * built again on each call, and nothing is kept between showings.
 */
package com.zenvolio.app.module.live.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.app3074.R;

/** Reward pop for an item's sender: a preset amount in yuan (R.array.live_reward_amounts) or "other". */
public class LiveContentRewardPop {

    public static void initPopupWindow(LiveItem item, LayoutInflater inflater, View parent, final SelectListener listener) {
        View view = inflater.inflate(R.layout.pop_live_reward, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(R.id.tvRewardTitle)).setText("打赏 " + item.getSenderName());
        LinearLayout llAmounts = (LinearLayout) view.findViewById(R.id.llRewardAmounts);
        // Each array entry must be a numeric string. The same string is shown with the 元 suffix
        // and parsed on tap, so "10" is shown as "10元" and passed as 10.0.
        for (final String amount : view.getResources().getStringArray(R.array.live_reward_amounts)) {
            TextView tvAmount = new TextView(view.getContext());
            tvAmount.setGravity(Gravity.CENTER);
            tvAmount.setText(amount + "元");
            tvAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    listener.rewardNum(Double.valueOf(amount));
                }
            });
            // A width of 0 with weight 1 splits the row evenly, so four amounts each get a quarter
            // of its width.
            llAmounts.addView(tvAmount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        view.findViewById(R.id.tvRewardOther).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.rewardOtherNum();
            }
        });
        // The popup is full width and pinned to the bottom of parent's window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface SelectListener {

        void rewardNum(double money);

        void rewardOtherNum();
    }
}
