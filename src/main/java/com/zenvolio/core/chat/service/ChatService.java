package com.zenvolio.core.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvolio.core.util.handler.ShoppingSysMsgCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天服务：接收消息，并通知已登记的商城系统消息监听者。
 */
public class ChatService extends Service {

    private static final List<ShoppingSysMsgCallback> businessSystemMsgListeners =
            new ArrayList<ShoppingSysMsgCallback>();

    /**
     * 登记商城系统消息监听者；同一个监听者只登记一次。
     */
    public static void setBusinessSystemMsgListener(ShoppingSysMsgCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (businessSystemMsgListeners) {
            if (!businessSystemMsgListeners.contains(callback)) {
                businessSystemMsgListeners.add(callback);
            }
        }
    }

    /**
     * 移除商城系统消息监听者。
     */
    public static void removeBusinessSystemMsgListener(ShoppingSysMsgCallback callback) {
        synchronized (businessSystemMsgListeners) {
            businessSystemMsgListeners.remove(callback);
        }
    }

    /**
     * 当前登记的监听者（副本）。
     */
    public static List<ShoppingSysMsgCallback> getBusinessSystemMsgListeners() {
        synchronized (businessSystemMsgListeners) {
            return new ArrayList<ShoppingSysMsgCallback>(businessSystemMsgListeners);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
