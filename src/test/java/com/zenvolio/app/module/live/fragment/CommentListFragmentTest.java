/*
 * Checks the comment panel of live 7001 for signed-in role 603. setUp waits for the comment
 * counter to read 4, so the comments the stub starts with have loaded. One test sends a comment
 * with the checkbox ticked and expects it first in lvComment, stored with the live's key and the
 * user's avatar, with the counter at 5. The other checks emoji entry and backspace in the panel's
 * input box.
 */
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
        // The avatar "a.png" given here is expected as the stored comment's imgPath.
        TestSupport.signIn(3, 603, 3074, "a.png", "路人甲");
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
    public void questionIsStoredListedFirstAndCounted() throws Exception {
        ListView lvComment = activity.findViewById(R.id.lvComment);
        activity.findViewById(R.id.tvComment).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commentLayout).getVisibility());
        // cbQuestion stays hidden for this viewer, while the separate checkbox ticked below still
        // marks the comment.
        assertEquals(View.GONE, activity.findViewById(R.id.cbQuestion).getVisibility());

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_sendmessage)).setText("山顶冷吗");
        activity.findViewById(R.id.send_iv).performClick();
        // Waits until both the counter and the list reach 5 before asserting.
        TestSupport.idleUntil(() -> "5".equals(text(R.id.tvComment)) && lvComment.getCount() == 5);

        assertEquals("山顶冷吗", ((Comment) lvComment.getItemAtPosition(0)).getComment());
        JsonObject stored = server.getStore().find("comments", "comment", "山顶冷吗");
        // keyPoint is built as "live_" plus the live id, 7001. The ticked checkbox is expected to
        // give subKeyPoint "1".
        assertEquals("live_7001", stored.get("keyPoint").getAsString());
        assertEquals("1", stored.get("subKeyPoint").getAsString());
        assertEquals("a.png", stored.get("imgPath").getAsString());

        activity.findViewById(R.id.tvCommentClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.commentLayout).getVisibility());
    }

    @Test
    public void emojiAndBackspaceReachOpenPanelInput() {
        activity.findViewById(R.id.ivComment).performClick();
        EditText etComment = activity.findViewById(R.id.etComment);
        GridView gvEmoji = activity.findViewById(R.id.gvEmoji);
        // Positions 0 and 1 append the first two emoji; each is a surrogate pair, two chars long.
        gvEmoji.performItemClick(null, 0, 0);
        gvEmoji.performItemClick(null, 1, 1);
        assertEquals("\uD83D\uDE00\uD83D\uDE01", etComment.getText().toString());

        // One backspace removes the whole last emoji, both of its chars, rather than a single
        // char.
        activity.findViewById(R.id.tvBackspace).performClick();
        assertEquals("\uD83D\uDE00", etComment.getText().toString());
    }
}
