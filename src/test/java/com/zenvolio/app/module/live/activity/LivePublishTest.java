/*
 * Drives each way an owner publishes to live 7001: text through the editor or the inline bar,
 * picked photos, recorded voice, a picked video and a video broadcast. It checks what lands in the
 * stub's "liveItems" list and object storage. Each test signs in through open, which waits for
 * more_view to appear; pick then feeds a picker's result back into the page. published waits for
 * and returns only the items added beyond the seeded count, and content parses each item's nested
 * JSON. Upload failures are forced by limiting the PUTs the stub accepts, and retry raises that
 * limit before tapping the dialog's retry button.
 */
package com.zenvolio.app.module.live.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvolio.TestSupport;
import com.zenvolio.app.module.trip.activity.TextEditActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.image.util.BitmapCompressUtils;
import com.zenvolio.core.media.activity.MediaPickerActivity;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LivePublishTest {

    /** The page, recording each percentage shown. */
    public static class PercentPage extends LiveContentListActivity {
        /**
         * Filled in call order, so index 0 is the first percentage the page showed.
         */
        final List<String> shown = new ArrayList<>();

        @Override
        public void showProgressPercent(String text) {
            // Recording before calling super keeps the page's normal progress display while the
            // video test inspects every value.
            shown.add(text);
            super.showProgressPercent(text);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ActivityController<? extends LiveContentListActivity> controller;
    private LiveContentListActivity page;
    /**
     * Number of live items the stub starts with. published counts new items from this offset.
     */
    private int seeded;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        seeded = server.getStore().list("liveItems").size();
    }

    @After
    public void tearDown() {
        // controller is set only by open, and every test reaches open directly or through pick.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void ownerPublishesTextByEditorAndInline() throws Exception {
        open(LiveContentListActivity.class, 601);
        page.findViewById(R.id.ivAddContent).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // For role 601 the publish menu shows the business entry; the voice test checks that it is
        // hidden for role 602.
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.tvPublishBusiness).getVisibility());
        pop.getContentView().findViewById(R.id.tvPublishText).performClick();
        assertFalse(pop.isShowing());
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        TextEditActivity edit = Robolectric.buildActivity(TextEditActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.etText)).setText(" 到山顶了 ");
        edit.findViewById(R.id.rightTextView).performClick();
        // The editor's result is delivered by hand; its padded text is expected to be stored
        // trimmed.
        shadowOf(page).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        JsonObject item = published(1).get(0);
        assertEquals(601, item.get("senderId").getAsLong());
        // senderName comes from the name open passes to signIn, the fixed prefix plus the role id.
        assertEquals("主播601", item.get("senderName").getAsString());
        // In these tests text items carry type 1, voice 2, photos 3 and broadcasts 5.
        assertEquals(1, item.get("type").getAsInt());
        assertEquals("到山顶了", content(item).get("text").getAsString());

        page.findViewById(R.id.ivEdit).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.editRl).getVisibility());
        // This first send happens while the inline box is empty. Because published(2) later
        // requires exactly two new items, it must publish nothing.
        page.findViewById(R.id.send_iv).performClick();
        EditText input = page.findViewById(R.id.et_sendmessage);
        input.setText("风很大");
        page.findViewById(R.id.send_iv).performClick();
        // The cleared input marks that the inline send has completed.
        TestSupport.idleUntil(() -> input.getText().length() == 0);
        assertEquals("风很大", content(published(2).get(1)).get("text").getAsString());
    }

    @Test
    public void pickedPhotosAreUploadedAndPublishedOneItemEach() throws Exception {
        // Both files are PNG-encoded even though one is named .jpg. The check below expects picker
        // rows 0 and 1 to be first and second, in that order.
        File first = image(Environment.DIRECTORY_PICTURES, "a.png");
        File second = image(Environment.DIRECTORY_DCIM + "/Camera", "b.jpg");
        pick(R.id.tvChoosePhoto, 0, 1);
        List<JsonObject> items = published(2);
        for (int i = 0; i < 2; i++) {
            String url = content(items.get(i)).get("images").getAsJsonArray().get(0).getAsString();
            assertEquals(3, items.get(i).get("type").getAsInt());
            // object strips the stub's base URL from the image URL and fetches the stored bytes.
            assertNotNull(object(url));
            // Each uploaded URL must be mapped to its source file in the local
            // server_url_local_path table.
            try (Cursor cursor = DatabaseHelper.getDatabase().rawQuery(
                    "SELECT local_path FROM server_url_local_path WHERE remote_path = ?", new String[]{url})) {
                assertTrue(cursor.moveToFirst());
                assertEquals((i == 0 ? first : second).getAbsolutePath(), cursor.getString(0));
            }
        }
        // The originals survive, and the compression scratch directory is empty once uploading
        // ends.
        assertTrue(first.exists() && second.exists());
        assertEquals(0, BitmapCompressUtils.getCompressDir().list().length);
    }

    @Test
    public void failedPhotoUploadRetriesTheWholeChain() throws Exception {
        image(Environment.DIRECTORY_PICTURES, "a.png");
        image(Environment.DIRECTORY_PICTURES, "b.png");
        // With no PUTs allowed, the first upload fails and the retry dialog appears. retry then
        // allows two PUTs, one per photo, and both items are still published.
        server.allowPuts(0);
        pick(R.id.tvChoosePhoto, 0, 1);
        retry("上传图片失败,是否重试？", 2);
        published(2);
    }

    @Test
    public void recordedVoiceIsUploadedAndPublishedAfterPermissionIsGranted() throws Exception {
        open(LiveContentListActivity.class, 602);
        page.findViewById(R.id.ivAddContent).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tvPublishBusiness).getVisibility());
        pop.getContentView().findViewById(R.id.tvPublishAudio).performClick();
        // Tapping the newest popup's content triggers a permission request, because RECORD_AUDIO
        // has not been granted yet.
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        assertTrue(List.of(shadowOf(page).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));

        // After the grant, tvVoice opens the recording popup. The first click on its content is
        // expected to start recording into an .m4a file in the external cache.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.tvVoice).performClick();
        View record = shadowOf(app).getLatestPopupWindow().getContentView();
        record.performClick();
        File[] files = app.getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".m4a"));
        // 3000 zero bytes are written into the recording file, and 4 s of main-looper time pass
        // before the second click stops recording. The item then has duration 4, and its uploaded
        // audio must equal these bytes.
        byte[] voice = new byte[3000];
        Files.write(files[0].toPath(), voice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        record.performClick();
        JsonObject item = published(1).get(0);
        assertEquals(2, item.get("type").getAsInt());
        assertEquals(4, content(item).get("duration").getAsInt());
        assertArrayEquals(voice, object(content(item).get("audio").getAsString()));
    }

    @Test
    public void pickedVideoIsPublishedWithCoverAndChangedPercentsOnly() throws Exception {
        byte[] video = video();
        pick(R.id.tvVideo, 0);
        JsonObject content = content(published(1).get(0));
        assertEquals(12, content.get("duration").getAsInt());
        assertArrayEquals(video, object(content.get("video").getAsString()));
        assertNotNull(object(content.get("image").getAsString()));
        // The last value must be "100%", and each value must be strictly greater than the one
        // before. So the page shows a percentage only when it changes, for example 0%, 37%, 100%
        // but never 37% twice.
        List<String> shown = ((PercentPage) page).shown;
        assertEquals("100%", shown.get(shown.size() - 1));
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), Integer.parseInt(shown.get(i).replace("%", ""))
                    > Integer.parseInt(shown.get(i - 1).replace("%", "")));
        }
    }

    @Test
    public void failedVideoUploadRetriesWithoutUploadingTheCoverAgain() throws Exception {
        video();
        // One PUT is let through, which per the test name goes to the cover, so the video upload
        // fails. retry allows exactly one more, which is enough only if the cover is not uploaded
        // again.
        server.allowPuts(1);
        pick(R.id.tvVideo, 0);
        retry("上传视频失败,是否重试？", 1);
        assertNotNull(object(content(published(1).get(0)).get("image").getAsString()));
    }

    @Test
    public void videoLiveBroadcastIsPublished() throws Exception {
        open(LiveContentListActivity.class, 601);
        page.findViewById(R.id.tvVideoLive).performClick();
        // The broadcast button starts the recorder with a plain startActivity, so the intent is
        // taken from getNextStartedActivity.
        AliLiveRecorderActivity recorder = Robolectric.buildActivity(AliLiveRecorderActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) recorder.findViewById(R.id.etTitle)).setText("日出直播");
        recorder.findViewById(R.id.tvStart).performClick();
        JsonObject item = published(1).get(0);
        assertEquals(5, item.get("type").getAsInt());
        JsonObject content = content(item);
        assertEquals("日出直播", content.get("text").getAsString());
        // The cover is the avatar URL open gave signIn for role 601.
        assertEquals("http://img/601.png", content.get("cover").getAsString());
        // The room label shown by the recorder must end with the roomNo stored in the item.
        assertTrue(((TextView) recorder.findViewById(R.id.tvRoom)).getText().toString()
                .endsWith(content.get("roomNo").getAsString()));
    }

    private void open(Class<? extends LiveContentListActivity> type, long roleId) throws Exception {
        // The role id is used in both the avatar URL and the display name, which later assertions
        // compare against.
        TestSupport.signIn(1, roleId, 3074, "http://img/" + roleId + ".png", "主播" + roleId);
        controller = Robolectric.buildActivity(type, LiveContentListActivity.newIntent(app, 7001)).setup();
        page = controller.get();
        // more_view becoming visible is the signal that the page has loaded for this role.
        TestSupport.idleUntil(() -> page.findViewById(R.id.more_view).getVisibility() == View.VISIBLE);
    }

    /** Opens the page, taps the menu button, ticks the rows in the picker and confirms. */
    private void pick(int button, int... rows) throws Exception {
        // Only video picks build a PercentPage, so the video test can cast page and read its
        // recorded percentages.
        open(button == R.id.tvVideo ? PercentPage.class : LiveContentListActivity.class, 601);
        page.findViewById(button).performClick();
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(MediaPickerActivity.class, started).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        for (int row : rows) {
            // Each listed row is ticked in the picker before rightTextView confirms the selection.
            shadowOf(list).performItemClick(row);
        }
        picker.findViewById(R.id.rightTextView).performClick();
        shadowOf(page).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits for the failure dialog, lets n more uploads in and taps its retry button. */
    private void retry(String title, int uploads) throws Exception {
        // Polls until the latest dialog contains a TextView whose text equals title, using the
        // recursive find below.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        server.allowPuts(uploads);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试").performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null.
     * A view that is not a ViewGroup ends the loop at once.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<JsonObject> published(int count) throws Exception {
        List<JsonObject> items = server.getStore().list("liveItems");
        // The list is fetched once and polled, and the exact-size assertion also catches extra
        // items. For example, with seeded 3 and count 2 it waits for 5 items and returns a copy of
        // items 3 and 4.
        TestSupport.idleUntil(() -> items.size() >= seeded + count);
        assertEquals(seeded + count, items.size());
        return new ArrayList<>(items.subList(seeded, items.size()));
    }

    private byte[] object(String url) {
        // Assumes url starts with the stub's base URL; the remainder is the object key.
        return server.getObject(url.substring(server.getBaseUrl().length()));
    }

    private static JsonObject content(JsonObject item) {
        return JsonParser.parseString(item.get("content").getAsString()).getAsJsonObject();
    }

    private static File image(String folder, String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 bitmap encoded as PNG gives a decodable image file whatever its extension.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A 12 s, 320x240 video in Movies whose middle frame is known to the media retriever. */
    private static byte[] video() throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "trip.mp4");
        file.getParentFile().mkdirs();
        // 300000 bytes from a fixed seed give reproducible content that the uploaded video must
        // match.
        byte[] data = new byte[300000];
        new Random(1).nextBytes(data);
        Files.write(file.toPath(), data);
        String path = file.getAbsolutePath();
        // Duration 12000 ms is reported as 12. The frame is registered at 6000000 µs, which is 6
        // s, the middle of the 12 s video.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addFrame(path, 6000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return data;
    }
}
