/*
 * Shows the item feed of one live space, whose id comes from the "id" extra, and hosts its
 * comment, recommendation, bullet, audio, publish and reward UI. onCreate wires the views and both
 * fragments, then calls getLiveInfo; its first successful response creates the adapter, loads the
 * first page and starts a five-second timer that re-polls items, the three newest comments and the
 * live audio. Paging state lives in shared fields (loadType, firstTime, lastTime, hasNextPage,
 * hasPrePage, isLoading) that scrolling, the jump arrows and anchor filters set before calling
 * getLiveItemList. Media is uploaded to OSS first and then handed to publishLiveItem, whose
 * response replaces the list. Rewards create an order on the server and then start Weixin pay,
 * with the result reported through call or onResume.
 */
package com.zenvolio.app.module.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.adapter.LiveItemListAdapter;
import com.zenvolio.app.module.live.bean.LiveAudio;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.app.module.live.bean.response.LiveAudioGetResponse;
import com.zenvolio.app.module.live.bean.response.LiveCreateResponse;
import com.zenvolio.app.module.live.bean.response.LiveGetResponse;
import com.zenvolio.app.module.live.bean.response.LiveItemListResponse;
import com.zenvolio.app.module.live.fragment.CommentListFragment;
import com.zenvolio.app.module.live.fragment.RecommendFragment;
import com.zenvolio.app.module.live.view.LiveContentPublishPop;
import com.zenvolio.app.module.live.view.LiveContentRewardPop;
import com.zenvolio.app.module.trip.activity.TextEditActivity;
import com.zenvolio.app.network.restful.api.request.order.PayOrderCreateResponse;
import com.zenvolio.app.util.common.MyGsonUtils;
import com.zenvolio.app.view.dialog.ShareDialog;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.audio.bean.AudioInfo;
import com.zenvolio.core.audio.player.AudioPlayerForLiveActivity;
import com.zenvolio.core.audio.service.MusicService;
import com.zenvolio.core.audio.utils.AudioUtils;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.database.handler.CommonHandler;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.util.BitmapCompressUtils;
import com.zenvolio.core.media.view.AudioRecordPopWindow;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetParam;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetResponse;
import com.zenvolio.core.openapi.wechat.PayCallback;
import com.zenvolio.core.openapi.wechat.WeixinPayUtils;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.share.BaseShareDialog;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.zenvolio.core.video.activity.RecommendListActivity;
import com.zenvolio.core.video.bean.BusinessItem;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;
import com.zenvolio.core.video.util.VideoThumbBitmapUtils;
import com.zenvolio.core.view.CircleImageView;
import com.zenvolio.core.view.dialog.EditTextDialog;
import com.zenvolio.core.view.dialog.TextDialog;
import com.zenvolio.emojilibrary.emoji.Emojicon;
import com.zenvolio.emojilibrary.fragment.EmojiconBaseFragment;
import com.zenvolio.emojilibrary.fragment.EmojiconsFragment;
import com.zenvolio.emojilibrary.view.EmojiconEditText;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空间内容列表
 */
public class LiveContentListActivity extends AppBarActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconBaseFragment.OnEmojiconClickedListener, PayCallback {

    /**
     * Created in the first successful getLiveInfo response and null until then, which is why
     * onPause and onDestroy check it. It is built on the same list instance held in list, so
     * changing list and calling notifyDataSetChanged is how the feed is refreshed.
     */
    private LiveItemListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Live space id from the "id" extra, or 0 if absent. It is sent as liveId in item, info and
     * publish requests and forms the comment key "live_" + id.
     */
    private long id;
    /**
     * createTime of the last and first entries of list, recomputed after every list response. A
     * value of 0 means no cursor: it makes getLiveItemList clear the list before merging and
     * selects the scroll-to branches for a fresh load.
     */
    private long lastTime = 0;
    private long firstTime = 0;
    /**
     * 1 pages forward, sending lastTime as the cursor and appending; 2 pages backward, sending
     * firstTime and prepending. It is read again inside the response, so a change made between
     * request and response alters how that page is merged.
     */
    private int loadType = 1;
    /**
     * Allows only one list request in flight; getLiveItemList sets it, and both the response and
     * the error listener clear it.
     */
    private boolean isLoading;
    private List<LiveItem> list = new ArrayList<>();
    /**
     * List handed to the audio player; each ivFullAudio tap clears it and adds the single
     * AudioInfo built for that tap.
     */
    private List audioList = new ArrayList<>();
    /**
     * Set from the size of the last page in each direction: a page of 10 or more items means
     * another page may follow. The scroll listener clears the flag before requesting, so later
     * scroll events in the same gesture cannot ask for that page again.
     */
    private boolean hasNextPage;
    private boolean hasPrePage = true;
    private Handler handler = new Handler();
    private ImageView ivBefore;
    private ImageView ivAfter;
    /**
     * Time of the latest scroll event; the delayed runnable in the scroll listener compares
     * against it so the jump arrows hide only after scrolling has stopped.
     */
    private long currentMoveTime;
    private ImageView ivAddContent;
    private ImageView ivFullAudio;
    private TextView tvComment;
    private TextView tvFavorite;
    private TextView tvRecommend;
    private LiveInfo liveInfo;
    private View commentLayout;
    private View bulletContentLl;
    private View recommendLayout;
    /**
     * Last result of getLiveAudioInfo. When it is non-null, ivFullAudio taps use it in preference
     * to the mp3 JSON on liveInfo.
     */
    private LiveAudio liveAudio;

    /**
     * Registered in onCreate for two local actions and unregistered in onDestroy. A VIDEO_LIVE
     * broadcast carries the room number, cover url and title, which are published as a type-5
     * item; a music play-state broadcast re-evaluates the spinning audio icon.
     */
    private BroadcastReceiver commonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!"com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE".equals(action)) {
                if (MusicService.ACTION_MUSIC_PLAY_STATE.equals(action)) {
                    startAudioAnim();
                }
            } else {
                String roomNumber = intent.getStringExtra("video_live_room_number");
                String url = intent.getStringExtra("extra_image_url");
                String title = intent.getStringExtra("extra_title");
                publishVideoLive(url, roomNumber, title);
            }
        }
    };

    /**
     * Runs LoadTask at once and then every 5000 ms. It is called only when getLiveInfo succeeds
     * while adapter is still null, so a later getLiveInfo (after settings edits) does not start a
     * second timer; onDestroy cancels it.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new LoadTask(), 0, 5000);
    }


    /**
     * Runs on the Timer's background thread on each tick. With 19 items or fewer it sets forward
     * paging so a short feed keeps picking up newer items; with 20 or more it keeps whatever
     * direction scrolling last chose. The list request is dropped by getLiveItemList if one is
     * already loading, while the comment and audio requests are sent every tick.
     */
    class LoadTask extends TimerTask {

        @Override
        public void run() {
            if (list != null && list.size() <= 19) {
                loadType = 1;
            }
            getLiveItemList();
            getComments();
            getLiveAudioInfo();
        }
    }

    /**
     * Reset on every scroll event and set only when the user reaches the bottom with no next page
     * known; the next successful list response then scrolls to the last item so newly polled items
     * come into view.
     */
    private boolean isLoadNew = false;
    private LinearLayout llManager;
    private LocalBroadcastManager mLocalBroadcastManager;
    public View rlBottom;
    private View scrollView;
    private LinearLayout moreView;
    private EmojiconEditText editTextContent;
    private TextView sendBtn;
    private CommentListFragment commentListFragment;
    private RecommendFragment recommendFragment;
    private CheckBox checkbox;
    /**
     * Anchor role id that the list is filtered to; 0 means no filter, and the rid parameter is
     * then left out of the request.
     */
    private long filterRId;
    /**
     * Anchor avatar or leading "all" icon currently selected in llManager. Avatars carry their
     * image url as a tag while the "all" icon has none, and that tag decides how the view is
     * redrawn when the user selects another one.
     */
    private ImageView currentIv;
    /**
     * Set once a pay request is sent; onResume uses it, together with isWeixinPaySuccess, to
     * report a failure if the user returns without a success callback.
     */
    private boolean alreadyGoToWeixinPay;
    private boolean isWeixinPaySuccess;
    private TextDialog pDialog;
    /**
     * Id of the last created reward order; payResultAction shows no message while it is 0.
     */
    private long orderId;
    private Timer timer;

    /**
     * Pay callback registered in weixinPay. Only result code 0 counts as success: it sets
     * isWeixinPaySuccess, which stops the delayed check in onResume from also reporting failure if
     * that check has not run yet. Other codes only dismiss the progress.
     */
    @Override
    public void call(int resultCode) {
        dismissProgress();
        if (resultCode == 0) {
            isWeixinPaySuccess = true;
            payResultAction(true);
        }
    }

    /**
     * Clears any running rotation first so repeated calls do not stack animations, then starts a
     * linear rotation only while the shared MusicService player exists and is playing; a paused or
     * absent player leaves the icon still.
     */
    private void startAudioAnim() {
        ivFullAudio.clearAnimation();
        if (null != MusicService.mediaPlayer && MusicService.mediaPlayer.isPlaying()) {
            Animation rotate_music = AnimationUtils.loadAnimation(LiveContentListActivity.this, R.anim.rotate_music);
            LinearInterpolator lin = new LinearInterpolator();
            rotate_music.setInterpolator(lin);
            ivFullAudio.startAnimation(rotate_music);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.zenvolio.app.chat.ChatActivity.VIDEO_LIVE");
        localIntentFilter.addAction(MusicService.ACTION_MUSIC_PLAY_STATE);
        mLocalBroadcastManager.registerReceiver(commonBroadcastReceiver, localIntentFilter);
        setContentView(R.layout.activity_live_content_list);
        // An empty click listener makes the bottom bar clickable, so taps on it are consumed and
        // do not reach the views underneath.
        findViewById(R.id.llBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        recommendLayout = findViewById(R.id.recommendLayout);
        recommendFragment = new RecommendFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.recommendLayout, recommendFragment).commit();
        llManager = (LinearLayout) findViewById(R.id.llManager);
        scrollView = findViewById(R.id.scrollView);
        ivBefore = (ImageView) findViewById(R.id.ivBefore);
        // The activity itself is the click listener for these views; onClick dispatches on the
        // view id.
        ivBefore.setOnClickListener(this);
        ivAfter = (ImageView) findViewById(R.id.ivAfter);
        ivAfter.setOnClickListener(this);
        ivFullAudio = (ImageView) findViewById(R.id.ivFullAudio);
        ivFullAudio.setOnClickListener(this);
        ivAddContent = (ImageView) findViewById(R.id.ivAddContent);
        ivAddContent.setOnClickListener(this);
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvComment.setOnClickListener(this);
        tvFavorite = (TextView) findViewById(R.id.tvFavorite);
        tvFavorite.setOnClickListener(this);
        tvRecommend = (TextView) findViewById(R.id.tvRecommend);
        tvRecommend.setOnClickListener(this);
        commentLayout = findViewById(R.id.commentLayout);
        bulletContentLl = findViewById(R.id.bulletContentLl);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The gap is taken from the margin_14 dimension and split into quarters by
        // SpacesItemDecoration.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.margin_14));
        recyclerView.addItemDecoration(itemDecoration);
        initBottomView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For type-2 lives that have anchors, scrolling down fades out the anchor bar and
                // scrolling up fades it back in.
                if (liveInfo.getType() == 2 && !TextUtils.isEmpty(liveInfo.getAnchors())) {
                    if (dy > 0) {
                        hideOrShowView(false);
                    } else {
                        hideOrShowView(true);
                    }
                }
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                isLoadNew = false;
                // Reaching the last item while moving down asks for the next page, or, if none is
                // known to exist, sets isLoadNew so the next polled response scrolls to the end.
                // Reaching the first item while moving up asks for the previous page. Each flag is
                // cleared before its request.
                if (dy > 0 && lastVisibleItem == adapter.getItemCount() - 1) {
                    loadType = 1;
                    if (hasNextPage) {
                        hasNextPage = false;
                        getLiveItemList();
                    } else {
                        isLoadNew = true;
                    }
                } else if (dy < 0 && firstVisibleItem == 0) {
                    loadType = 2;
                    if (hasPrePage) {
                        hasPrePage = false;
                        getLiveItemList();
                    }
                }

                // The jump arrows appear only once the list holds at least 10 items.
                if (list.size() >= 10) {
                    ivAfter.setVisibility(View.VISIBLE);
                    ivBefore.setVisibility(View.VISIBLE);
                }

                // Each scroll event records its time and posts a check 5 s later, which hides the
                // arrows only if no scroll happened in the preceding 4 s. Example: scrolls at t=0
                // and t=3 s; the check at t=5 s sees a 2 s gap and keeps the arrows, while the
                // check at t=8 s sees 5 s and hides them.
                currentMoveTime = System.currentTimeMillis();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() - currentMoveTime > 4000) {
                            ivAfter.setVisibility(View.GONE);
                            ivBefore.setVisibility(View.GONE);
                        }
                    }
                }, 5000);
            }
        });
        id = getIntent().getLongExtra("id", 0l);
        // The comment fragment gets the live id as its live_id argument now; liveInfo reaches it
        // later through setLiveInfo once getLiveInfo succeeds.
        commentListFragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putLong("live_id", id);
        commentListFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.commentLayout, commentListFragment).commit();
        getLiveInfo();
    }

    /**
     * initMoreView has to run before setListeners, because setListeners looks up the menu item ids
     * with findViewById and those views exist only after initMoreView creates them.
     */
    private void initBottomView() {
        moreView = (LinearLayout) findViewById(R.id.more_view);
        initMoreView();
        sendBtn = (TextView) findViewById(R.id.send_iv);
        rlBottom = findViewById(R.id.rl_bottom);
        editTextContent = (EmojiconEditText) findViewById(R.id.et_sendmessage);
        setListeners();
    }

    private void initMoreView() {
        // The order of ids is the order of the icons. A new row is started every 6 ids, so these
        // six fill one row and a seventh id would open a second row. Each id is assigned to a
        // newly inflated ImageView, so onClick can dispatch on it.
        int[] ids = new int[]{
                R.id.tvVoice,
                R.id.ivEdit,
                R.id.tvChoosePhoto,
                R.id.tvVideo,
                R.id.tvVideoLive,
                R.id.ivRecommend
        };
        LinearLayout linearLayout = null;
        for (int i = 0; i < ids.length; i++) {
            if (i % 6 == 0) {
                linearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                moreView.addView(linearLayout, layoutParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.homeHeadCoverSpacing), getResources()
                        .getDimensionPixelOffset(R.dimen.homeHeadCoverSpacing), getResources()
                        .getDimensionPixelSize(R.dimen.homeHeadCoverSpacing), getResources()
                        .getDimensionPixelSize(R.dimen.homeHeadCoverSpacing));
            }
            // Each id gets its own selector drawable; an id with no branch here would be skipped
            // and get no view at all.
            if (ids[i] == R.id.ivEdit) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_text_selector, linearLayout);
            } else if (ids[i] == R.id.tvChoosePhoto) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_img_selector, linearLayout);
            } else if (ids[i] == R.id.tvVideo) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_video_selector, linearLayout);
            } else if (ids[i] == R.id.tvVideoLive) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_videolive_selector, linearLayout);
            } else if (ids[i] == R.id.ivRecommend) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_recommend_selector, linearLayout);
            } else if (ids[i] == R.id.tvVoice) {
                addMenuItem(ids[i], R.drawable.live_content_bottom_icon_voice_selector, linearLayout);
            }
        }

    }

    /**
     * Shows the ask icon only when subKeyPoint is exactly "1", the value the send button attaches
     * when the checkbox is ticked; otherwise it clears any drawable left from an earlier comment
     * shown in the same view.
     */
    private void setBulletImg(Comment comment, TextView tvBullet) {
        if (!TextUtils.isEmpty(comment.getSubKeyPoint()) && comment.getSubKeyPoint().equals("1")) {
            tvBullet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_chat_icon_barrage_ask, 0, 0, 0);
        } else {
            tvBullet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Hides all three bullet rows, then fills one row per comment in order: the first comment goes
     * to bulletLayout2, the second to bulletLayout1, the third to bulletLayout. With two comments
     * the bulletLayout row stays hidden, and null or empty input leaves all three hidden.
     * INVISIBLE keeps each row's space in the layout.
     */
    private void initBulletContent(List<Comment> comments) {
        findViewById(R.id.bulletLayout2).setVisibility(View.INVISIBLE);
        findViewById(R.id.bulletLayout1).setVisibility(View.INVISIBLE);
        findViewById(R.id.bulletLayout).setVisibility(View.INVISIBLE);
        if (comments != null) {
            if (comments.size() > 0) {
                findViewById(R.id.bulletLayout2).setVisibility(View.VISIBLE);
                CircleImageView ivHeader2 = (CircleImageView) findViewById(R.id.ivHeader2);
                TextView tvBullet = (TextView) findViewById(R.id.tvBullet2);
                Comment comment = comments.get(0);
                tvBullet.setText(comment.getComment());
                setBulletImg(comment, tvBullet);
                // The avatar is requested at 24x24 through transformImageUrl and cropped to a
                // circle before it is shown.
                final DrawableRequestBuilder<String> thumbnailRequest = Glide
                        .with(LiveContentListActivity.this).load(BaseUtils.transformImageUrl(
                                comment.getImgPath(), 24, 24));
                thumbnailRequest.bitmapTransform(new CircleCropTransformation(LiveContentListActivity.this));
                thumbnailRequest.into(ivHeader2);
            }
            if (comments.size() > 1) {
                findViewById(R.id.bulletLayout1).setVisibility(View.VISIBLE);
                CircleImageView ivHeader1 = (CircleImageView) findViewById(R.id.ivHeader1);
                TextView tvBullet = (TextView) findViewById(R.id.tvBullet1);
                Comment comment = comments.get(1);
                tvBullet.setText(comment.getComment());
                setBulletImg(comment, tvBullet);
                final DrawableRequestBuilder<String> thumbnailRequest = Glide
                        .with(LiveContentListActivity.this).load(BaseUtils.transformImageUrl(
                                comment.getImgPath(), 24, 24));
                thumbnailRequest.bitmapTransform(new CircleCropTransformation(LiveContentListActivity.this));
                thumbnailRequest.into(ivHeader1);
            }
            if (comments.size() > 2) {
                findViewById(R.id.bulletLayout).setVisibility(View.VISIBLE);
                CircleImageView ivHeader3 = (CircleImageView) findViewById(R.id.ivHeader3);
                TextView tvBullet = (TextView) findViewById(R.id.tvBullet);
                Comment comment = comments.get(2);
                tvBullet.setText(comment.getComment());
                setBulletImg(comment, tvBullet);
                final DrawableRequestBuilder<String> thumbnailRequest = Glide
                        .with(LiveContentListActivity.this).load(BaseUtils.transformImageUrl(
                                comment.getImgPath(), 24, 24));
                thumbnailRequest.bitmapTransform(new CircleCropTransformation(LiveContentListActivity.this));
                thumbnailRequest.into(ivHeader3);
            }
        }
    }

    /**
     * Zero width with weight 1 gives every item an equal share of its row; setting the id
     * afterwards is what lets findViewById and onClick find the item later.
     */
    private void addMenuItem(int id, int resId, ViewGroup viewGroup) {
        ImageView item = (ImageView) getLayoutInflater()
                .inflate(R.layout.live_list_item_menu, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);
        lp.gravity = Gravity.CENTER;
        viewGroup.addView(item, lp);
        item.setId(id);
        item.setImageResource(resId);
    }

    /**
     * Every id looked up below must already exist, either from the layout or from the items
     * initMoreView added.
     */
    private void setListeners() {
        editTextContent.setOnClickListener(this);
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendBtn.setOnClickListener(this);

        findViewById(R.id.ivComment).setOnClickListener(this);
        findViewById(R.id.bulletIv).setOnClickListener(this);
        findViewById(R.id.tvChoosePhoto).setOnClickListener(this);
        findViewById(R.id.tvVideo).setOnClickListener(this);
        findViewById(R.id.tvVideoLive).setOnClickListener(this);
        findViewById(R.id.ivRecommend).setOnClickListener(this);
        findViewById(R.id.tvVoice).setOnClickListener(this);
        findViewById(R.id.ivEdit).setOnClickListener(this);
        findViewById(R.id.recommend_img).setOnClickListener(this);


    }

    /**
     * Fades scrollView in or out over 200 ms, returning early when it is already in the requested
     * state so repeated scroll events do not restart the fade. Visibility changes only in
     * onAnimationEnd; fillAfter keeps the final alpha in place until then.
     */
    private void hideOrShowView(final boolean isShow) {
        AlphaAnimation animation = null;
        if (isShow) {
            if (scrollView.getVisibility() == View.VISIBLE) {
                return;
            }
            animation = new AlphaAnimation(0, 1);
        } else {
            if (scrollView.getVisibility() == View.GONE) {
                return;
            }
            animation = new AlphaAnimation(1, 0);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShow) {
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (scrollView.getVisibility() == View.VISIBLE) {
                        scrollView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(200);
        animation.setFillAfter(true);
        scrollView.startAnimation(animation);
    }


    /**
     * Loads the avatar as a 41x41 circle-cropped bitmap and shows a greyscale copy of it; used for
     * anchors that are not selected.
     */
    private void showBlackWhiteImg(final ImageView iv, String img) {
        BitmapTypeRequest request = Glide.with(this).load(BaseUtils.transformImageUrl(img, 41, 41)).asBitmap();
        request.placeholder(R.drawable.placeholder_avatar126);
        request.transform(new CircleCropTransformation(this));
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Bitmap bitmap = convertToBlackWhite(resource);
                iv.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Same load as showBlackWhiteImg but shows the colour bitmap unchanged; used for the selected
     * anchor.
     */
    private void showNormalImg(final ImageView iv, String img) {
        BitmapTypeRequest request = Glide.with(this).load(BaseUtils.transformImageUrl(img, 41, 41)).asBitmap();
        request.placeholder(R.drawable.placeholder_avatar126);
        request.transform(new CircleCropTransformation(this));
        request.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                iv.setImageBitmap(resource);
            }
        });
    }

    /**
     * Replaces every pixel with a weighted grey (0.3 R + 0.59 G + 0.11 B) in all three channels
     * and full alpha, writes the pixels into a new RGB_565 bitmap, then scales and centre-crops it
     * to 380x460. Example: opaque red 0xFFFF0000 gives 76 (0x4C), so the pixel becomes 0xFF4C4C4C.
     * The input bitmap is left unchanged.
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // The original alpha is discarded, so every output pixel is fully opaque.
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                // Masking clears the sign bit first, so the arithmetic shift yields 0..255 for
                // each channel.
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        // extractThumbnail scales and crops the bitmap to the fixed 380x460 size whatever the
        // input size is.
        newBmp = ThumbnailUtils.extractThumbnail(newBmp, 380, 460);
        return newBmp;
    }

    /**
     * Shows the anchor bar and pads the top of the list by 56 dp so the first item is not covered
     * by it. If the bar already has children it stops there, so repeated calls do not duplicate
     * avatars. Otherwise it parses anchors as a JSON array of objects with rid and img, adds one
     * greyscale avatar per anchor, and puts the "all" icon first as the initial selection.
     */
    public void showAnchors() {
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setPadding(0, DeviceUtils.dip2px(56), 0, 0);
        if (llManager.getChildCount() > 0) {
            return;
        }
        llManager.removeAllViews();
        if (null != liveInfo && liveInfo.getType() == 2 && !TextUtils.isEmpty(liveInfo.getAnchors())) {
            try {
                JSONArray jsonArray = new JSONArray(liveInfo.getAnchors());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optLong gives 0 when rid is missing, and getLiveItemListByAnchor treats 0 as
                    // no filter.
                    final long rid = jsonArray.getJSONObject(i).optLong("rid");
                    final String img = jsonArray.getJSONObject(i).optString("img");
                    final String name = jsonArray.getJSONObject(i).optString("name");
                    final CircleImageView circleImageView = new CircleImageView(this);
                    // The url kept in the tag is what lets this avatar be redrawn in greyscale
                    // after another one is selected.
                    circleImageView.setTag(img);
                    showBlackWhiteImg(circleImageView, img);
                    llManager.addView(circleImageView);
                    // The layout params exist only after addView, so the 31 dp square size and 12
                    // dp right margin are set after adding the view.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) circleImageView
                            .getLayoutParams();
                    layoutParams.rightMargin = DeviceUtils.dip2px(12);
                    layoutParams.width = DeviceUtils.dip2px(31);
                    layoutParams.height = DeviceUtils.dip2px(31);
                    circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restores the previous selection first: a tagged avatar goes back to
                            // greyscale, while the untagged "all" icon goes back to its normal
                            // drawable. Then this avatar is shown in colour and the list is
                            // reloaded filtered to its rid.
                            if (currentIv.getTag() != null) {
                                showBlackWhiteImg(currentIv, (String) currentIv.getTag());
                            } else {
                                currentIv.setImageResource(R.drawable.live_content_img_all_normal);
                            }
                            currentIv = circleImageView;
                            showNormalImg(currentIv, img);
                            getLiveItemListByAnchor(rid);
                        }
                    });
                }
                final ImageView iv = new ImageView(this);
                iv.setImageResource(R.drawable.live_content_img_all_pressed);
                // Index 0 places the "all" icon ahead of every avatar.
                llManager.addView(iv, 0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv
                        .getLayoutParams();
                layoutParams.rightMargin = DeviceUtils.dip2px(12);
                layoutParams.width = DeviceUtils.dip2px(31);
                layoutParams.height = DeviceUtils.dip2px(31);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing "all" returns a previously chosen avatar to greyscale, marks
                        // the icon pressed and reloads the list without the rid filter.
                        if (currentIv.getTag() != null) {
                            showBlackWhiteImg(currentIv, (String) currentIv.getTag());
                        }
                        currentIv = iv;
                        currentIv.setImageResource(R.drawable.live_content_img_all_pressed);
                        getLiveItemListByAnchor(0);
                    }
                });
                // Starting with "all" selected means the first avatar tap always has a selection
                // to reset.
                currentIv = iv;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (null != mLocalBroadcastManager && null != commonBroadcastReceiver) {
            mLocalBroadcastManager.unregisterReceiver(commonBroadcastReceiver);
        }
        if (null != timer) {
            timer.cancel();
        }
        if (null != adapter) {
            adapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != adapter) {
            adapter.onPause();
        }
    }

    /**
     * Setting both cursors to 0 makes the next response replace the list instead of merging into
     * it, and hasPrePage is reopened. loadType is left unchanged, so the first filtered page is
     * fetched in whichever direction was last used.
     */
    public void getLiveItemListByAnchor(long rid) {
        lastTime = 0;
        firstTime = 0;
        hasPrePage = true;
        filterRId = rid;
        getLiveItemList();
    }

    /**
     * Builds the intent carrying the "id" extra that onCreate reads.
     */
    public static Intent newIntent(Context context, long id) {
        Intent intent = new Intent(context, LiveContentListActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.show(this, createCard(), true);
    }

    @Override
    public void onAppBarRightIcon2Click() {
        super.onAppBarRightIcon2Click();
        startActivityForResult(LiveCreateActivity
                .newIntent(this, 1, liveInfo), 104);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:

                    String content = data.getStringExtra("text");
                    Map map = new HashMap();
                    map.put("text", content);
                    publishLiveItem(1, MyGsonUtils.toJson(map));
                    break;
                case 101:
                    // A null or empty path array is ignored; otherwise the paths are compressed
                    // and uploaded before anything is published.
                    String[] path = data.getStringArrayExtra("extra_multiple_images_path");
                    if (path != null && path.length > 0) {
                        uploadImage(path);
                    }
                    break;
                case 102:
                    String extra_video_path = data.getStringExtra("extra_video_path");
                    int duration = data.getIntExtra("extra_video_time", 0);
                    // A 640x480 thumbnail of the chosen video is saved to a file named by the
                    // current time and then recycled; the local video and thumbnail paths go to
                    // buildHttpVideoUrl for upload.
                    Bitmap bitmap = VideoThumbBitmapUtils.getVideoThumbnail(extra_video_path, 640, 480, 1);
                    String url = ImageBmUtils.saveBitmap(CommonDateUtils.getCurrentTime() + "", bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    buildHttpVideoUrl(extra_video_path, url, duration);
                    break;
                case 103:
                    String str = data.getStringExtra("data");
                    // The picked recommendation arrives as JSON and is added with type 1, which
                    // moves it to the end if its key already exists.
                    BusinessItem item = MyGsonUtils.gson.fromJson(str, BusinessItem.class);
                    updateRecommends(item, 1);
                    break;
                case 104:
                    getLiveInfo();
                    break;

                case 1010:
                    String[] imgPath = data.getStringArrayExtra("content");
                    String text = data.getStringExtra("text");
                    Map itemMap3 = new HashMap();
                    itemMap3.put("text", text);
                    itemMap3.put("images", imgPath);
                    publishLiveItem(3, MyGsonUtils.toJson(itemMap3));
                    break;
                case 1020:
                    String videoUrl = data.getStringExtra("url");
                    String videoImgPath = data.getStringExtra("imageUrl");
                    int duration1 = data.getIntExtra("duration", 0);
                    String videoText = data.getStringExtra("text");
                    Map itemMap4 = new HashMap();
                    itemMap4.put("text", videoText);
                    itemMap4.put("image", videoImgPath);
                    itemMap4.put("video", videoUrl);
                    itemMap4.put("duration", duration1);
                    publishLiveItem(4, MyGsonUtils.toJson(itemMap4));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAddContent:
                boolean isOwner = false;
                // Ownership means liveInfo's rid equals the current role for bindIid; the publish
                // pop receives this flag.
                if (liveInfo.getRid() == BaseApplication.getRoleIdByInterestId(bindIid)) {
                    isOwner = true;
                }
                LiveContentPublishPop.initPopupWindow(isOwner, layoutInflater, ivAddContent, new LiveContentPublishPop.SelectListener() {
                    @Override
                    public void addImageListener() {
                        BaseUtils.selectMultiImage(LiveContentListActivity.this, 9, 101);
                    }

                    @Override
                    public void addAudioListener() {
                        AudioRecordPopWindow.getInstance().getPopupWindow(LiveContentListActivity.this,
                                new AudioRecordPopWindow.AudioRecordCompleteListener() {
                                    @Override
                                    public void onComplete(String absoluteFile, int time) {
                                        uploadAudio(absoluteFile, time);
                                    }
                                }).showAtLocation(ivAddContent,
                                Gravity.BOTTOM, 0, 0);
                    }

                    @Override
                    public void addVideoListener() {
                        BaseUtils.selectVideo(LiveContentListActivity.this, false, 102);
                    }

                    @Override
                    public void addTextListener() {
                        Intent intent3 = TextEditActivity.newIntent(LiveContentListActivity.this);
                        startActivityForResult(intent3, 100);
                    }


                    @Override
                    public void addBusinessListener() {
                        // Recommendations are stored on liveInfo as a JSON array string. With 6 or
                        // more the picker is not opened; a null or empty string makes Gson return
                        // null, which counts as none.
                        List<BusinessItem> businessItems = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),
                                new TypeToken<List<BusinessItem>>() {
                                }.getType());
                        if (businessItems != null && businessItems.size() >= 6) {
                            BaseUtils.showToast(LiveContentListActivity.this, "推荐数量不能超过6个");
                        } else {
                            Intent intent3 = new Intent(LiveContentListActivity.this, RecommendListActivity.class);
                            startActivityForResult(intent3, 103);
                        }
                    }

                    @Override
                    public void addLiveListener() {
                        Intent intent = new Intent(LiveContentListActivity.this, AliLiveRecorderActivity.class);
                        intent.putExtra("from", "live");
                        intent.putExtra("extra_from_chat", true);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.tvComment:
            case R.id.ivComment:
                // Opens the comment panel over the feed; the back icon and the back key close it
                // again.
                BaseUtils.hideKeyBoard(this);
                commentLayout.setVisibility(View.VISIBLE);
                commentListFragment.hideCheckBox();
                break;
            case R.id.bulletIv:
                // The icon's selected state is the inverse of bullet visibility: it is marked
                // selected while the bullets are hidden.
                if (bulletContentLl.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.bulletIv).setSelected(true);
                    bulletContentLl.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.bulletIv).setSelected(false);
                    bulletContentLl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvChoosePhoto:
                // Each menu action first hides the text edit row, then opens its picker; request
                // codes 101 and 102 route the results to onActivityResult.
                findViewById(R.id.editRl).setVisibility(View.GONE);
                BaseUtils.selectMultiImage(LiveContentListActivity.this, 9, 101);
                BaseUtils.hideKeyBoard(this);
                break;
            case R.id.tvVideo:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                BaseUtils.selectVideo(this, false, 102);
                BaseUtils.hideKeyBoard(this);
                break;
            case R.id.tvVideoLive:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                // Started without a request code, so nothing returns through onActivityResult;
                // type-5 items are published from the VIDEO_LIVE broadcast handled by
                // commonBroadcastReceiver.
                Intent intent = new Intent(this, AliLiveRecorderActivity.class);
                intent.putExtra("from", "live");
                intent.putExtra("extra_from_chat", true);
                startActivity(intent);
                BaseUtils.hideKeyBoard(this);
                break;
            case R.id.ivRecommend:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                List<BusinessItem> businessItems = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),
                        new TypeToken<List<BusinessItem>>() {
                        }.getType());
                if (businessItems != null && businessItems.size() >= 6) {
                    BaseUtils.showToast(this, "推荐数量不能超过6个");
                } else {
                    Intent intent3 = new Intent(this, RecommendListActivity.class);
                    startActivityForResult(intent3, 103);
                }
                BaseUtils.hideKeyBoard(this);
                break;
            case R.id.ivVoiceOrKeyboard:
            case R.id.tvVoice:
                findViewById(R.id.editRl).setVisibility(View.GONE);
                BaseUtils.hideKeyBoard(this);
                // The recorder popup reports the file path and duration, which uploadAudio sends
                // to OSS before publishing a type-2 item.
                AudioRecordPopWindow.getInstance().getPopupWindow(LiveContentListActivity.this,
                        new AudioRecordPopWindow.AudioRecordCompleteListener() {
                            @Override
                            public void onComplete(String absoluteFile, int time) {
                                uploadAudio(absoluteFile, time);
                            }
                        }).showAtLocation(ivAddContent,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.leftTextView:
            case R.id.leftIcon:
                // While the comment panel is open, the app bar back control closes the panel
                // instead of leaving the screen.
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    closeCommentLayout();
                } else {
                    super.onClick(view);
                }
                break;
            case R.id.recommend_img:
            case R.id.tvRecommend:
                // With no recommendations a toast is shown and the panel stays closed.
                List<BusinessItem> businessItems1 = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),
                        new TypeToken<List<BusinessItem>>() {
                        }.getType());
                if (businessItems1 == null || businessItems1.size() == 0) {
                    BaseUtils.showToast(this, "当前没有相关推荐");
                } else {
                    recommendLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivEdit:
                // Shows the text edit row with the keyboard and focuses the input; sending then
                // goes through send_iv.
                findViewById(R.id.editRl).setVisibility(View.VISIBLE);
                BaseUtils.showKeyBoard(this);
                editTextContent.requestFocus();
                break;
            case R.id.tvFavorite:
                // Collect uses the same card as sharing. Only a successful collect switches the
                // icon to pressed.
                CommonCard card = createCard();
                ShareDialogManager.getShareDialog().collect(card, this, new BaseShareDialog.CollectListener() {
                    @Override
                    public void onCollected() {
                        tvFavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                                .live_content_toolbar_icon_collect_pressed, 0, 0, 0);
                    }
                });
                break;
            case R.id.ivBefore:
                // Both cursors are reset to 0, so the response replaces the list. ivBefore loads
                // forward and the response then scrolls to position 0; ivAfter loads backward and
                // the response then scrolls to the last item.
                loadType = 1;
                firstTime = 0;
                lastTime = 0;
                getLiveItemList();
                break;
            case R.id.ivAfter:
                loadType = 2;
                firstTime = 0;
                lastTime = 0;
                getLiveItemList();
                break;
            case R.id.ivFullAudio:
                // The condition groups as (liveInfo non-null and mp3 non-null) or liveAudio
                // non-null.
                if (null != liveInfo && liveInfo.getMp3() != null || liveAudio != null) {
                    AudioInfo audioInfo = new AudioInfo();
                    try {
                        audioInfo.setId(liveInfo.getId());
                        audioInfo.setType(-1);
                        // The polled liveAudio takes precedence over the mp3 JSON stored in
                        // liveInfo, which is parsed only without it.
                        if (null != liveAudio) {
                            audioInfo.setUrl(liveAudio.getMp3());
                            audioInfo.setDur(liveAudio.getDuration());
                        } else {
                            JSONObject jsonObject = new JSONObject(liveInfo.getMp3());
                            audioInfo.setUrl(jsonObject.optString("mp3"));
                            audioInfo.setDur(jsonObject.optInt("duration"));
                        }

                        audioInfo.setName(liveInfo.getTitle());
                        audioInfo.setNickname(liveInfo.getName());
                        audioInfo.setThumb(liveInfo.getPoster());
                        // Each tap replaces the entry, and the player is opened at index 0 of
                        // the list.
                        audioList.clear();
                        audioList.add(audioInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If this live's audio is already the one playing, the player opens on it by
                    // id; otherwise it starts playback from audioList at index 0.
                    if (AudioUtils.isAudioPlaying(audioInfo.getId(), audioInfo.getType())) {
                        startActivity(AudioPlayerForLiveActivity
                                .newIntent(LiveContentListActivity.this, audioInfo.getId(), audioInfo));
                    } else {
                        startActivity(AudioPlayerForLiveActivity
                                .newIntent(LiveContentListActivity.this, audioList, 0));
                    }
                } else {
                    BaseUtils.showToast(LiveContentListActivity.this, "暂无音频可供播放");
                }
                break;
            case R.id.send_iv:
                // Empty text does nothing. While the publish menu is visible (set in show for
                // owners, type-3 lives and listed anchors) the text is published as a type-1 item
                // and cleared once that succeeds. Otherwise it is posted as a comment, flagged "1"
                // when the checkbox is ticked, and cleared at once.
                String contentStr = editTextContent.getText().toString();
                if (TextUtils.isEmpty(contentStr)) {
                    return;
                } else {
                    if (moreView.getVisibility() == View.VISIBLE) {
                        Map itemMap = new HashMap();
                        itemMap.put("text", contentStr);
                        publishLiveItem(1, MyGsonUtils.toJson(itemMap));
                    } else {
                        commentListFragment.addComment(contentStr, "", 0, 0, checkbox.isChecked() ? "1" : null);
                        editTextContent.getText().clear();
                    }
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Publishes the broadcast live room as a type-5 item with status 1.
     */
    private void publishVideoLive(String url, String roomNumber, String title) {
        Map itemMap = new HashMap();
        itemMap.put("cover", url);
        itemMap.put("roomNo", roomNumber);
        itemMap.put("status", 1);
        itemMap.put("text", title);
        publishLiveItem(5, MyGsonUtils.toJson(itemMap));
    }

    @Override
    public void onBackPressed() {
        if (commentLayout.getVisibility() == View.VISIBLE || recommendLayout.getVisibility() == View.VISIBLE) {
            closeCommentLayout();
            closeRecommendLayout();
        } else {
            super.onBackPressed();
        }
    }

    public void closeCommentLayout() {
        commentLayout.setVisibility(View.GONE);
    }

    public void closeRecommendLayout() {
        recommendLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null until liveInfo has loaded. The click action is a JSON object with aid 68, con
     * holding the title, and p holding a nested JSON string with the live id and bindIid; a JSON
     * error leaves the action only partly filled.
     */
    private CommonCard createCard() {
        CommonCard card = null;
        if (null != liveInfo) {
            card = new CommonCard();
            card.setCardType(0);
            card.setCardTitle("[我推荐]"+liveInfo.getTitle());
            card.setCardDescr("点击即可参与");
            card.setCardImage(liveInfo.getPoster());
            JSONObject action = new JSONObject();
            JSONObject p = new JSONObject();
            try {
                p.put("id", liveInfo.getId());
                p.put("iid", bindIid);

                action.put("aid", 68);
                action.put("con", liveInfo.getTitle());
                action.put("p", p.toString());
            } catch (Exception e) {

            }
            card.setCardClick(action.toString());
        }
        return card;
    }

    /**
     * Records the remote-to-local path mapping through BaseUtils.executeAsyncTask, so the upload
     * callbacks do not do it on the main thread.
     */
    private void setupServerUrlLocalPathRelationshipAsync(
            final String remotePath, final String localPath) {
        BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                CommonHandler.setupServerUrlLocalPathRelationship(
                        remotePath, localPath);
                return null;
            }
        });
    }

    /**
     * Uploads the recording under a key built from the current role id (the second uploadFile
     * argument is 1 here, 2 for images and covers, 3 for video). On success it records the path
     * mapping and publishes a type-2 item; on failure it shows a toast with no retry.
     */
    public void uploadAudio(final String audioPath, final int time) {
        showProgress();
        long rid = BaseApplication.getCurrentUserRole(getBindIid()).getId();
        String key = BaseUtils.generateUniqueKey(rid);
        OSSManager.uploadFile(BaseApplication.getCurrentUserId(), 1, audioPath,
                key, new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String localPath, String remotePath) {
                        dismissProgress();
                        setupServerUrlLocalPathRelationshipAsync(remotePath, localPath);
                        Map itemMap = new HashMap();
                        itemMap.put("audio", remotePath);
                        itemMap.put("duration", time);
                        publishLiveItem(2, MyGsonUtils.toJson(itemMap));
                    }

                    @Override
                    public void onFailure(boolean isCanceled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        BaseUtils.showToast(LiveContentListActivity.this, "音频上传失败");
                        dismissProgress();
                    }
                });
    }

    /**
     * Sends the item with the sender's role id, avatar and nickname for bindIid. On success the
     * returned list replaces list, the cursors are recomputed from its ends and the view jumps to
     * the last item; hasPrePage is reopened. An empty returned list leaves the feed as it is.
     */
    public void publishLiveItem(final int type, String content) {
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.LIVE_ITEM_SAVE);
        apiParam.setResponseClazz(LiveItemListResponse.class);
        apiParam.putParam("liveId", id);
        apiParam.putParam("rid", BaseApplication.getRoleIdByInterestId(bindIid));
        apiParam.putParam("senderImg", BaseApplication.getCurrentUserRole(bindIid).getImgPath());
        apiParam.putParam("senderName", BaseApplication.getCurrentUserRole(bindIid).getNickname());
        apiParam.putParam("type", type);
        apiParam.putParam("content", content);
        ApiRequest apiRequest = new ApiRequest(apiParam, new MyResponseListener<LiveItemListResponse>(this) {
            @Override
            public void onResponse(final LiveItemListResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseUtils.showToast(LiveContentListActivity.this, "发布成功");
                    hasPrePage = true;
                    if (type == 1) {
                        // Only type 1 comes from the input box, so only that type clears it.
                        editTextContent.getText().clear();
                    }
                    if (response.getT() != null && response.getT().size() > 0) {
                        list.clear();
                        list.addAll(response.getT());
                        firstTime = list.get(0).getCreateTime();
                        lastTime = list.get(list.size() - 1).getCreateTime();
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(apiRequest);
    }

    /**
     * Removal happens only in the local list; no request is sent from here.
     */
    public void delLiveItem(LiveItem liveItem) {
        list.remove(liveItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until liveInfo has loaded or while a request is in flight. Backward loads send
     * firstTime as lasttime and forward loads send lastTime. Example: items created at times 100
     * to 190; scrolling up sends lasttime 100, and a 4-item reply is prepended, sets hasPrePage
     * false and moves firstTime to the new first item.
     */
    private void getLiveItemList() {
        if (liveInfo == null) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.LIVE_ITEM_LIST);
        apiParam.putParam("liveId", id);
        apiParam.putParam("type", loadType);
        if (loadType == 2) {
            apiParam.putParam("lasttime", firstTime);
        } else {
            apiParam.putParam("lasttime", lastTime);
        }
        // rid is sent only while an anchor filter is active.
        if (filterRId != 0) {
            apiParam.putParam("rid", filterRId);
        }
        apiParam.setResponseClazz(LiveItemListResponse.class);
        ApiRequest apiRequest = new ApiRequest(apiParam, new MyResponseListener<LiveItemListResponse>(this, false) {
            @Override
            public void onResponse(final LiveItemListResponse response) {
                super.onResponse(response);
                isLoading = false;
                if (response.isSuccess()) {

                    // lastTime 0 marks a fresh load (first load, anchor switch or jump arrow), so
                    // existing items are dropped before the page is merged.
                    if (lastTime == 0) {
                        list.clear();
                    }

                    if (response.getT() != null && response.getT().size() > 0) {
                        if (loadType == 2) {
                            list.addAll(0, response.getT());
                        } else {
                            list.addAll(response.getT());
                        }
                        // 10 is the page size this code relies on: a full page keeps that
                        // direction open, and a shorter or empty page closes it until something
                        // reopens it.
                        if (response.getT().size() >= 10) {
                            if (loadType == 2) {
                                hasPrePage = true;
                            } else {
                                hasNextPage = true;
                            }
                        } else {
                            if (loadType == 2) {
                                hasPrePage = false;
                            } else {
                                hasNextPage = false;
                            }
                        }
                    } else {
                        if (loadType == 2) {
                            hasPrePage = false;
                        } else {
                            hasNextPage = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Follows a bottom reach with no next page so polled new items scroll into
                    // view.
                    if (isLoadNew && adapter.getItemCount() > 0) {
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }

                    // After a fresh forward load the view goes to the top; after a fresh backward
                    // load, while firstTime is still 0, it goes to the bottom.
                    if (loadType == 1 && lastTime == 0) {
                        recyclerView.smoothScrollToPosition(0);
                    }

                    if (loadType == 2) {
                        if (firstTime == 0 && adapter.getItemCount() > 0) {
                            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                }
                // Cursors are recomputed from the list ends after any response, including an
                // unsuccessful one, as long as the list is not empty.
                if (null != list && list.size() > 0) {
                    firstTime = list.get(0).getCreateTime();
                    lastTime = list.get(list.size() - 1).getCreateTime();
                }
            }
        }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                isLoading = false;
            }
        });
        executeRequest(apiRequest, false);
    }


    /**
     * The boolean passed to both listeners and executeRequest is true only while lastTime is 0,
     * before any items have loaded. On success liveInfo is replaced and handed to the comment
     * fragment; the adapter, first list load and timer are created only the first time, while show
     * runs on every success.
     */
    private void getLiveInfo() {
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.LIVE_GET);
        apiParam.setResponseClazz(LiveGetResponse.class);
        apiParam.putParam("liveId", id);
        ApiRequest apiRequest = new ApiRequest(apiParam, new MyResponseListener<LiveGetResponse>(this, lastTime == 0) {
            @Override
            public void onResponse(final LiveGetResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    liveInfo = response.getT();
                    commentListFragment.setLiveInfo(liveInfo);
                    if (adapter == null) {
                        adapter = new LiveItemListAdapter(list, liveInfo, LiveContentListActivity.this);
                        recyclerView.setAdapter(adapter);
                        getLiveItemList();
                        startTimer();
                    }
                    show();
                }

            }
        }, new MyResponseErrorListener(this, lastTime == 0) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(apiRequest, lastTime == 0);
    }

    /**
     * Shows the comment count, or the default label when the count is 0 or less.
     */
    public void showCommentNumber() {
        if (liveInfo.getComments() > 0) {
            tvComment.setText(liveInfo.getComments() + "");
        } else {
            tvComment.setText("评论");
        }

    }

    /**
     * Refreshes the UI from liveInfo. The share icon is always set, the settings icon only for the
     * owning role. The publish menu is shown and the comment checkbox and edit row hidden for
     * type-3 lives, for the owner, and for a type-2 live whose anchors list the current role;
     * other viewers keep the comment input.
     */
    private void show() {
        if (liveInfo != null) {
            setAppBarTitle(liveInfo.getTitle());


            if (liveInfo.isCollect()) {
                tvFavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .live_content_toolbar_icon_collect_pressed, 0, 0, 0);
            } else {
                tvFavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .live_content_toolbar_icon_collect_normal, 0, 0, 0);
            }

            if (liveInfo.getComments() > 0) {
                tvComment.setText(liveInfo.getComments() + "");
            } else {
                tvComment.setText("评论");
            }

            if (liveInfo.getRid() == BaseApplication.getRoleIdByInterestId(bindIid)) {
                setAppBarRightIcon(R.drawable.appbar_icon_share);
                setAppBarRightIcon2(R.drawable.appbar_settings_selector);
            } else {
                setAppBarRightIcon(R.drawable.appbar_icon_share);
            }
            // Recommendations are parsed again on every refresh, so the fragment always reflects
            // the latest liveInfo.
            List<BusinessItem> businessItems = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),
                    new TypeToken<List<BusinessItem>>() {
                    }.getType());
            recommendFragment.setLiveInfo(liveInfo);
            recommendFragment.setRecommendList(businessItems);
            if (liveInfo.getType() == 3 || liveInfo.getRid() == BaseApplication.getRoleIdByInterestId(bindIid)) {
                moreView.setVisibility(View.VISIBLE);
                findViewById(R.id.checkbox).setVisibility(View.GONE);
                findViewById(R.id.editRl).setVisibility(View.GONE);
            }

            if (null != liveInfo && liveInfo.getType() == 2) {
                if (!TextUtils.isEmpty(liveInfo.getAnchors())) {
                    showAnchors();
                }
                // An empty anchors string throws JSONException here, which is caught, so lives
                // without anchors skip the anchor check.
                try {
                    JSONArray jsonArray = new JSONArray(liveInfo.getAnchors());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        long rid = jsonArray.getJSONObject(i).optLong("rid");
                        if (rid == BaseApplication.getRoleIdByInterestId(bindIid)) {
                            moreView.setVisibility(View.VISIBLE);
                            findViewById(R.id.checkbox).setVisibility(View.GONE);
                            findViewById(R.id.editRl).setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取直播音频
     */
    private void getLiveAudioInfo() {
        // Polled on each timer tick; a successful response replaces liveAudio, and a failure keeps
        // the previous value.
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.LIVE_GETMP3);
        apiParam.putParam("liveId", liveInfo.getId());
        apiParam.setResponseClazz(LiveAudioGetResponse.class);
        ApiRequest apiRequest = new ApiRequest(apiParam, new MyResponseListener<LiveAudioGetResponse>(this) {
            @Override
            public void onResponse(final LiveAudioGetResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    liveAudio = response.getT();
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(apiRequest, false);
    }

    /**
     * Removes the first entry whose key matches businessItem's, then appends businessItem for type
     * 1; any other type only removes. Example: [A,B,C] with type 1 and B gives [A,C,B]; with type
     * 0 and B gives [A,C]. The whole list is sent to LIVE_CREATE, and liveInfo and the fragment
     * are updated only on success.
     */
    public void updateRecommends(BusinessItem businessItem, final int type) {
        List<BusinessItem> listItems = new ArrayList<>();
        if (!TextUtils.isEmpty(liveInfo.getRecomnds())) {
            listItems = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),
                    new TypeToken<List<BusinessItem>>() {
                    }.getType());
            if (listItems != null && listItems.size() > 0) {
                Iterator<BusinessItem> iterator = listItems.iterator();
                while (iterator.hasNext()) {
                    BusinessItem item = iterator.next();
                    if (businessItem.getKey().equals(item.getKey())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        if (type == 1) {
            // Gson can return null for the stored string, so a fresh list is made before adding.
            if (listItems == null) {
                listItems = new ArrayList<>();
            }
            listItems.add(businessItem);
        }
        final String recommendsStr = MyGsonUtils.toJson(listItems);
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.LIVE_CREATE);
        apiParam.setResponseClazz(LiveCreateResponse.class);
        apiParam.putParam("id", liveInfo.getId());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(bindIid).getId());
        apiParam.putParam("recomnds", recommendsStr);
        ApiRequest apiRequest = new ApiRequest(apiParam, new MyResponseListener<LiveCreateResponse>(this) {
            @Override
            public void onResponse(final LiveCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    liveInfo.setRecomnds(recommendsStr);
                    List<BusinessItem> businessItems = MyGsonUtils.gson.fromJson(liveInfo.getRecomnds(),
                            new TypeToken<List<BusinessItem>>() {
                            }.getType());
                    recommendFragment.setRecommendList(businessItems);
                    if (type == 1) {
                        BaseUtils.showToast(LiveContentListActivity.this, "推荐添加成功");
                    } else {
                        BaseUtils.showToast(LiveContentListActivity.this, "推荐删除成功");
                    }

                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(apiRequest);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (commentLayout.getVisibility() == View.VISIBLE) {
            commentListFragment.onEmojiconClicked(emojicon);
        }
    }


    @Override
    public void onEmojiconBackspaceClicked(View v) {
        if (commentLayout.getVisibility() == View.VISIBLE) {
            commentListFragment.onEmojiconBackspaceClicked(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAudioAnim();
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (alreadyGoToWeixinPay) {
            // handler is recreated if it is ever null before posting the check.
            if (null == handler) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isWeixinPaySuccess) {
                        payResultAction(false);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void noPermissionBack() {
        super.noPermissionBack();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            checkPermissions(needPermissions);
        } else {
            pDialog = new TextDialog();
            pDialog.create(this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.setTitle("录音初始化失败，可能是没有权限，请到系统权限管理或360手机卫士等安全类应用中开启“本地/通话语音”权限。");
            pDialog.addButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pDialog.dismiss();
                }
            });
        }
    }

    /**
     * An upload starts only when the video or the thumbnail is not yet a network URL; if both
     * already are, nothing is done.
     */
    private void buildHttpVideoUrl(final String video, final String imgUrl, final int duration) {
        if (!BaseUtils.isNetworkUrl(video) || !BaseUtils.isNetworkUrl(imgUrl)) {
            uploadVideo(BaseApplication.getRoleIdByInterestId(bindIid),
                    video, imgUrl, duration);
        }
    }

    /**
     * A local cover is uploaded first, and the video upload then uses the cover's remote path; a
     * cover that is already a URL goes straight to the video. A video that is already a URL is not
     * uploaded. A cover failure offers a retry with the same paths.
     */
    private void uploadVideo(final long roleId, final String video, final String imgUrl, final int duration) {
        if (BaseUtils.isNetworkUrl(imgUrl)) {
            if (BaseUtils.isNetworkUrl(video)) {
            } else {
                _uploadVideo(roleId, video, imgUrl, duration);
            }
        } else {
            showProgress();
            String key = BaseUtils.generateUniqueKey(roleId);
            OSSManager.uploadFile(BaseApplication.getCurrentUserId(), 2, imgUrl,
                    key, new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result, String localPath, String remotePath) {
                            dismissProgress();
                            if (BaseUtils.isNetworkUrl(video)) {
                            } else {
                                _uploadVideo(roleId, video, remotePath, duration);
                            }
                        }

                        @Override
                        public void onFailure(boolean isCanceled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            dismissProgress();
                            showSendVideoError(video, imgUrl, duration);
                        }
                    });
        }
    }

    /**
     * Last whole percentage shown during a video upload; onProgress skips updates that do not
     * change it, so at most 101 values (0 to 100) are displayed.
     */
    private int percent = 0;

    private void _uploadVideo(final long roleId, final String video, final String imgUrl, final int duration) {

        percent = 0;
        showProgressPercent(percent + "%");
        String videoKey = BaseUtils.generateUniqueKey(roleId);
        OSSManager.uploadFile(BaseApplication.getCurrentUserId(), 3, video,
                videoKey, new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String localPath, String remotePath) {
                        dismissProgress();
                        // Records the mapping directly in the callback rather than through
                        // setupServerUrlLocalPathRelationshipAsync as the audio and image paths
                        // do.
                        CommonHandler.setupServerUrlLocalPathRelationship(remotePath, localPath);
                        Map itemMap = new HashMap();
                        itemMap.put("image", imgUrl);
                        itemMap.put("video", remotePath);
                        itemMap.put("duration", duration);
                        publishLiveItem(4, MyGsonUtils.toJson(itemMap));
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        // Example: 3,500,000 of 10,000,000 bytes gives 0.35 * 100, shown as 35%.
                        int p = (int) (((float) currentSize / (float) totalSize) * 100);
                        if (p == percent) {
                            return;
                        }
                        percent = p;
                        LogUtils.e(TAG, "result:" + percent);
                        showProgressPercent(percent + "%");
                    }

                    @Override
                    public void onFailure(boolean isCanceled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        dismissProgress();
                        showSendVideoError(video, imgUrl, duration);
                    }
                });
    }

    /**
     * Compresses every selected image, then uploads them one at a time starting at index 0 with an
     * empty result list.
     */
    private void uploadImage(final String[] paths) {
        LogUtils.e(TAG, "uploadImage");
        showProgress();
        BitmapCompressUtils.compressImage(paths, new BitmapCompressUtils.CompressCallBack() {
            @Override
            public void onSuccess(String[] compressedPaths, String[] originalPaths) {
                LogUtils.e(TAG, "compress image success");
                _uploadImage(originalPaths, compressedPaths, 0, new ArrayList<String>());
            }
        });
    }

    /**
     * Uploads paths[index], deletes it if it is a compressed copy, maps the remote path to the
     * original file, and recurses on index + 1 so uploads run strictly in sequence. After the last
     * one, each remote URL is published as its own type-3 item holding a one-element array, so
     * three images give three publish requests. A failure stops the chain.
     */
    private void _uploadImage(final String[] originalPaths,
                              final String[] paths, final int index,
                              final List<String> remotePathList) {
        String key = BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(bindIid).getId());
        OSSManager.uploadFile(BaseApplication.getCurrentUserId(), 2,
                paths[index], key, new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String localPath, String remotePath) {
                        BaseUtils.deleteFileIfIsCompressedImageFile(localPath);
                        setupServerUrlLocalPathRelationshipAsync(remotePath,
                                originalPaths[index]);
                        remotePathList.add(remotePath);
                        if (index + 1 < paths.length) {
                            _uploadImage(originalPaths, paths, index + 1, remotePathList);
                        } else {
                            for (String url : remotePathList) {
                                String[] content = new String[]{url};
                                Map itemMap = new HashMap();
                                itemMap.put("images", content);
                                publishLiveItem(3, MyGsonUtils.toJson(itemMap));
                            }
                        }
                    }

                    @Override
                    public void onFailure(boolean isCanceled, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        showSendImageError(originalPaths, paths);
                        dismissProgress();
                    }
                });
    }


    /**
     * Retry restarts from index 0 with a fresh result list, so images already uploaded in the
     * failed run are uploaded again.
     */
    private void showSendImageError(final String[] originalPaths, final String[] paths) {
        final TextDialog dialog = new TextDialog();
        dialog.create(this);
        dialog.setTitle("上传图片失败,是否重试？");
        dialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.addButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                _uploadImage(originalPaths, paths, 0, new ArrayList<String>());
            }
        });
    }

    /**
     * After a video-stage failure imgUrl is already the remote cover, so a retry uploads only the
     * video; after a cover failure it is still local and both are uploaded.
     */
    private void showSendVideoError(final String video, final String imgUrl, final int duration) {
        final TextDialog dialog = new TextDialog();
        dialog.create(this);
        dialog.setTitle("上传视频失败,是否重试？");
        dialog.addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.addButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                uploadVideo(BaseApplication.getRoleIdByInterestId(bindIid),
                        video, imgUrl, duration);
            }
        });
    }

    /**
     * Asks for the 3 latest comments on the key "live_" + id from time 0 and shows them in the
     * bullet rows; polled on each timer tick with the loading UI flag off.
     */
    public void getComments() {
        ComponentCommentGetParam apiParam = new
                ComponentCommentGetParam(BaseApplication.getAccessToken());
        long iid = BaseApplication.getCurrentUserRole(getBindIid()).getInterestId();
        apiParam.setApiIid(iid);
        apiParam.setApiCtime(0l);
        apiParam.setApiKeyPoint("live_" + id);
        apiParam.setLt(true);
        apiParam.setPageSize(3);
        ApiRequest apiRequest = new ApiRequest(apiParam,
                new MyResponseListener<ComponentCommentGetResponse>(this, false) {
                    @Override
                    public void onResponse(ComponentCommentGetResponse response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            List<Comment> comments = response.getComments();
                            initBulletContent(comments);
                        }
                    }

                }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(apiRequest, false);
    }


    /**
     * Gives every item except position 0 a quarter of space on top, left and right, and the last
     * item a 5 dp bottom inset; position 0 keeps zero offsets. Example: if margin_14 resolves to
     * 28 px, each side inset is 7 px.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildPosition(view);
            if (pos != 0) { // 第一行，不设置上边距
                if (adapter.getItemCount() - 1 == pos) { // 最后一项，设置下边距
                    outRect.bottom = DeviceUtils.dip2px(5);
                } else {
                    outRect.bottom = 0;
                }
                outRect.top = space / 4;
                outRect.left = space / 4;
                outRect.right = space / 4;
            }
        }
    }

    /**
     * A fixed amount goes straight to createOrder for the item's sender. The custom amount dialog
     * accepts only digits and dots, up to 10 characters; input that fails to parse (such as
     * "1.2.3") or is 0 keeps the dialog open with a prompt.
     */
    public void rewardDialog(final LiveItem item) {
        LiveContentRewardPop.initPopupWindow(item, layoutInflater, rootView, new LiveContentRewardPop.SelectListener() {
            @Override
            public void rewardNum(final double money) {
                createOrder(item.getSenderId(), money);
            }

            @Override
            public void rewardOtherNum() {
                final EditTextDialog dialog = new EditTextDialog(LiveContentListActivity.this);
                dialog.setTitle("打赏");
                dialog.setMaxLength(10);
                dialog.setHint("输入打赏金额");
                dialog.getInputEditText().setKeyListener(DigitsKeyListener
                        .getInstance("0123456789."));
                dialog.setLeftBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String input = dialog.getInputText();
                        double money = 0;
                        if (!TextUtils.isEmpty(input)) {
                            try {
                                money = Double.valueOf(input);
                            } catch (NumberFormatException e) {
                                money = 0;
                            }
                        }
                        if (money <= 0) {
                            BaseUtils.showToastTop(LiveContentListActivity.this, "请输入金额");
                        } else {
                            BaseUtils.hideKeyBoard(LiveContentListActivity.this);
                            dialog.dismiss();
                            createOrder(item.getSenderId(), money);
                        }
                    }
                });
                dialog.show();
            }
        });


    }

    /**
     * Creates a reward order of orderType 13 for the sender role (sent as keys) with payType 2 and
     * the device's raw UTC offset in ms, for example 28800000 for UTC+8. Fee, title and live id go
     * into the property JSON. On success it stores orderId and starts Weixin pay with the returned
     * values.
     */
    private void createOrder(long senderRid, double money) {
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.ORDER_CREATE_WITH_PAY_PARAMS);
        apiParam.setResponseClazz(PayOrderCreateResponse.class);
        apiParam.putParam("iid", bindIid);
        apiParam.putParam("orderType", 13);
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(bindIid).getId());
        apiParam.putParam("timeZone", TimeZone.getDefault().getRawOffset());
        apiParam.putParam("keys", String.valueOf(senderRid));
        apiParam.putParam("remark", "");
        apiParam.putParam("payType", 2);
        apiParam.putParam("name", liveInfo.getTitle());
        apiParam.putParam("ridSecret", BaseShareDialog.createRidSecret());
        Map<String, Object> params = new HashMap<>();
        params.put("fee", money);
        params.put("title", liveInfo.getTitle());
        params.put("liveId", liveInfo.getId());
        apiParam.putParam("property", MyGsonUtils.toJson(params));
        ApiRequest apiRequest = new ApiRequest(apiParam,
                new MyResponseListener<PayOrderCreateResponse>(this) {
                    @Override
                    public void onResponse(PayOrderCreateResponse response) {
                        super.onResponse(response);
                        if (response.isSuccess()) {
                            orderId = response.getOrderId();
                            weixinPay(response.getRet1(), response.getRet(),
                                    response.getTimestamp(), response.getSign());
                        }
                    }
                }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(apiRequest);
    }

    /**
     * Registers this activity as the pay callback before sending the request, then sets
     * alreadyGoToWeixinPay so onResume checks the outcome when the user comes back.
     */
    private void weixinPay(String partnerId, String prepayid, String timestamp,
                           String sign) {
        WeixinPayUtils weixinPayUtils = new WeixinPayUtils();
        WeixinShareUtils.getInstance().setPayCallBack(this);
        weixinPayUtils.payReq(null, null, partnerId, prepayid, timestamp, sign);
        alreadyGoToWeixinPay = true;
    }


    /**
     * Shows the result only once an order exists, so a zero orderId produces no message.
     */
    private void payResultAction(boolean stat) {
        if (orderId != 0) {
            if (stat) {
                BaseUtils.showToast(this, "支付成功");
            } else {
                BaseUtils.showToast(this, "支付失败");
            }
        }
    }
}
