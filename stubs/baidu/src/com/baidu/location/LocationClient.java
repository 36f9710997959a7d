// Stand-in for the Baidu SDK class used by the app: while started, reads Android's last known
// location every scan span (main-looper Handler) and hands it to the listeners as a BDLocation
// (coordinates unchanged; an address when the option asks for one, a radius when it has an accuracy).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliver();
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    /** The first fix is posted at once, then one every scan span. No-op when started. */
    public void start() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private void deliver() {
        Location loc = lastKnown();
        if (loc == null) return;
        BDLocation bd = new BDLocation();
        // The fix is handed on as Android gives it, in the coordinates the map's points use.
        bd.setLatitude(loc.getLatitude());
        bd.setLongitude(loc.getLongitude());
        if (loc.hasAccuracy()) bd.setRadius(loc.getAccuracy());
        if (option.isNeedAddress()) bd.setAddrStr(loc.getLatitude() + "," + loc.getLongitude());
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(bd);
        }
    }

    /** GPS first when openGps, else network first; the given context, then the application's. */
    private Location lastKnown() {
        String first = option.isOpenGps() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        String second = option.isOpenGps() ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        List<LocationManager> managers = new ArrayList<>();
        addManager(managers, context);
        addManager(managers, context.getApplicationContext());
        for (String provider : new String[] {first, second}) {
            for (LocationManager lm : managers) {
                try {
                    Location loc = lm.getLastKnownLocation(provider);
                    if (loc != null) return loc;
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider: try the next one
                }
            }
        }
        return null;
    }

    private static void addManager(List<LocationManager> managers, Context c) {
        if (c == null) return;
        Object lm = c.getSystemService(Context.LOCATION_SERVICE);
        if (lm instanceof LocationManager && !managers.contains(lm)) managers.add((LocationManager) lm);
    }
}
