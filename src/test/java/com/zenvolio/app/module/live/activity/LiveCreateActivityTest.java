/*
 * Checks that an owner can retitle live 7002. The list page starts LiveCreateActivity for a
 * result. Saving writes the new title to the stub's "lives" record. Passing the editor's result
 * code back makes the page reload and show the new title.
 */
package com.zenvolio.app.module.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.TestSupport;
import com.zenvolio.app3074.R;
import com.zenvolio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LiveCreateActivityTest {

    @Test
    public void ownerEditsTheTitleAndThePageReloads() throws Exception {
        StubServer server = TestSupport.startServer();
        TestSupport.signIn(1, 501, 3074, "", "旅行者");
        ActivityController<LiveContentListActivity> controller = Robolectric.buildActivity(LiveContentListActivity.class,
                LiveContentListActivity.newIntent(RuntimeEnvironment.getApplication(), 7002)).setup();
        LiveContentListActivity page = controller.get();
        TextView title = page.findViewById(R.id.appBarTitle);
        TestSupport.idleUntil(() -> "我的旅行日记".equals(title.getText().toString()));
        // rightIcon2 is expected to start the editor for a result, prefilled with the current
        // title.
        page.findViewById(R.id.rightIcon2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        LiveCreateActivity edit = Robolectric.buildActivity(LiveCreateActivity.class, started.intent).setup().get();
        EditText etTitle = edit.findViewById(R.id.etTitle);
        assertEquals("我的旅行日记", etTitle.getText().toString());
        etTitle.setText("我的新日记");
        edit.findViewById(R.id.rightTextView).performClick();
        // The editor finishes once its save has gone through, so the stored title can be read
        // right afterwards.
        TestSupport.idleUntil(edit::isFinishing);
        assertEquals("我的新日记", server.getStore().find("lives", "id", "7002").get("title").getAsString());

        // Only the result code is passed back, with no data intent. The wait below checks that
        // this alone makes the page reload the title.
        shadowOf(page).receiveResult(started.intent, shadowOf(edit).getResultCode(), null);
        TestSupport.idleUntil(() -> "我的新日记".equals(title.getText().toString()));
        // The controller and server are local here, so the test tears them down itself.
        controller.pause().stop().destroy();
        server.stop();
    }
}
