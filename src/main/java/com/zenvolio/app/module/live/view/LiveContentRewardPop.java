package com.zenvolio.app.module.live.view;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvolio.app.module.live.bean.LiveItem;

/**
 * 打赏弹窗：为一条内容的发送者选择预设金额或自定义金额。
 */
public class LiveContentRewardPop {

    /**
     * 在parent上弹出打赏弹窗，选择结果回调给listener。
     */
    public static void initPopupWindow(LiveItem item, LayoutInflater inflater, View parent, SelectListener listener) {
    }

    /**
     * 打赏选择回调：预设金额（元）或选择其他金额。
     */
    public interface SelectListener {

        void rewardNum(double money);

        void rewardOtherNum();
    }
}
