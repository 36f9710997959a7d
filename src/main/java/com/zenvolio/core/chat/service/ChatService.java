/*
 * Service that keeps a process-wide registry of ShoppingSysMsgCallback listeners in a static list;
 * binding is not supported. Registration, removal and reads all lock on the list itself.
 */
package com.zenvolio.core.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvolio.core.util.handler.ShoppingSysMsgCallback;

import java.util.ArrayList;
import java.util.List;

/** Chat service: holds the registered shopping system-message listeners. */
public class ChatService extends Service {

    /**
     * Static, so registrations outlive any service instance and stay until removed explicitly.
     */
    private static final List<ShoppingSysMsgCallback> businessSystemMsgListeners =
            new ArrayList<ShoppingSysMsgCallback>();

    /** Registers a listener once. */
    public static void setBusinessSystemMsgListener(ShoppingSysMsgCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (businessSystemMsgListeners) {
            // contains relies on equals, so registering the same callback twice keeps one entry;
            // null was already ignored above.
            if (!businessSystemMsgListeners.contains(callback)) {
                businessSystemMsgListeners.add(callback);
            }
        }
    }

    public static void removeBusinessSystemMsgListener(ShoppingSysMsgCallback callback) {
        synchronized (businessSystemMsgListeners) {
            businessSystemMsgListeners.remove(callback);
        }
    }

    /** A copy. */
    public static List<ShoppingSysMsgCallback> getBusinessSystemMsgListeners() {
        synchronized (businessSystemMsgListeners) {
            // The copy lets callers iterate without holding the lock, even while listeners
            // register or remove themselves.
            return new ArrayList<ShoppingSysMsgCallback>(businessSystemMsgListeners);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
