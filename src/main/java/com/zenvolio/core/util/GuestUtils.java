package com.zenvolio.core.util;

import com.zenvolio.core.BaseApplication;

/** Whether nobody is signed in. */
public class GuestUtils {
    public static boolean isGuest() {
        return BaseApplication.getCurrentUserId() == 0;
    }
}
