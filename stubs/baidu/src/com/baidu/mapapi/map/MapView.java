// Stand-in for the Baidu SDK class used by the app: a FrameLayout showing each marker as a
// clickable child holding its icon's view, placed by projecting its position around the map status target.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Baidu's MapView, this draws no map, only the marker children, placed on a plain degree
 * scale around the target. Its lifecycle and zoom-control methods do nothing.
 */
public class MapView extends FrameLayout {
    private static final double MAX_OFFSET = 1e6;

    private final BaiduMap map;
    private final Map<Marker, FrameLayout> markerViews = new LinkedHashMap<>();
    private boolean layoutSeen;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        setClickable(true);
    }

    public BaiduMap getMap() { return map; }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void showZoomControls(boolean show) {
    }

    /** Test accessor: the child view that shows the marker, or null. */
    public View getMarkerView(Marker marker) {
        return markerViews.get(marker);
    }

    /** A click on the map itself reports the current target to OnMapClickListener. */
    @Override
    public boolean performClick() {
        super.performClick();
        // Reports the map's centre, not the tapped point that Baidu's onMapClick receives.
        map.dispatchMapClick();
        return true;
    }

    void addMarkerView(final Marker marker) {
        FrameLayout child = new FrameLayout(getContext());
        child.setTranslationZ(marker.zIndex);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.dispatchMarkerClick(marker);
            }
        });
        markerViews.put(marker, child);
        applyIcon(child, marker.getIcon());
        addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void updateMarkerView(Marker marker) {
        FrameLayout child = markerViews.get(marker);
        if (child != null) applyIcon(child, marker.getIcon());
    }

    /** The child shows the icon's view itself, taken from any parent it had. */
    private void applyIcon(FrameLayout child, BitmapDescriptor icon) {
        child.removeAllViews();
        if (icon == null) return;
        View view = icon.getView();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        child.addView(view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        MapStatus status = map.getMapStatus();
        float zoom = Float.isNaN(status.zoom) ? 12f : status.zoom;
        double scale = 256 * Math.pow(2, zoom) / 360.0;
        double cx = (right - left) / 2.0, cy = (bottom - top) / 2.0;
        for (Map.Entry<Marker, FrameLayout> e : markerViews.entrySet()) {
            LatLng p = e.getKey().getPosition();
            LatLng t = status.target;
            double dx = p == null || t == null ? 0 : (p.longitude - t.longitude) * scale;
            double dy = p == null || t == null ? 0 : (t.latitude - p.latitude) * scale;
            View child = e.getValue();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int x = (int) (cx + clamp(dx)) - w / 2;
            int y = (int) (cy + clamp(dy)) - h;
            child.layout(x, y, x + w, y + h);
        }
        if (!layoutSeen) {
            layoutSeen = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.dispatchLoaded();
                }
            });
        }
    }

    private static double clamp(double v) {
        return Math.max(-MAX_OFFSET, Math.min(MAX_OFFSET, v));
    }
}
