/*
 * Tests the share dialog and favourite button on the live content page, as a user signed in as
 * role 603 with iid 3074, against a fresh stub server per test. open() builds the page for one
 * live id through its newIntent factory. tearDown pauses, stops and destroys only the controller
 * built last, so a test that opens a second page must shut the first one itself.
 */
package com.zenvolio.app.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.zenvolio.TestSupport;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private StubServer server;
    private ActivityController<LiveContentListActivity> controller;
    private LiveContentListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(3, 603, 3074, "", "路人甲");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private void open(long liveId) {
        controller = Robolectric.buildActivity(LiveContentListActivity.class,
                LiveContentListActivity.newIntent(RuntimeEnvironment.getApplication(), liveId)).setup();
        activity = controller.get();
    }

    @Test
    public void shareDialogOpensOnlyOnceTheLiveCardIsLoaded() throws Exception {
        // Live 9999 gives no card, so the share icon shows a progress dialog instead of the share
        // list.
        open(9999);
        activity.findViewById(R.id.rightIcon).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        controller.pause().stop().destroy();

        open(7001);
        // Waiting for the live's title in the app bar makes sure the card has loaded before the
        // share icon is tapped.
        TestSupport.idleUntil(() -> "雪山徒步直播".equals(((TextView) activity.findViewById(R.id.appBarTitle)).getText().toString()));
        activity.findViewById(R.id.rightIcon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("朋友圈", dialog.getListView().getAdapter().getItem(1));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        shadowOf(dialog).clickOnItem(0);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Item 0 shares a web page with aid 68, whose p parameter is the URL-encoded JSON
        // {"id":7001,"iid":3074}.
        assertEquals("http://www.zenvolio.example/app/page?aid=68&p=%7B%22id%22%3A7001%2C%22iid%22%3A3074%7D",
                sent.getStringExtra("_wxwebpageobject_webpageUrl"));
    }

    @Test
    public void favouriteIsStoredAndTheIconTurnsCollected() throws Exception {
        open(7001);
        TextView tvFavorite = activity.findViewById(R.id.tvFavorite);
        // The favourite icon appears only after the card loads, so the tap waits for it.
        TestSupport.idleUntil(() -> tvFavorite.getCompoundDrawables()[0] != null);
        tvFavorite.performClick();
        TestSupport.idleUntil(() -> shadowOf(tvFavorite.getCompoundDrawables()[0]).getCreatedFromResId()
                == R.drawable.live_content_toolbar_icon_collect_pressed);
        // The stub store's record for live 7001 must now have collect set to true.
        assertTrue(server.getStore().find("lives", "id", "7001").get("collect").getAsBoolean());
    }
}
