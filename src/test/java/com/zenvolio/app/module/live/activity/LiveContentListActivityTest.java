/*
 * Exercises the live content list page against the local StubServer. It covers loading the first
 * page, the 5 s poll, bullet comments and panels, and rows bound by content type. It also covers
 * paging both ways with the before and after arrows, the anchor filter bar and deletion by the
 * owner. open() can cancel the page's timer so that a test drives polling itself through LoadTask.
 * Items are created at T0 plus whole minutes, and rows are identified by the time they show. The
 * private fields timer and isLoading are read by reflection.
 */
package com.zenvolio.app.module.live.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.zenvolio.TestSupport.idleUntil;
import static com.zenvolio.TestSupport.signIn;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.zenvolio.TestSupport;
import com.zenvolio.app3074.R;
import com.zenvolio.stub.StubServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

/** The live page against the stand-in server; the page's clock follows the looper (its package is instrumented). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenvolio.app.module.live.activity")
public class LiveContentListActivityTest {

    /** createTime of seed item 8000; item 800n is n minutes later. */
    private static final long T0 = 1765000000000L;
    private StubServer server;
    private ActivityController<LiveContentListActivity> controller;
    private LiveContentListActivity activity;
    private RecyclerView rv;

    @Before
    public void startServer() throws Exception { server = TestSupport.startServer(); }

    @After
    public void stopAll() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void opensListsPollsShowsBulletsAndBackClosesPanelsFirst() throws Exception {
        // No first page size is given, so the poll keeps running.
        open(7001, 0);
        assertEquals("雪山徒步直播", text(R.id.appBarTitle));
        assertEquals(VISIBLE, vis(R.id.rightIcon));
        assertEquals(GONE, vis(R.id.rightIcon2));
        assertEquals("4", text(R.id.tvComment));
        waitCount(10);
        assertEquals(timeOf(0), time(0));
        assertEquals(GONE, row(0).findViewById(R.id.tvDelete).getVisibility());
        waitCount(20); // the 5 s poll fetches the items after the last one
        assertEquals(timeOf(19), time(19));
        idleUntil(() -> vis(R.id.bulletLayout) == VISIBLE);
        assertEquals("评论1 评论2 评论3", text(R.id.tvBullet) + " " + text(R.id.tvBullet1) + " " + text(R.id.tvBullet2));
        assertNotNull(((TextView) v(R.id.tvBullet)).getCompoundDrawables()[0]); // a question
        assertNull(((TextView) v(R.id.tvBullet2)).getCompoundDrawables()[0]);

        // The bullet button hides the bullet content and marks itself selected; a second tap shows
        // the content again.
        click(R.id.bulletIv);
        assertEquals(GONE, vis(R.id.bulletContentLl));
        assertTrue(v(R.id.bulletIv).isSelected());
        click(R.id.bulletIv);
        assertEquals(VISIBLE, vis(R.id.bulletContentLl));

        click(R.id.tvComment);
        click(R.id.tvRecommend);
        // Back closes both open panels at once without finishing the page.
        activity.onBackPressed();
        assertEquals(GONE, vis(R.id.commentLayout));
        assertEquals(GONE, vis(R.id.recommendLayout));
        click(R.id.tvComment);
        // The back arrow closes the comment panel first; only a second tap finishes the page.
        click(R.id.leftIcon);
        assertEquals(GONE, vis(R.id.commentLayout));
        assertFalse(activity.isFinishing());
        click(R.id.leftIcon);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsShowSenderTimeAndContentByTypeAndActOnTaps() throws Exception {
        signIn(1, 601, 3074, "", "主播阿青"); // the live's owner
        open(7001, 10);
        assertEquals(VISIBLE, vis(R.id.rightIcon2)); // settings
        View text = shown(0);
        assertEquals("主播阿青 " + timeOf(0) + " 第1条文字",
                text(text, R.id.tvName) + " " + text(text, R.id.tvTime) + " " + text(text, R.id.tvText));
        assertEquals(GONE, text.findViewById(R.id.flVideo).getVisibility());
        assertEquals(VISIBLE, text.findViewById(R.id.tvDelete).getVisibility());
        // Waits until Glide's avatar image replaces the placeholder.
        loaded(text.findViewById(R.id.ivAvatar));

        // Row 1's voice file reports 12000 ms, which the label shows in whole seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "files/audio/i1.mp3"),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        // Without a tap the label shows play, and each tap toggles between stop and play. Every
        // read binds a fresh row, so the label comes from state the page keeps, not from the
        // tapped view.
        assertEquals("播放 12\"", audio(1, false));
        assertEquals("停止 12\"", audio(1, true));
        assertEquals("播放 12\"", audio(1, true));

        ViewGroup images = shown(2).findViewById(R.id.llImages);
        assertEquals(1, images.getChildCount());
        loaded(images.getChildAt(0));

        View video = shown(3);
        assertEquals("00:30", text(video, R.id.tvVideoInfo));
        video.findViewById(R.id.flVideo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + server.getBaseUrl() + "files/video/v3.mp4",
                intent.getAction() + " " + intent.getDataString());

        View live = shown(4);
        assertEquals("直播第4场 直播中 房间号：R104", text(live, R.id.tvText) + " " + text(live, R.id.tvVideoInfo));

        shown(0).findViewById(R.id.tvDelete).performClick(); // removed from the list only
        assertEquals(9, count());
        // After the delete, the voice row is at position 0.
        assertEquals("停止 12\"", audio(0, true));
        controller.pause(); // leaving the page stops the voice
        assertEquals("播放 12\"", audio(0, false));
    }

    @Test
    public void pagesBothWaysArrowsReloadFreshAndRowsAreSpaced() throws Exception {
        open(7001, 10);
        // Scrolling to the end loads the next page of 10 from the server.
        scroll(100000); // to the end: the next page
        waitCount(20);
        assertEquals(VISIBLE, vis(R.id.ivAfter));
        assertEquals(VISIBLE, vis(R.id.ivBefore));

        click(R.id.ivAfter); // a fresh load of the latest page
        // The fresh load replaces the 20 items with the latest 10, which start at minute 20 of the
        // seeded 30.
        idleUntil(() -> count() == 10 && time(0).equals(timeOf(20)));
        settle();
        // at the end; margin_14 / 4 around a row, 5dp under the last (mdpi)
        assertEquals(new Rect(3, 3, 3, 5), offsets(rv.getChildAt(rv.getChildCount() - 1)));

        scroll(-100000); // up at the top: the earlier page
        waitCount(20);
        assertEquals(timeOf(10), time(0));
        settle();

        click(R.id.ivBefore); // a fresh load from the start
        idleUntil(() -> count() == 10 && time(0).equals(timeOf(0)));
        settle();
        // The first row gets no offsets at all; later rows get 3 on each side and nothing
        // underneath unless they are last.
        assertEquals(new Rect(), offsets(rv.getChildAt(0)));
        assertEquals(new Rect(3, 3, 3, 0), offsets(rv.getChildAt(1)));

        idleFor(5000); // 4 s still hides the arrows
        assertEquals(GONE, vis(R.id.ivAfter));
        assertEquals(GONE, vis(R.id.ivBefore));
    }

    @Test
    public void anchorFiltersBySenderShownInColourAndBarFades() throws Exception {
        open(7001, 10);
        LinearLayout bar = (LinearLayout) v(R.id.llManager);
        assertEquals(VISIBLE, vis(R.id.scrollView));
        assertEquals(3, bar.getChildCount()); // "all" and the two anchors
        ImageView first = (ImageView) bar.getChildAt(1);
        idleUntil(() -> first.getDrawable() != null);
        assertEquals(380, width(first)); // the grey copy, made by convertToBlackWhite

        first.performClick();
        // Filtering by the first anchor leaves only that sender's items and swaps the icon for a
        // coloured image of a different width.
        idleUntil(() -> "主播阿青".equals(name(1)) && width(first) != 380);
        for (int i = 0; i < count(); i++) {
            assertEquals("主播阿青", name(i));
        }
        bar.getChildAt(0).performClick();
        // The all entry restores the unfiltered list, where row 1 belongs to the other anchor, and
        // the icon goes grey again.
        idleUntil(() -> "主播小林".equals(name(1)) && width(first) == 380);

        // Scrolling down hides the bar and scrolling up shows it, each after 500 ms of looper
        // time.
        scroll(100);
        idleFor(500);
        assertEquals(GONE, vis(R.id.scrollView));
        scroll(-50);
        idleFor(500);
        assertEquals(VISIBLE, vis(R.id.scrollView));
    }

    @Test
    public void pollLoadsAfterTheLastItemUpTo19ItemsAndKeepsTheScrollWayFrom20() throws Exception {
        signIn(1, 601, 3074, "", "主播阿青"); // the owner deletes a row
        // This leaves 20 items, minutes 10 to 29.
        twentyByScrollingUp();
        // With 20 items the poll keeps going upward as the last scroll did and loads minutes 0 to
        // 9, so 30 items start at minute 0.
        activity.new LoadTask().run(); // 20 items: the poll pages up as the scroll did
        waitCount(30);
        assertEquals(timeOf(0), time(0));

        twentyByScrollingUp();
        // The owner's delete leaves 19 items, and below 20 the poll loads after the last item
        // instead.
        row(0).findViewById(R.id.tvDelete).performClick();
        assertEquals(19, count());
        // A new item at minute 30 comes after the last loaded one, so the poll appends it.
        addItem(7001, 30);
        activity.new LoadTask().run(); // 19 items: the poll loads after the last one
        waitCount(20);
        assertEquals(timeOf(30), time(19));
    }

    @Test
    public void aShortPageClosesPagingThatWay() throws Exception {
        // 15 items at minutes 0 to 14 make a first page of 10 and a short page of 5.
        for (int i = 0; i < 15; i++) {
            addItem(7002, i);
        }
        open(7002, 10);
        scroll(100000); // a short page of 5
        waitCount(15);
        settle();
        // An item added after the short page is not fetched by scrolling down again, because that
        // direction is closed.
        addItem(7002, 20);
        scroll(-100);
        scroll(100000);
        settle();
        assertEquals(15, count());

        click(R.id.ivAfter);
        // The fresh latest page holds minutes 6 to 14 and minute 20, so it starts at minute 6.
        idleUntil(() -> count() == 10 && time(0).equals(timeOf(6)));
        settle();
        scroll(-100000); // a short page of 6 before
        waitCount(16);
        settle();
        // In the same way, an item at minute -1 is not fetched once the upward page has come back
        // short.
        addItem(7002, -1);
        scroll(100);
        scroll(-100000);
        settle();
        assertEquals(16, count());
    }

    /** Opens a live; given a first page size, stops the 5 s poll (tests poll) and waits for it. */
    private void open(long liveId, int firstPage) throws Exception {
        // A test that reopens a page first tears down the previous one.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(LiveContentListActivity.class,
                LiveContentListActivity.newIntent(RuntimeEnvironment.getApplication(), liveId)).setup();
        activity = controller.get();
        rv = (RecyclerView) v(R.id.recyclerView);
        // The adapter is set once the first reply has been handled.
        idleUntil(() -> rv.getAdapter() != null);
        // Cancelling the page's timer stops the 5 s poll, so the count changes only when the test
        // scrolls, taps or runs LoadTask.
        if (firstPage > 0) {
            ((Timer) field("timer")).cancel();
            waitCount(firstPage);
        }
    }

    /** Live 7001: the latest page by ivAfter, then the one before by scrolling up. */
    private void twentyByScrollingUp() throws Exception {
        // Ends with 20 items, minutes 10 to 29, the last load having been an upward scroll.
        open(7001, 10);
        click(R.id.ivAfter);
        idleUntil(() -> time(0).equals(timeOf(20)));
        settle();
        scroll(-100000);
        waitCount(20);
        settle();
    }

    /** Lets scrolling end and waits for the list request it may have started. */
    private void settle() throws Exception {
        idleFor(1000);
        // Sleeps between idles so the reply from the network thread can arrive and clear
        // isLoading.
        while ((Boolean) field("isLoading")) {
            Thread.sleep(20);
            idleFor(0);
        }
    }

    private Object field(String name) throws Exception {
        Field f = LiveContentListActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(activity);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Items carry an empty content object; for paging only liveId and createTime matter.
     */
    private void addItem(long liveId, int minute) {
        JsonObject item = new JsonObject();
        item.addProperty("liveId", liveId);
        item.addProperty("content", "{}");
        item.addProperty("createTime", T0 + minute * 60000L);
        server.getStore().add("liveItems", item);
    }

    private void scroll(int dy) {
        // idleFor(0) runs the posted work of the scroll listeners, which may start a page load.
        rv.scrollBy(0, dy);
        idleFor(0);
    }

    private int vis(int id) { return v(id).getVisibility(); }

    private View v(int id) { return activity.findViewById(id); }

    private void click(int id) { v(id).performClick(); }

    private int count() { return rv.getAdapter().getItemCount(); }

    private void waitCount(int n) throws InterruptedException { idleUntil(() -> count() == n); }

    /** A row as the user sees it, bound apart from the list. */
    private View row(int pos) {
        // Binds a new holder of view type 0 outside the layout, so it also works for rows that are
        // off screen.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder holder = a.createViewHolder(rv, 0);
        a.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    /**
     * Scrolls the position to the top and returns the laid-out row, for checks that need the
     * list's own view, such as clicks and layout.
     */
    private View shown(int pos) {
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        idleFor(0);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String audio(int pos, boolean tap) {
        if (tap) {
            row(pos).findViewById(R.id.tvAudio).performClick();
        }
        return text(row(pos), R.id.tvAudio);
    }

    private String time(int pos) { return text(row(pos), R.id.tvTime); }

    private String name(int pos) { return text(row(pos), R.id.tvName); }

    private String text(int id) { return ((TextView) v(id)).getText().toString(); }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Formats a time the way the rows show it, in the JVM's default time zone.
     */
    private static String timeOf(int minute) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(T0 + minute * 60000L));
    }

    /** Glide's image replaced the placeholder or fades in over it. */
    private static void loaded(View iv) throws InterruptedException {
        // A TransitionDrawable means the image fades in over the placeholder; its layer 1 is the
        // new image.
        idleUntil(() -> {
            Drawable d = ((ImageView) iv).getDrawable();
            return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
        });
    }

    /**
     * The space the item decoration gives a laid-out child, as left, top, right and bottom.
     */
    private Rect offsets(View child) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        return new Rect(lm.getLeftDecorationWidth(child), lm.getTopDecorationHeight(child),
                lm.getRightDecorationWidth(child), lm.getBottomDecorationHeight(child));
    }

    /**
     * The width of the icon's bitmap, which tells the grey copy (380) from the coloured image.
     */
    private static int width(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth();
    }
}
