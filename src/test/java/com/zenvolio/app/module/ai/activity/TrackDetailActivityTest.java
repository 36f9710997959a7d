/*
 * Drives the track-detail page under Robolectric against the local StubServer. Each test opens
 * trip 31 and waits until its markers are on the map, then taps markers, sends location fixes or
 * works the audio popup, and checks the popup, the map and the AudioService binder. setUp binds a
 * real AudioService binder, so the page and the test read the same status. It also gives every
 * media source a 5 s length unless a test overrides it. fix() simulates a network fix and then
 * idles 30 s of looper time, so the page's periodic location delivery passes the fix on.
 */
package com.zenvolio.app.module.ai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.zenvolio.TestSupport;
import com.zenvolio.app.module.ai.service.AudioService;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackDetailActivityTest {

    /**
     * Converts metres to degrees of latitude, so 20 * METRE moves a fix 20 m north; points and
     * fixes differ by latitude offsets, which keeps the distances the tests rely on plain.
     */
    private static final double METRE = 1 / 111319.49; // of latitude
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Binder of the AudioService built in setUp; the page binds to this same object, so getStatus
     * shows the state the page drives.
     */
    private AudioService.MyBinder binder;
    /**
     * Set by open(); the marker helpers and the map checks read it.
     */
    private MapView mapView;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Every data source reports 5000 ms and no preparation delay, which gives the 00:05 total
        // and lets the clip finish within a few seconds of looper time in controlFollowsStatuses.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        binder = (AudioService.MyBinder) Robolectric.buildService(AudioService.class).create().get().onBind(null);
        // Makes bindService for AudioService hand back this binder instead of starting a service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), binder);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TrackDetailActivity open(long trip, int points) throws Exception {
        Intent intent = new Intent(app, TrackDetailActivity.class).putExtra("id", trip);
        // setup() runs create through resume, but the markers come later from the network reply,
        // hence the wait on the marker count.
        TrackDetailActivity activity = Robolectric.buildActivity(TrackDetailActivity.class, intent).setup().get();
        mapView = activity.findViewById(R.id.mapView);
        TestSupport.idleUntil(() -> mapView.getMap().getMarkers().size() == points);
        return activity;
    }

    private View marker(int index) {
        // The view a marker was built from, looked up by the marker's index in add order.
        return mapView.getMarkerView(mapView.getMap().getMarkers().get(index));
    }

    private PopupWindow tap(int index) {
        marker(index).performClick();
        // Runs the click's posted work so the popup exists before it is read.
        idleFor(0);
        return shadowOf(app).getLatestPopupWindow();
    }

    private static View in(PopupWindow popup, int id) {
        return popup.getContentView().findViewById(id);
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) in(popup, id)).getText().toString();
    }

    private static int control(PopupWindow popup) {
        // The resource the controller icon was created from; this is how the tests tell the play
        // and pause icons apart.
        return shadowOf(((ImageView) in(popup, R.id.ivController)).getDrawable()).getCreatedFromResId();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Android's fix, handed on a scan span later; accuracy 0 means none. */
    private void fix(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        if (accuracy > 0) {
            location.setAccuracy(accuracy);
        }
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idleFor(30000);
    }

    private void addPoint(long trip, long id, double lat, String audio, String desc) {
        JsonObject point = new JsonObject();
        point.addProperty("id", id);
        point.addProperty("tripId", trip);
        point.addProperty("lat", lat);
        point.addProperty("lng", 120.15);
        point.addProperty("audio", audio);
        point.addProperty("ext", "{\"desc\":\"" + desc + "\"}");
        // Every point sits at longitude 120.15, so distances follow from the latitude alone; a
        // null audio leaves the point silent, and ext is a JSON string holding desc.
        server.getStore().add("trackPoints", point);
    }

    @Test
    public void markersComeFiftyAtATime() throws Exception {
        // These 48 points plus the trip's 12 seeded ones make 60 markers.
        for (int i = 0; i < 48; i++) {
            addPoint(31, 5000 + i, 30.3 + i * 0.001, null, "");
        }
        // Markers added per looper message: a sentinel at the queue's front ends a batch.
        List<Integer> batches = new ArrayList<>();
        // Counts the children added to the map view per looper message. The first addition of a
        // batch posts a runnable at the front of the queue, and that runnable closes the batch, so
        // later additions in the same message stay in it.
        ViewGroup.OnHierarchyChangeListener counter = new ViewGroup.OnHierarchyChangeListener() {
            boolean open;

            public void onChildViewAdded(View parent, View child) {
                if (!open) {
                    open = true;
                    batches.add(0);
                    new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> open = false);
                }
                batches.set(batches.size() - 1, batches.get(batches.size() - 1) + 1);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        };
        // A dynamic proxy implements the lifecycle callbacks and acts only on
        // onActivityPostCreated, where the map view exists but holds no markers yet; every other
        // callback returns null and does nothing.
        app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onActivityPostCreated")) {
                        ((ViewGroup) ((Activity) args[0]).findViewById(R.id.mapView)).setOnHierarchyChangeListener(counter);
                    }
                    return null;
                }));
        open(31, 60);
        // The 60 markers arrive as one message of 50 and then one of 10.
        assertEquals(Arrays.asList(50, 10), batches);
        var status = mapView.getMap().getMapStatus();
        assertEquals(30.259, status.target.latitude, 1e-9);
        assertEquals(120.144, status.target.longitude, 1e-9);
        assertEquals(18f, status.zoom, 0f);

        assertNull(marker(0).findViewById(R.id.ivPicture)); // a circle
        assertEquals(View.GONE, marker(1).findViewById(R.id.ivVoice).getVisibility());
        assertEquals(View.VISIBLE, marker(7).findViewById(R.id.ivVoice).getVisibility());
        // the served cover (64 x 64); on the failed one Glide's load of map_img_text (no BitmapDrawable)
        ImageView cover = marker(1).findViewById(R.id.ivPicture);
        ImageView failed = marker(7).findViewById(R.id.ivPicture);
        // Waits until marker 1 shows the 64 x 64 bitmap the server serves and marker 7, whose
        // image fails to load, has a non-bitmap drawable.
        TestSupport.idleUntil(() -> shadowOf(((BitmapDrawable) cover.getDrawable()).getBitmap())
                .getDescription().contains("64 x 64")
                && failed.getDrawable() != null && !(failed.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void tapOnMarkerShowsPopupAndPlaysUntilMapTap() throws Exception {
        open(31, 12);
        PopupWindow popup = tap(2);
        assertTrue(popup.isShowing());
        assertEquals("白堤春晓，听一段讲解", text(popup, R.id.tvContent));
        assertEquals(View.VISIBLE, in(popup, R.id.llAudioController).getVisibility());
        // 600 ms of looper time is enough for the clip to start, since its media info has no
        // preparation delay.
        idleFor(600);
        assertEquals(291, binder.getStatus());
        assertEquals(R.drawable.video_play_btn_pause, control(popup));
        assertEquals("00:05", text(popup, R.id.tvTotalTime));

        // A tap on the map closes the popup and also changes the binder status, so closing the
        // popup stops the audio.
        mapView.performClick();
        assertFalse(popup.isShowing());
        assertEquals(290, binder.getStatus());
    }

    @Test
    public void eventPointPictureOpensEventPage() throws Exception {
        TrackDetailActivity activity = open(31, 12);
        in(tap(1), R.id.ivPicture).performClick();
        // Point 1's picture starts nothing; only point 5 is tied to an event, whose id 880 comes
        // from the seeded data.
        assertNull(shadowOf(activity).getNextStartedActivity());

        in(tap(5), R.id.ivPicture).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(880L, started.getLongExtra("id", 0));
    }

    @Test
    public void fixNearAudioPointOpensItOnce() throws Exception {
        TrackDetailActivity activity = open(31, 12);
        // 20 m north of the point whose popup tap(2) shows.
        double lat = 30.2608 + 20 * METRE;
        fix(lat, 120.1448, 0); // no radius: ignored
        assertNull(shadowOf(app).getLatestPopupWindow());

        fix(lat, 120.1448, 15);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("白堤春晓，听一段讲解", text(popup, R.id.tvContent));
        mapView.performClick();
        // The same fix again, after the popup was closed, opens nothing new, so a point opened by
        // location is not reopened.
        fix(lat, 120.1448, 15);
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
        assertFalse(popup.isShowing());

        // The my-location button centres the map on the last fix the page accepted.
        activity.findViewById(R.id.ivMyLocation).performClick();
        assertEquals(lat, mapView.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(120.1448, mapView.getMap().getMapStatus().target.longitude, 1e-9);
    }

    @Test
    public void fixNearAudioPointWhilePlayingAsksFirst() throws Exception {
        // A 60 s length keeps the clip playing through the 30 s that fix() idles, so the page
        // still counts as playing when the fix arrives.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        open(31, 12);
        PopupWindow popup = tap(2);
        idleFor(600);
        fix(30.2608 + 20 * METRE, 120.1448, 15);
        // While audio plays, the nearby fix shows a confirm dialog instead of a new popup; only
        // its confirm button closes the old popup and shows the new one.
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertFalse(popup.isShowing());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void nearestAudioPointUnder60mEarlierOnTie() throws Exception {
        // At 30.25, point 1 is 40 m away, point 2 is 20 m away and point 3 is 0 m away but has no
        // audio, so point 2 wins. At 30.26, points 4 and 5 tie at 30 m and the earlier one wins.
        // Point 6 is 60.4 m from 30.27 and 59.4 m from one metre further north, which tests the 60
        // m limit.
        addPoint(31, 1, 30.25 + 40 * METRE, "a.mp3", "40米");
        addPoint(31, 2, 30.25 - 20 * METRE, "b.mp3", "20米");
        addPoint(31, 3, 30.25, null, "无音频");
        addPoint(31, 4, 30.26 + 30 * METRE, "c.mp3", "先");
        addPoint(31, 5, 30.26 + 30 * METRE, "d.mp3", "后");
        addPoint(31, 6, 30.27 + 60.4 * METRE, "e.mp3", "边界");
        // The 18 markers are the 12 seeded ones plus these 6.
        open(31, 18); // the seed's audio points are 500 m away
        fix(30.25, 120.15, 10);
        assertEquals("20米", text(shadowOf(app).getLatestPopupWindow(), R.id.tvContent));
        fix(30.26, 120.15, 10);
        assertEquals("先", text(shadowOf(app).getLatestPopupWindow(), R.id.tvContent));
        fix(30.27, 120.15, 10); // 60.4 m
        // Nothing lies within 60 m, so no new popup opens and the latest one is still point 4's.
        assertEquals("先", text(shadowOf(app).getLatestPopupWindow(), R.id.tvContent));
        fix(30.27 + METRE, 120.15, 10); // 59.4 m
        assertEquals("边界", text(shadowOf(app).getLatestPopupWindow(), R.id.tvContent));
    }

    @Test
    public void controlFollowsStatuses() throws Exception {
        open(31, 12);
        PopupWindow popup = tap(2);
        idleFor(600);
        View control = in(popup, R.id.ivController);
        // Two taps pause and then resume, each one flipping the icon between play2 and pause.
        control.performClick();
        assertEquals(292, binder.getStatus());
        assertEquals(R.drawable.video_play_btn_play2, control(popup));
        control.performClick();
        assertEquals(291, binder.getStatus());
        assertEquals(R.drawable.video_play_btn_pause, control(popup));

        SeekBar seekBar = (SeekBar) in(popup, R.id.seekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Simulates a drag through the listener: start, set 3000 ms, stop, which seeks the clip to
        // 3 s.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(3000);
        listener.onStopTrackingTouch(seekBar);
        idleFor(600);
        assertEquals("00:03", text(popup, R.id.tvPastTime));

        // Starting from 3000 ms of a 5000 ms clip, 600 + 2500 ms of looper time runs past the end.
        // The status becomes 293, the control resets to play, and the elapsed time and the seek
        // bar return to zero.
        idleFor(2500);
        assertEquals(293, binder.getStatus());
        assertEquals(R.drawable.video_play_btn_play2, control(popup));
        assertEquals("00:00", text(popup, R.id.tvPastTime));
        assertEquals(0, seekBar.getProgress());
        // A tap after completion plays the clip again.
        control.performClick();
        idleFor(100);
        assertEquals(291, binder.getStatus());
    }

    @Test
    public void pointWithoutExtOrDesc() throws Exception {
        open(31, 12);
        // Points 3 and 4 lack ext or desc and show the placeholder text; point 3 has no audio, so
        // its controller is hidden.
        PopupWindow popup = tap(3);
        assertEquals("暂无内容", text(popup, R.id.tvContent));
        assertEquals(View.GONE, in(popup, R.id.llAudioController).getVisibility());
        assertEquals("暂无内容", text(tap(4), R.id.tvContent));
    }
}
