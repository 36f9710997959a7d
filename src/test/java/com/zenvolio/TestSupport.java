package com.zenvolio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.stub.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared test steps: the stand-in server, a signed-in user, and waiting for the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server on a free loopback port and points the app's settings at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseApplication.PREFS_SETTINGS, Context.MODE_PRIVATE)
                .edit()
                .putString(Url.KEY_API_BASE_URL, server.getBaseUrl())
                .putString("oss_endpoint", "http://127.0.0.1:" + server.getPort())
                .commit();
        return server;
    }

    /** Writes the preferences the sign-in flow would write: one role in the given interest. */
    public static void signIn(long userId, long roleId, long interestId, String imgPath, String nickname) {
        String role = "[{\"id\":" + roleId + ",\"interestId\":" + interestId + ",\"imgPath\":\""
                + imgPath + "\",\"nickname\":\"" + nickname + "\"}]";
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseApplication.PREFS_USER, Context.MODE_PRIVATE)
                .edit()
                .putLong(BaseApplication.KEY_USER_ID, userId)
                .putString(BaseApplication.KEY_ACCESS_TOKEN, "token-" + userId)
                .putString(BaseApplication.KEY_ROLES, role)
                .commit();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
