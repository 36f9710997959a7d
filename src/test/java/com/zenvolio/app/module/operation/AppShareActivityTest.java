/*
 * Drives the share-poster page against a stub server started fresh for each test. It checks what
 * the poster shows for a guest and for a signed-in user, and what the rules link, save button and
 * WeChat buttons do. Most tests call open() first. open() waits for the poster text, advances the
 * main looper, then waits for the rendered image, so later clicks act on a finished poster. Tests
 * that change the stub store do it before building the activity, because the page reads the store
 * while it starts.
 */
package com.zenvolio.app.module.operation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenvolio.QrReader;
import com.zenvolio.TestSupport;
import com.zenvolio.app.module.operation.activity.AppShareActivity;
import com.zenvolio.app.module.operation.activity.AppShareRulesActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppShareActivityTest {

    /**
     * Stub HTTP backend that the page loads its share policy and images from; stopped after every
     * test.
     */
    private StubServer server;
    private AppShareActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page; the delayed capture runs before the poster comes. */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(AppShareActivity.class).setup().get();
        ImageView shareIv = activity.findViewById(R.id.shareIv);
        // Waiting for tvContent2 to be filled means the policy has arrived before the looper clock
        // is moved on.
        TestSupport.idleUntil(() -> text(R.id.tvContent2).length() > 0);
        // Moves the main looper clock forward 800 ms, so posts delayed up to that time run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        TestSupport.idleUntil(() -> shareIv.getDrawable() != null && !(shareIv.getDrawable() instanceof BitmapDrawable));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestPosterFromServer() throws Exception {
        open();
        assertEquals("快来和我一起使用Zenvolio", text(R.id.tvContent));
        assertEquals("邀请好友一起出发", text(R.id.tvContent2));
        assertEquals("Zenvolio", text(R.id.userName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareIv).getVisibility());
        // The QR text is decoded from the rendered image; for a guest the rid parameter is 0 and
        // iid is 3074.
        assertEquals("http://www.zenvolio.example/app/share?iid=3074&rid=0", QrReader.read(activity.findViewById(R.id.scan_image)));
    }

    @Test
    public void signedInPosterShowsRole() throws Exception {
        // Signing in with role id 42 before the page opens makes the QR link carry rid=42 instead
        // of 0, and the shown user name comes from the sign-in.
        TestSupport.signIn(7, 42, 3074, server.getBaseUrl() + "files/share/avatar.png", "小林");
        open();
        assertEquals("小林", text(R.id.userName));
        assertEquals("http://www.zenvolio.example/app/share?iid=3074&rid=42", QrReader.read(activity.findViewById(R.id.scan_image)));
    }

    @Test
    public void noTypeSevenPolicyLeavesPageEmpty() throws Exception {
        // left: this item's type 3, another item's type 7
        server.getStore().list("policies").removeIf(p -> p.get("id").getAsInt() == 9103);
        // With policy 9103 removed, the activity is built directly rather than through open(),
        // because no poster or QR will appear to wait for.
        activity = Robolectric.buildActivity(AppShareActivity.class).setup().get();
        // The end of loading is detected by the latest dialog closing instead.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(R.id.tvContent2));
        assertNull(((ImageView) activity.findViewById(R.id.scan_image)).getDrawable());
        // Neither save nor WeChat-friend may do anything on the empty page; the media-scan
        // broadcast a successful save sends must be absent.
        activity.findViewById(R.id.saveLocalTv).performClick();
        activity.findViewById(R.id.wxFriendTv).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void subjectThatIsNoJsonStillShowsPage() throws Exception {
        // Replaces the subject of policy 9103 with plain text that is not JSON; the page must
        // still fill tvContent2 with the usual invite line.
        server.getStore().find("policies", "id", "9103").addProperty("itemSubject", "邀请");
        activity = Robolectric.buildActivity(AppShareActivity.class).setup().get();
        TestSupport.idleUntil(() -> text(R.id.tvContent2).equals("邀请好友一起出发"));
    }

    @Test
    public void rulesOpenWithPolicyRuleText() throws Exception {
        open();
        // rightTextView opens the rules page, and the intent carries the policy's rule HTML
        // unchanged in the "rules" extra.
        activity.findViewById(R.id.rightTextView).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppShareRulesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("<p>每邀请一位好友注册，双方各得10积分。</p>", started.getStringExtra("rules"));
    }

    @Test
    public void saveWritesJpegAndFailureSays() throws Exception {
        open();
        // A successful save is observed through the media-scanner broadcast, whose data URI gives
        // the written file's path.
        activity.findViewById(R.id.saveLocalTv).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        // The file must exist, end in .jpg and sit under FileSaveDir.SAVE_IMAGE, and the toast
        // names that folder.
        assertTrue(saved.isFile() && saved.getPath().endsWith(".jpg") && saved.getPath().startsWith(FileSaveDir.SAVE_IMAGE));
        assertEquals("图片已保存到" + FileSaveDir.SAVE_IMAGE, ShadowToast.getTextOfLatestToast());

        String folder = FileSaveDir.SAVE_IMAGE;
        FileSaveDir.SAVE_IMAGE = saved.getPath() + "/";   // under a file: no folder can be made
        activity.findViewById(R.id.saveLocalTv).performClick();
        // The static folder is restored before the assertion, so a failing check cannot leave
        // later tests saving under a file.
        FileSaveDir.SAVE_IMAGE = folder;
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareLeavesForWeChatWithScene() throws Exception {
        open();
        activity.findViewById(R.id.wxFriendTv).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());   // no WeChat app

        // A package record named com.tencent.mm is enough for the page to treat WeChat as
        // installed, so the next click starts an activity in that package.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        activity.findViewById(R.id.wxCircleTv).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The timeline button sends the WXSceneTimeline scene, read back from the extra key the
        // WeChat SDK uses for the scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
