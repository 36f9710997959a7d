/*
 * Runs the shop QR page end to end. It builds the page from role, interest, shop name, description
 * and avatar extras, waits for the QR image, then stops the stub server so saving and sharing run
 * without it. The decoded QR text is reused to check that the WeChat timeline share sends the same
 * link as a web page.
 */
package com.zenvolio.app.module.shopping;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenvolio.QrReader;
import com.zenvolio.TestSupport;
import com.zenvolio.app.module.shopping.activity.ShoppingQRCodeActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShoppingQRCodeActivityTest {

    @Test
    public void qrWithAvatarSavesAndSharesAsWebPage() throws Exception {
        StubServer server = TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingQRCodeActivity.class)
                .putExtra("role_id", 42L).putExtra("intrest_id", 3074L).putExtra("name", "阿青的小店")
                .putExtra("club_desc", "户外装备").putExtra("imageUrl", server.getBaseUrl() + "files/share/avatar.png");
        ShoppingQRCodeActivity activity = Robolectric.buildActivity(ShoppingQRCodeActivity.class, intent).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qr_code);
        TestSupport.idleUntil(() -> qr.getDrawable() != null);
        // From here on the server is down, so everything after the QR image must work from what is
        // already loaded.
        server.stop();

        assertEquals("户外装备", ((TextView) activity.findViewById(R.id.tv_my_shop_desc)).getText().toString());
        // The QR text is the download page with iid 3074 and an info JSON holding type 2, the
        // scheme name, iid 3074 and rid 42, both ids taken from the extras.
        String content = "http://www.download-page.example/down.html?iid=3074&channel=company&info="
                + "{\"type\":2,\"schemeName\":\"com.zenvolio.app-3074\",\"data\":{\"iid\":3074,\"rid\":42}}";
        assertEquals(content, QrReader.read(qr));
        // the 64 px avatar at 70% is drawn in the middle of the 147 px code
        String drawn = shadowOf(((BitmapDrawable) qr.getDrawable()).getBitmap()).getDescription();
        // 64 × 0.7 = 44.8 px, and (147 − 44.8) / 2 = 51.1, so the scaled avatar's top-left lands
        // at pixel (51, 51).
        assertTrue(drawn, drawn.contains("Bitmap (64 x 64)") && drawn.endsWith("scale=0.7 0.7}, post=[]] at (51,51)"));

        activity.findViewById(R.id.save).performClick();
        // The saved name is "code" plus the role id 42, under FileSaveDir.SAVE_IMAGE.
        assertTrue(new File(FileSaveDir.SAVE_IMAGE + "code42.png").isFile());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        activity.findViewById(R.id.share).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("朋友圈", dialog.getItems()[1]);
        // Item 1 of the share dialog is the timeline entry; choosing it with WeChat installed
        // starts WeChat with the WXSceneTimeline scene.
        dialog.clickOnItem(1);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(content, sent.getStringExtra("_wxwebpageobject_webpageUrl"));
    }
}
