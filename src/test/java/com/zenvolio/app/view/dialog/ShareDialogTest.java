package com.zenvolio.app.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.zenvolio.TestSupport;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.util.share.BaseShareDialog;
import com.zenvolio.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareDialogTest.ShadowBaseShareDialog.class)
public class ShareDialogTest {

    @Implements(BaseShareDialog.class)
    public static class ShadowBaseShareDialog {
        static int shows;
        static CommonCard card;

        @Implementation
        public void show(Activity activity, CommonCard card) {
            shows++;
            ShadowBaseShareDialog.card = card;
        }
    }

    private StubServer server;
    private ActivityController<LiveContentListActivity> controller;
    private LiveContentListActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowBaseShareDialog.shows = 0;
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
    public void shareHandsOnTheLiveCardAndNothingBeforeItLoads() throws Exception {
        open(9999);
        activity.findViewById(R.id.rightIcon).performClick();
        assertEquals(0, ShadowBaseShareDialog.shows);
        controller.pause().stop().destroy();

        open(7001);
        TestSupport.idleUntil(() -> "雪山徒步直播".equals(((TextView) activity.findViewById(R.id.appBarTitle)).getText().toString()));
        activity.findViewById(R.id.rightIcon).performClick();
        assertEquals(1, ShadowBaseShareDialog.shows);
        assertEquals(68, new JSONObject(ShadowBaseShareDialog.card.getCardClick()).getInt("aid"));
    }

    @Test
    public void favouriteIsStoredAndTheIconTurnsCollected() throws Exception {
        open(7001);
        TextView tvFavorite = (TextView) activity.findViewById(R.id.tvFavorite);
        TestSupport.idleUntil(() -> tvFavorite.getCompoundDrawables()[0] != null);
        tvFavorite.performClick();
        TestSupport.idleUntil(() -> shadowOf(tvFavorite.getCompoundDrawables()[0]).getCreatedFromResId()
                == R.drawable.live_content_toolbar_icon_collect_pressed);
        assertTrue(server.getStore().find("lives", "id", "7001").get("collect").getAsBoolean());
    }
}
