/*
 * Covers the recommendations of live 7001 for role 601. The page starts a picker for a result,
 * keeps the chosen keys in the "lives" record's recomnds JSON and lists them in lvRecommend. pick
 * feeds a result intent back, waits for a new toast as the sign the reply was handled, then
 * compares the stored keys and the list length. Tests cover adding from RecommendListActivity,
 * deleting from the panel, moving a re-added key to the end, and the cap of six.
 */
package com.zenvolio.app.module.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.TestSupport;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.core.video.activity.RecommendListActivity;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    private StubServer server;
    private ActivityController<LiveContentListActivity> controller;
    private LiveContentListActivity activity;
    private ListView lvRecommend;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(1, 601, 3074, "", "主播阿青");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(LiveContentListActivity.class,
                LiveContentListActivity.newIntent(RuntimeEnvironment.getApplication(), 7001)).setup();
        activity = controller.get();
        lvRecommend = activity.findViewById(R.id.lvRecommend);
        // A nonempty list means the recommendations the stub starts with have loaded.
        TestSupport.idleUntil(() -> lvRecommend.getCount() > 0);
    }

    private String storedKeys() {
        // Reduces the stored JSON array to a comma list of keys. For example,
        // [{"key":"a"},{"key":"b"}] first becomes [a,b] and then a,b. This relies on key being the
        // first field of each object.
        return server.getStore().find("lives", "id", "7001").get("recomnds").getAsString()
                .replaceAll("\\{\"key\":\"([^\"]+)\"[^}]*\\}", "$1").replaceAll("[\\[\\]]", "");
    }

    private void pick(Intent result, String keysAfter) throws Exception {
        // Counting toasts before the tap lets the wait below detect the page's reply to this
        // result.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.ivRecommend).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The started picker is never run; a RESULT_OK result is delivered straight back to the
        // page.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts); // the page took the reply
        assertEquals(keysAfter, storedKeys());
        // The list must hold exactly one row per stored key; splitting on commas works because the
        // keys contain none.
        assertEquals(keysAfter.split(",").length, lvRecommend.getCount());
    }

    @Test
    public void addedFromPickerShownInPanelAndRemovedByOwner() throws Exception {
        open();
        // Built without the page's intent, only to turn a tapped row into a real result intent.
        RecommendListActivity picker = Robolectric.buildActivity(RecommendListActivity.class).setup().get();
        ListView lvBusiness = picker.findViewById(R.id.lvBusiness);
        TestSupport.idleUntil(() -> lvBusiness.getCount() == 4);
        // Four businesses are listed; tapping position 2 is expected to add goods_9003 after the
        // two keys already stored.
        lvBusiness.performItemClick(null, 2, 2);
        pick(shadowOf(picker).getResultIntent(), "goods_9001,goods_9002,goods_9003");
        assertEquals("推荐添加成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvRecommend).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recommendLayout).getVisibility());
        assertEquals("徒步背包", ((TextView) lvRecommend.getAdapter().getView(2, null, lvRecommend)
                .findViewById(R.id.tvTitle)).getText().toString());
        // Deleting row 0 removes goods_9001, leaving the other two in order.
        lvRecommend.getAdapter().getView(0, null, lvRecommend).findViewById(R.id.tvDelete).performClick();
        TestSupport.idleUntil(() -> lvRecommend.getCount() == 2);
        assertEquals("goods_9002,goods_9003", storedKeys());
        assertEquals("推荐删除成功", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tvRecommendClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.recommendLayout).getVisibility());
    }

    @Test
    public void reAddingAKeyMovesItToTheEndAndSixIsTheCap() throws Exception {
        // Five keys are stored before the page opens. Re-adding b moves it to the end instead of
        // duplicating it, and f makes six. A further tap is then refused with a toast, and no
        // picker is started.
        server.getStore().find("lives", "id", "7001").addProperty("recomnds",
                "[{\"key\":\"a\"},{\"key\":\"b\"},{\"key\":\"c\"},{\"key\":\"d\"},{\"key\":\"e\"}]");
        open();
        pick(new Intent().putExtra("data", "{\"key\":\"b\"}"), "a,c,d,e,b");
        pick(new Intent().putExtra("data", "{\"key\":\"f\"}"), "a,c,d,e,b,f");
        activity.findViewById(R.id.ivRecommend).performClick();
        assertEquals("推荐数量不能超过6个", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
