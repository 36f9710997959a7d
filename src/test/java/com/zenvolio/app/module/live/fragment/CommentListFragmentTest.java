package com.zenvolio.app.module.live.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvolio.TestSupport;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {

    private StubServer server;
    private ActivityController<LiveContentListActivity> controller;
    private LiveContentListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(3, 603, 3074, "{base}/files/avatar/603.png", "路人甲");
        controller = Robolectric.buildActivity(LiveContentListActivity.class,
                LiveContentListActivity.newIntent(RuntimeEnvironment.getApplication(), 7001)).setup();
        activity = controller.get();
        TestSupport.idleUntil(() -> "4".equals(text(R.id.tvComment)));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void questionSentFromPageIsStoredListedFirstAndCounted() throws Exception {
        ListView lvComment = (ListView) activity.findViewById(R.id.lvComment);
        TestSupport.idleUntil(() -> lvComment.getCount() == 4);
        activity.findViewById(R.id.tvComment).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commentLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cbQuestion).getVisibility());

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("山顶冷吗");
        activity.findViewById(R.id.send_iv).performClick();
        TestSupport.idleUntil(() -> "5".equals(text(R.id.tvComment)) && lvComment.getCount() == 5);

        Comment first = (Comment) lvComment.getItemAtPosition(0);
        assertEquals("山顶冷吗", first.getComment());
        assertEquals("1", first.getSubKeyPoint());
        JsonObject stored = server.getStore().find("comments", "comment", "山顶冷吗");
        assertEquals("live_7001", stored.get("keyPoint").getAsString());
        assertEquals("1", stored.get("subKeyPoint").getAsString());
        assertEquals("{base}/files/avatar/603.png", stored.get("imgPath").getAsString());

        activity.findViewById(R.id.tvCommentClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.commentLayout).getVisibility());
    }

    @Test
    public void emojiAndBackspaceReachOpenPanelInput() {
        activity.findViewById(R.id.ivComment).performClick();
        EditText etComment = (EditText) activity.findViewById(R.id.etComment);
        etComment.setText("好");
        etComment.setSelection(1);
        ((GridView) activity.findViewById(R.id.gvEmoji)).performItemClick(null, 0, 0);
        assertEquals("好\uD83D\uDE00", etComment.getText().toString());

        activity.findViewById(R.id.tvBackspace).performClick();
        assertEquals("好", etComment.getText().toString());
    }
}
