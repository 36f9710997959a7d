/*
 * Shows a trip's route as map markers and plays each point's audio through a bound AudioService.
 * onCreate sets up the map and a Baidu location client, requests the trip's track points, and
 * binds the service. A successful response fills dataList, centres the map on the first point and
 * starts a timer that adds markers in batches of 50. Tapping a marker, or arriving within 60
 * metres of an audio point, can open a bottom popup whose controls drive the binder. The service's
 * callbacks reach that popup's views through a handler, and markers are found again through
 * markerMap by point id when their images load.
 */
package com.zenvolio.app.module.ai.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.app.module.ai.bean.response.TrackPointListResponse;
import com.zenvolio.app.module.ai.service.AudioService;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.view.dialog.TextDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线详情
 */
public class TrackDetailActivity extends AppBarActivity implements BDLocationListener,ServiceConnection {

    /**
     * Created and started in initLocation, started again in onResume, stopped in onPause, and
     * unregistered and stopped in onDestroy.
     */
    private LocationClient locationClient;
    private MapView mapView;
    private BaiduMap baiduMap;
    private UiSettings mUiSettings;
    private ImageView ivMyLocation;
    /**
     * Last fix that passed onReceiveLocation's checks; the my-location button recentres on it and
     * does nothing while it is still null.
     */
    private BDLocation mLocation;//当前位置信息

    /**
     * At most one popup exists: showPopWindow dismisses the old one before creating a new one, and
     * the dismiss listener sets this back to null.
     */
    private PopupWindow popupWindow;

    /**
     * Created lazily by convertCoordinate and reused for every later conversion.
     */
    private CoordinateConverter converter;
    private RoundedCornersTransformation roundedCornersTransformation;
    private CircleCropTransformation circleCropTransformation;

    /**
     * Replaced on each successful response; its order decides which points each timer batch adds,
     * tracked through loadIndex.
     */
    private List<TrackPoint> dataList = new ArrayList<>();
    /**
     * Keyed by point id; if two points share an id, the later marker replaces the earlier entry,
     * so updateOverLays only reaches the last one.
     */
    private Map<Long, Marker> markerMap = new Hashtable<>();

    /**
     * These views are re-pointed at each new popup's widgets and stay null until the first popup,
     * which is why the handler checks them before use.
     */
    private SeekBar seekBar;
    private TextView tvPastTime,tvTotalTime;
    private ImageView ivController;

    /**
     * Trip id from the launching intent, defaulting to 0 when the extra is absent; loadData sends
     * it as tripId.
     */
    private long id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail);

        setAppBarTitle("路线详情");

        mapView = (MapView) findViewById(R.id.mapView);
        ivMyLocation = (ImageView) findViewById(R.id.ivMyLocation);
        ivMyLocation.setOnClickListener(this);

        baiduMap = mapView.getMap();
        initMap();

        circleCropTransformation = new CircleCropTransformation(this);
        roundedCornersTransformation = new RoundedCornersTransformation(
                Glide.get(this).getBitmapPool(), DeviceUtils.dip2px(6));

        id = getIntent().getLongExtra("id",0);
        // The request and the service binding run side by side; markers do not need the binder,
        // but the popup's audio controls do.
        loadData();

        Intent intent = new Intent(this,AudioService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; mBinder is assigned only
        // later, in onServiceConnected.
        bindService(intent,this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates run only while the activity is in the foreground: started here and
        // stopped in onPause.
        if (locationClient != null)
            locationClient.start();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationClient != null)
            locationClient.stop();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unbinding ends the connection to AudioService before the marker timer, the location
        // client and the map are released.
        unbindService(this);
        // Cancelling also stops a marker batch sequence that has not finished yet; Timer.cancel
        // may be called again after the task has already cancelled it.
        timer.cancel();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    private void initMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        mUiSettings = baiduMap.getUiSettings();
        // The location layer has to be enabled for the point passed to setMyLocationData to be
        // drawn.
        baiduMap.setMyLocationEnabled(true);// 开启定位图层
        mUiSettings.setOverlookingGesturesEnabled(true);
        // 设置是否允许旋转手势，默认允许旋转
        mUiSettings.setRotateGesturesEnabled(true);
        // 设置是否指南针显示
        mUiSettings.setCompassEnabled(true);

        // Location setup runs inside map setup, after the gesture options are set.
        initLocation();

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }
        });


        // The compass is placed only after the map has loaded: 70 pixels from the left and
        // dip2px(140) above the bottom of the screen height.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 设置指南针位置
                baiduMap.setCompassPosition(
                                new Point(70,
                                DeviceUtils.getScreenHeight()
                                - DeviceUtils.dip2px(140)));
                // 启用自定义样式
                TextureMapView.setMapCustomEnable(true);
            }
        });
        // Marker taps go to clickMarker, which opens the popup for that point.
        baiduMap.setOnMarkerClickListener(onMarkerClickListener);

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Closing the popup here also fires its dismiss listener, which releases the
                // binder.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps unhandled by this listener.
                return false;
            }
        });
    }

    /**
     * Coordinates are requested as bd09ll, the coordinate type the map's LatLng values use, with
     * GPS off and high-accuracy mode.
     */
    private void initLocation() {
        // 定位初始化
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);// 注册定位监听接口

        LocationClientOption option = new LocationClientOption();
        // An address has to be requested because onReceiveLocation drops any fix without one.
        option.setIsNeedAddress(true);
        option.setOpenGps(false);
        option.setCoorType("bd09ll");
        // A 30000 ms span gives a fix about every 30 seconds, which sets how often the proximity
        // check in onReceiveLocation runs.
        option.setScanSpan(30000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        // 启动定位
        locationClient.start();
    }

    /**
     * Animates the map centre to the fix, then draws the fix with its accuracy radius and a fixed
     * direction of 100.
     */
    private void setLocationForMap(BDLocation bdLocation) {
        // 定义地图状态
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation
                .getLatitude(), bdLocation.getLongitude()));
        baiduMap.animateMapStatus(u);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(100)
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);// 显示定位点详情
    }

    /**
     * Point whose popup was opened last; onReceiveLocation compares against it by reference so it
     * does not reopen the same point.
     */
    private TrackPoint currentTrackPoint;
    /**
     * Builds a fresh popup on every call, points the shared audio view fields at it, and starts
     * the point's audio when it has one, so mBinder must already be set; the dismiss listener also
     * calls it.
     */
    private void showPopWindow(final TrackPoint trackPoint){
        currentTrackPoint = trackPoint;
        View popWindowContent = layoutInflater.inflate(R.layout.pop_window_content, null);
        // Dismissing first runs the old popup's listener, which nulls the field and releases
        // audio, before the new popup is assigned and new audio starts.
        if (popupWindow != null)
            popupWindow.dismiss();
        popupWindow = new PopupWindow();
        popupWindow.setContentView(popWindowContent);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);
        // Shown full width at the bottom of rootView; outside touches do not close it, but map
        // taps do through the map click listener.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way the popup closes, whether a map tap or a replacement popup, goes
                // through this listener, so audio release is tied to the popup's life.
                popupWindow = null;
                mBinder.release();
            }
        });
        ImageView ivPicture = (ImageView) popWindowContent.findViewById(R.id.ivPicture);
        TextView tvContent = (TextView) popWindowContent.findViewById(R.id.tvContent);
        // These four views are stored in fields rather than locals so MyHandler and the service
        // callback can update the popup that is visible now.
        tvPastTime = (TextView) popWindowContent.findViewById(R.id.tvPastTime);
        tvTotalTime = (TextView) popWindowContent.findViewById(R.id.tvTotalTime);
        ivController = (ImageView) popWindowContent.findViewById(R.id.ivController);
        seekBar = (SeekBar) popWindowContent.findViewById(R.id.seekBar);
        View llAudioController = popWindowContent.findViewById(R.id.llAudioController);

        // Cover is requested at 80 by 80, centre-cropped and given rounded corners.
        String url = BaseUtils.transformImageUrl(trackPoint.getCover(), 80f, 80f);
        DrawableRequestBuilder requestBuilder = Glide.with(this).load(url);
        requestBuilder.centerCrop();
        requestBuilder.bitmapTransform(roundedCornersTransformation);
        requestBuilder.into(ivPicture);
        // Description comes from the desc key of the ext JSON; an empty ext or empty desc shows
        // the placeholder text, while malformed JSON only prints the stack trace and leaves the
        // layout's text.
        if (!TextUtils.isEmpty(trackPoint.getExt())) {
            try {
                JSONObject json = new JSONObject(trackPoint.getExt());
                String desc = json.optString("desc");
                if (!TextUtils.isEmpty(desc))
                    tvContent.setText(desc);
                else
                    tvContent.setText("暂无内容");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            tvContent.setText("暂无内容");
        }
        // Audio starts as soon as the popup opens, so the button starts on the pause image; points
        // without audio hide the whole controller.
        if (!TextUtils.isEmpty(trackPoint.getAudio())){
            llAudioController.setVisibility(View.VISIBLE);
            mBinder.start(trackPoint.getAudio());
            ivController.setImageResource(R.drawable.video_play_btn_pause);
        } else {
            llAudioController.setVisibility(View.GONE);
        }
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture links to EventInfoActivity only when dtype is 5 and did is non-zero;
                // otherwise the tap does nothing.
                if (trackPoint.getDtype() == 5 && trackPoint.getDid() != 0) {
                    Intent intent = new Intent(TrackDetailActivity.this, EventInfoActivity.class);
                    intent.putExtra("id",trackPoint.getDid());
                    startActivity(intent);
                }
            }
        });

        // 播放状态码由AudioService定义
        ivController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action depends on the binder's status code: 290 or 293 restart from the
                // point's audio URL, 292 resumes, 291 pauses; any other value leaves playback and
                // the icon unchanged.
                if (mBinder.getStatus() == 290
                        || mBinder.getStatus() == 293) {
                    mBinder.start(trackPoint.getAudio());
                    ivController.setImageResource(R.drawable.video_play_btn_pause);
                } else if (mBinder.getStatus() == 292) {
                    ivController.setImageResource(R.drawable.video_play_btn_pause);
                    mBinder.play();
                } else if (mBinder.getStatus() == 291) {
                    ivController.setImageResource(R.drawable.video_play_btn_play2);
                    mBinder.pause();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The flag is set for the length of the drag and cleared before seeking, so
                // progress updates and the user's drag do not compete while the finger is down.
                mBinder.setIsChangingSeekBar(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mBinder.setIsChangingSeekBar(false);
                // Progress uses the same unit as the handler's arg1, which it divides by 1000 for
                // display, e.g. a drop at 65000 seeks to 65000 and the label reads 65 seconds.
                mBinder.seekTo(seekBar.getProgress());
            }
        });
    }

    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {

            clickMarker(marker);

            // Returning true marks the tap as consumed by this listener.
            return true;
        }
    };

    /**
     * Each tap decodes a fresh TrackPoint from the JSON stored on the marker in addOverlays, not
     * the instance held in dataList.
     */
    private void clickMarker(Marker marker) {
        String json = marker.getExtraInfo().getString("data");
        TrackPoint trackPoint = MyGsonUtils.fromJson(json,TrackPoint.class);

        showPopWindow(trackPoint);
    }

    /**
     * An empty or missing list does nothing; otherwise the map centres on the first point at zoom
     * 18 and markers are added every 200 ms starting at once.
     */
    private void initData(){
        if(dataList!=null&&dataList.size()>0){
            LatLng ll = new LatLng(dataList.get(0).getLat(),dataList.get(0).getLng());
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(ll).zoom(18).build());
            //设置地图中心点以及缩放级别
            baiduMap.setMapStatus(update);
            // With 120 points, the ticks add indices 0 to 49, then 50 to 99, then 100 to 119,
            // after which loadIndex is 120 and the task cancels the timer.
            timer.schedule(timerTask, 0, 200);
        }
    }

    /*************************************BEGIN添加覆盖物*************************************/
    private Handler mHandler = new MyHandler(this);
    /**
     * Static, holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    static class MyHandler extends Handler {
        WeakReference<TrackDetailActivity> mWeakReference;

        public MyHandler(TrackDetailActivity activity) {
            mWeakReference = new WeakReference<TrackDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TrackDetailActivity activity = mWeakReference.get();
            // what 1 carries the playback position and length; what 2 carries a status code in
            // arg1.
            switch (msg.what) {
                case 1:
                    if(activity != null){
                        if(activity.seekBar != null){
                            // The maximum is set before the progress because setProgress clamps to
                            // the current max, e.g. 150000 against an old max of 100000 would stop
                            // at 100000.
                            activity.seekBar.setMax(msg.arg2);
                            activity.seekBar.setProgress(msg.arg1);
                        }
                        if (activity.tvPastTime != null) {
                            // Values arrive in milliseconds and are divided by 1000 for the
                            // labels, e.g. 125000 becomes formatSeconds(125).
                            activity.tvPastTime.setText(CommonDateUtils.formatSeconds(msg.arg1/1000));
                        }
                        if (activity.tvTotalTime != null) {
                            activity.tvTotalTime.setText(CommonDateUtils.formatSeconds(msg.arg2/1000));
                        }
                    }
                    break;
                case 2:
                    // 291 shows the pause image; 290, 292 and 293 show the play image, and 290 and
                    // 293 also reset the elapsed label and the seek bar to zero.
                    switch (msg.arg1) {
                        case 291:
                            if (activity.ivController != null) {
                                activity.ivController.setImageResource(R.drawable.video_play_btn_pause);
                            }
                            break;
                        case 290:
                        case 292:
                        case 293:
                            activity.ivController.setImageResource(R.drawable.video_play_btn_play2);
                            if (msg.arg1 == 293
                                    || msg.arg1 == 290) {
                                if (activity.tvPastTime != null) {
                                    activity.tvPastTime.setText(CommonDateUtils.formatSeconds(0));
                                }
                                if (activity.seekBar != null) {
                                    activity.seekBar.setProgress(0);
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Next dataList index to add; written by addOverlaysByTime and read by the timer task, both on
     * the main thread.
     */
    private int loadIndex;
    /**
     * Single timer, cancelled by its own task once every point is added or in onDestroy.
     */
    private Timer timer = new Timer();

    /**
     * The timer thread only posts work; the batch runs on the main thread and reads loadIndex when
     * it runs, so several queued runnables never add the same points twice.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addOverlaysByTime(loadIndex);
                    if (loadIndex >= dataList.size()) {
                        timer.cancel();
                    }
                }
            });
        }
    };

    /**
     * Adds up to 50 points from index and moves loadIndex past them, e.g. index 100 with 120
     * points caps tempIndex at 120 and adds 100 to 119; a call with index equal to the size adds
     * nothing.
     */
    private synchronized void addOverlaysByTime(int index) {

        int tempIndex =index + 50;
        if (tempIndex > dataList.size()) {
            tempIndex = dataList.size();
        }
        loadIndex = tempIndex;
        LogUtils.e(TAG,"index=" + index + ",tempIndex=" + tempIndex);
        for (int i = index; i < tempIndex; i++) {
            addOverlays(dataList.get(i));
        }
    }

    /**
     * Points with neither cover nor audio get a small circle at zIndex 3; the rest get the image
     * view at zIndex 5 with a grow animation, so they draw above the circles.
     */
    private void addOverlays(TrackPoint trackPoint) {
        LatLng latLng = new LatLng(trackPoint.getLat(), trackPoint.getLng());
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        if (TextUtils.isEmpty(trackPoint.getCover()) && TextUtils.isEmpty(trackPoint.getAudio())) {
            markerOptions.icon(BitmapDescriptorFactory.fromView(
                    layoutInflater.inflate(R.layout.pop_map_track_point_circle,null))).zIndex(3);
        } else {
            // first is true so the image callback redraws this marker once the cover has loaded or
            // failed.
            markerOptions.icon(BitmapDescriptorFactory.fromView(getPopView(trackPoint, true,null)))
                    .zIndex(5).animateType(MarkerOptions.MarkerAnimateType.grow);
        }
        //在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
        Bundle bundle = new Bundle();
        // The point is stored on the marker as JSON, which clickMarker decodes when the marker is
        // tapped.
        bundle.putString("data", MyGsonUtils.toJson(trackPoint));
        marker.setExtraInfo(bundle);
        // The id lets updateOverLays find this marker when the image callback fires later.
        markerMap.put(trackPoint.getId(), marker);
    }

    /**
     * Cached on the inflated view through its tag so getPopView can reuse the same view when
     * redrawing a marker.
     */
    private static class ViewHolder {
        public ImageView ivPicture;
        public ImageView ivVoice;
    }

    /**
     * The marker icon is a bitmap taken from this view at the time
     * BitmapDescriptorFactory.fromView is called, so an image that arrives later only shows once
     * updateOverLays builds a new icon from the reused view.
     */
    private View getPopView(final TrackPoint trackPoint, boolean first, View view) {
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.pop_map_track_point, null);
            viewHolder = new ViewHolder();
            viewHolder.ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
            viewHolder.ivVoice = (ImageView) view.findViewById(R.id.ivVoice);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The voice badge is shown only for points with audio.
        if (TextUtils.isEmpty(trackPoint.getAudio())) {
            viewHolder.ivVoice.setVisibility(View.GONE);
        } else {
            viewHolder.ivVoice.setVisibility(View.VISIBLE);
        }
        final View tempView = view;
        final ViewHolder finalViewHolder = viewHolder;
        final boolean isNeedUpdate = first;

        // Cover is requested at 46.67 by 46.67, then cut to a 46 by 46 circle when it arrives.
        String url = BaseUtils.transformImageUrl(trackPoint.getCover(), 46.67f, 46.67f);

        BitmapTypeRequest<String> requestBuilder = Glide.with(this).load(url).asBitmap();
        requestBuilder.error(R.drawable.map_img_text);
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                finalViewHolder.ivPicture.setImageBitmap(circleCropTransformation.transform(
                        Glide.get(TrackDetailActivity.this).getBitmapPool(), bitmap, 46, 46));
                // The first load has isNeedUpdate true, so it marks the point and redraws the
                // marker; that redraw calls getPopView with first false, so its own load only sets
                // the image and the cycle stops after one redraw.
                if (isNeedUpdate && !trackPoint.isImgDownloaded()) {
                    trackPoint.setImgDownloaded(true);
                    updateOverLays(trackPoint, tempView);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                // On failure the fallback drawable is loaded with the same circle crop, and the
                // marker is redrawn once under the same flag guard.
                if (isNeedUpdate && !trackPoint.isImgDownloaded()) {
                    trackPoint.setImgDownloaded(true);
                    DrawableRequestBuilder requestBuilder = Glide.with(TrackDetailActivity.this)
                            .load(R.drawable.map_img_text);
                    requestBuilder.bitmapTransform(circleCropTransformation);
                    requestBuilder.into(finalViewHolder.ivPicture);
                    LogUtils.e(TAG, "onLoadFailed:" + trackPoint.getImg());
                    updateOverLays(trackPoint, tempView);
                }
            }
        });
        return view;
    }

    /**
     * 根据轨迹点更新对应的覆盖物
     */
    private void updateOverLays(TrackPoint trackPoint, View view) {
        // Does nothing when no marker is stored for the point's id.
        if (markerMap.containsKey(trackPoint.getId())) {
            Marker marker = markerMap.get(trackPoint.getId());
            // After a callback has set the image flag, this passes false, so the view's new load
            // does not trigger another update.
            marker.setIcon(BitmapDescriptorFactory.fromView(getPopView(trackPoint,
                    !trackPoint.isImgDownloaded(), view)));
        }
    }

    @Override
    public void onClick(View v) {
        // The my-location button recentres on the last fix; every other click goes to the
        // superclass handler.
        if (v.getId() == R.id.ivMyLocation) {
            if (mLocation != null)
                setLocationForMap(mLocation);
        } else {
            super.onClick(v);
        }
    }
    /*************************************END添加覆盖物*************************************/

    private void loadData() {
        // Requests page 1 with a page size of 10000, together with the bound iid and the trip id.
        ApiParam param = new ApiParam();
        param.setUrl(Url.TRACK_POINTS_GET);
        param.putParam("pageSize",10000);
        param.putParam("pageNumber",1);
        param.putParam("iid",getBindIid());
        param.putParam("tripId",id);
        param.setResponseClazz(TrackPointListResponse.class);
        executeRequest(new ApiRequest(param, new MyResponseListener<TrackPointListResponse>(this) {
            @Override
            public void onResponse(TrackPointListResponse response) {
                super.onResponse(response);
                // A response that is not successful leaves dataList and the map as they were; a
                // success with no data clears the list, and initData then does nothing.
                if (response.isSuccess()) {
                    dataList.clear();
                    if (response.getData() != null) {
                        dataList.addAll(response.getData());
                    }
                    initData();
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }),false);
    }

    /**
     * One converter is reused: its source type is set once, then each call sets the point and
     * converts it, so both ends of every distance go through the same conversion.
     */
    private LatLng convertCoordinate(LatLng latLng) {
        if (converter == null) {
            converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
        }
        converter = converter.coord(latLng);
        return converter.convert();
    }

    /**
     * Returns the nearest point with audio closer than 60, or null, e.g. audio points at 45 and 30
     * and a point without audio at 10 give the 30 one; ties keep the earlier point in the list.
     */
    private TrackPoint getCurrentRoutePoint(LatLng currentLocation) {
        TrackPoint currentTrackPoint = null;
        long distance = 60;
        for (int i = 0; i < dataList.size(); i++) {
            TrackPoint temp = dataList.get(i);
            if (TextUtils.isEmpty(temp.getAudio()))
                continue;
            LatLng latLng = convertCoordinate(new LatLng(temp.getLat(), temp.getLng()));
            List<LatLng> pts = new ArrayList<>();
            pts.add(convertCoordinate(currentLocation));
            pts.add(latLng);
            long distanceTemp = getDistance(pts);
            // Distances are whole numbers after truncation, so 59.9 becomes 59 and still counts,
            // while exactly 60 does not.
            if (Math.abs(distanceTemp) < 60 && distance > Math.abs(distanceTemp)) {
                currentTrackPoint = temp;
                distance = Math.abs(distanceTemp);
            }
        }
        return currentTrackPoint;
    }

    /**
     * Sums the distance of each consecutive pair; compound assignment onto a long truncates each
     * segment toward zero, and an empty or one-point list returns 0.
     */
    private long getDistance(List<LatLng> pts) {
        long totalDistance = 0;
        for (int i = 0; i < pts.size() - 1; i++) {
            LatLng startPt = pts.get(i);
            LatLng endPt = pts.get(i + 1);
            totalDistance += DistanceUtil.getDistance(startPt,
                    endPt);
        }
        return totalDistance;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes without an address or a radius are ignored, which is why initLocation asks for the
        // address.
        if (location == null || !location.hasAddr() || !location.hasRadius()) {
            return;
        }
        // The fix is kept before the proximity check, so the my-location button works even far
        // from every point.
        mLocation = location;
        final TrackPoint trackPoint = getCurrentRoutePoint(new LatLng(location.getLatitude(), location.getLongitude()));
        // A point triggers at most once while it stays in dataList: the flag is set before any
        // dialog, so pressing cancel does not ask again at the next fix.
        if (trackPoint != null && currentTrackPoint != trackPoint && !trackPoint.isHasAutoPlayed()) {
            trackPoint.setHasAutoPlayed(true);
            // When the status is neither 293 nor 290, a dialog asks before switching; for those
            // two codes the popup opens directly.
            if (mBinder.getStatus() != 293 && mBinder.getStatus() != 290){
                final TextDialog pDialog = new TextDialog();
                pDialog.create(this);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setCancelable(false);
                pDialog.setTitle("您已进入另一区域，是否切换至该区域的音频内容？");
                pDialog.addButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pDialog.dismiss();
                    }
                });
                pDialog.addButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pDialog.dismiss();
                        showPopWindow(trackPoint);
                    }
                });
            } else {
                showPopWindow(trackPoint);
            }
        }

    }

    /**
     * Null until onServiceConnected runs; every popup and location path that plays audio calls it.
     */
    private AudioService.MyBinder mBinder;
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to the service's MyBinder, and its service receives the callbacks
        // that feed the popup.
        mBinder = (AudioService.MyBinder) iBinder;
        final AudioService service = mBinder.getService();
        service.setCallBack(new AudioService.CallBack() {
            @Override
            public void updateProgress(int position) {
                // Buffer position is read as a percentage of the maximum, e.g. 50 with a max of
                // 200000 gives a secondary progress of 100000.
                if (seekBar != null) {
                    seekBar.setSecondaryProgress((int) (position * seekBar.getMax() * 0.01));
                }
            }

            @Override
            public void updatePlayProgress(int cur, int total) {
                // Position and length go through mHandler so the seek bar and labels are updated
                // on the main thread.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = cur;
                msg.arg2 = total;
                mHandler.sendMessage(msg);
            }

            @Override
            public void updatePlayState(int state) {
                // Status codes take the same handler path, where case 2 picks the button image.
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = state;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
