/*
 * Tests the outdoor share card in styles 7, 4 and 8, each built from intent extras, with images
 * served by a per-test stub server. setUp stores two black PNGs, 40 and 20 pixels wide, and the
 * card's image list points at both, so an image's intrinsic width tells which one is shown. open()
 * builds the card and waits until shareIv turns invisible, the sign these tests use that the first
 * image has been handled. shown() looks through a crossfade to the image it ends on.
 */
package com.zenvolio.app.module.outdoors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.TestSupport;
import com.zenvolio.app.module.outdoors.activity.OutDoorShareActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OutDoorShareActivityTest {

    private StubServer server;
    private OutDoorShareActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Both images are 20 px tall; only the width differs, 40 or 20.
        for (int width : new int[]{40, 20}) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", png);
            server.putObject("t/" + width + ".png", png.toByteArray());
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the card (extras: key, value, ...); waits for its first image. */
    private void open(int style, String cardClick, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutDoorShareActivity.class)
                .putExtra("style", style).putExtra("extra_title", "雪山徒步").putExtra("cardClick", cardClick)
                .putExtra("club_desc", new String[]{server.getBaseUrl() + "t/40.png", server.getBaseUrl() + "t/20.png"});
        // The varargs are read as key, value pairs; an odd count would throw
        // ArrayIndexOutOfBoundsException when reading the last value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        activity = Robolectric.buildActivity(OutDoorShareActivity.class, intent).setup().get();
        View shareIv = activity.findViewById(R.id.shareIv);
        TestSupport.idleUntil(() -> shareIv.getVisibility() == View.INVISIBLE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Drawable shown(int id) {
        Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
        // A TransitionDrawable holds the old and the new image; layer 1 is the one it fades to, so
        // the new image can be checked before the fade ends.
        return d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
    }

    @Test
    public void detailStyleShowsTripAndSwipeReloadsCapture() throws Exception {
        open(7, "{\"priceRange\":\"99-199\",\"tripDur\":3,\"city\":\"丽江\"}",
                "url", "http://share/5");
        // The title gets eight leading spaces; tripDur 3 becomes "3天", while priceRange and city
        // are copied as given.
        assertEquals("        雪山徒步", text(R.id.shareTitle));
        assertEquals("99-199", text(R.id.price_range_tv));
        assertEquals("3天", text(R.id.time_tv1));
        assertEquals("丽江", text(R.id.address_tv));
        assertEquals(40, shown(R.id.shareIv).getIntrinsicWidth());

        ((ViewPager) activity.findViewById(R.id.vp_pager)).setCurrentItem(1);
        // After the pager moves to page 1, the capture is redone with the second URL, so the shown
        // width changes from 40 to 20.
        TestSupport.idleUntil(() -> shown(R.id.shareIv).getIntrinsicWidth() == 20);

        activity.findViewById(R.id.saveLocalTv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
        activity.findViewById(R.id.wxCircleTv).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());   // no WeChat app
    }

    @Test
    @Config(qualifiers = "h200dp-xxhdpi")
    public void cardTallerThanScreenCannotBeSaved() throws Exception {
        // Under h200dp-xxhdpi the screen is 200 dp tall, 600 px at three pixels per dp, so saving
        // the detail card fails and shareIv stays invisible.
        open(7, "{}", "url", "http://share/5");
        activity.findViewById(R.id.saveLocalTv).performClick();
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.shareIv).getVisibility());
    }

    @Test
    public void bareStyleNamesSharerAndTurnsQr() throws Exception {
        open(4, "{}", "url", "http://share/5", "name", "阿青", "imageUrl", server.getBaseUrl() + "t/20.png");
        // Style 4 shows the sharer's name from the "name" extra; the QR image is then checked
        // through the shadow bitmap's description, which must record a 45-degree rotate.
        assertEquals("阿青", text(R.id.userName));
        // legacy graphics record the QR bitmap's matrix
        assertTrue(shadowOf(((BitmapDrawable) shown(R.id.scan_image)).getBitmap()).getDescription().contains("rotate=45.0"));
    }

    @Test
    public void tagsPriceLabelAndMissingUrl() throws Exception {
        // Style 8 with three tags, iid 3029 and an empty appPriceRange shows only the first two
        // tags, each as "#tag" plus two spaces, and labels the price "VIP：" before priceRange.
        open(8, "{\"tags\":\"a,b,c\",\"iid\":3029,\"appPriceRange\":\"\",\"priceRange\":\"99-199\"}", "url", "u");
        assertEquals("#a  #b  ", text(R.id.tag_tv1));
        assertEquals("VIP：99-199", text(R.id.appPrice_range_tv));

        // Reopening without a url extra: one tag gives "#a " with a single space, iid 3074 with
        // appPriceRange 199 gives "APP：199", and QR creation fails with a toast. The first
        // activity stays open.
        open(8, "{\"tags\":\"a\",\"iid\":3074,\"appPriceRange\":\"199\",\"priceRange\":\"99-199\"}");
        assertEquals("#a ", text(R.id.tag_tv1));
        assertEquals("APP：199", text(R.id.appPrice_range_tv));
        assertEquals("二维码生成失败", ShadowToast.getTextOfLatestToast());
    }
}
