/*
 * Builds a shareable outdoor card as a Fragment: the "type" argument picks one of eleven layouts,
 * and the host activity's intent extras fill it with cover images, title, tags, prices, trip
 * length, city, a sharer name and avatar, and a QR code of the share URL. The static factory
 * stores the type, onCreateView inflates the layout and runs initData then initView, and initView
 * binds views, wires the shared pagerAdapter to up to three ViewPagers and calls showView. The
 * images array, tagsListString and cardClick are filled by initData and read later by the adapter,
 * the page listeners and showView, so that order must hold. About 800 ms after setup,
 * createShareBitmap snapshots linearLayout5 with the normally hidden cover images shown.
 */
package com.zenvolio.app.module.outdoors.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.image.glide.transformation.TransformationUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.view.CircleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 分享户外卡片Fragment
 */
public class OutDoorShareBmFragment extends SuperFragment {
    /**
     * Receives the QR code bitmap from createQRBitmap; it is dereferenced without a null check, so
     * every layout must contain scan_image.
     */
    private ImageView scanImage;
    /**
     * The main pager is used without null checks, while viewPager1 and viewPager2 are only set up
     * when the inflated layout contains them.
     */
    private ViewPager viewPager;
    private ViewPager viewPager1;
    private ViewPager viewPager2;
    private TextView userName;
    private TextView userName1;
    private TextView shareTitle;
    /**
     * Cover image loaded from images[0]; it is set INVISIBLE once loaded and only made visible for
     * the duration of a snapshot in createShareBitmap.
     */
    private ImageView shareIv ;
    private ImageView shareIv1;
    private ImageView shareIv2;
    /**
     * Image URLs from the "club_desc" intent extra; the adapter's page count, every page listener
     * and initData all index into this array.
     */
    private String [] images = null;
    /**
     * One Glide-loaded ImageView per image URL, built in initData.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * Copies of the entries of views that have no parent, collected at the end of initData.
     */
    private List<ImageView> views1 = new ArrayList<>();
    private CircleImageView ivAvatar;
    private CircleImageView ivAvatar1;
    /**
     * title
     */
    private String title;
    /**
     *分享地址
     */
    private  String shareUrl;
    /**
     * 分销
     */
    private boolean distribution=false;
    /**
     * 父布局
     */
    private View linearLayout5;

    /**
     * 圆角
     */
    private RoundedCornersTransformation transformationTop;
    /**
     * App价
     */
    private TextView appPrice_range_tv;
    /**
     * 图价
     */
    private TextView price_range_tv;
    /**
     * 标签1
     */
    private TextView tag_tv1;
   /**
     * 标签2
     */
    private TextView tag_tv2;
    /**
     * 标签0
     */
    private TextView tag1;
    /**
     * 标签2
     */
    private TextView tag2;
    /**
     * 天数1
     */
    private TextView time_tv1;
    /**
     * 天数2
     */
    private TextView time_tv2;
    /**
     * 地址
     */
    private TextView address_tv;
    /**
     * json数据
     */
    private JSONObject cardClick;
    /**
     * Starts empty so the tag loop in initData can append "#tag" pieces directly.
     */
    private String tagsListString ="";
    private  String[] tagsList;
    /**
     * type
     *
     * @param type
     * @return
     */
    public static OutDoorShareBmFragment getShareBmFragment(int type) {
        // Stores the layout style in the arguments Bundle, which onCreateView reads back under the
        // key "type".
        OutDoorShareBmFragment fragment = new OutDoorShareBmFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Defaults to 1 but is replaced by the argument in onCreateView; besides the layout, it
     * decides the title indent (types 7 to 9) and whether the QR code is rotated (types 1 and 4).
     */
    private int type=1;

    /**
     * Inflates the layout for the requested type, then fills data before binding views, because
     * initView reads images and tagsListString that initData sets.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        // Each branch pairs a layout with a corner transformation of radius 0; only type 4 uses
        // CornerType.ALL, the rest use CornerType.TOP. For example, type 4 inflates
        // fragment_outdoor_share_style_four with ALL corners.
        if(type==1){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_one, container, false);
        }else if(type==2){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_two, container, false);
        }else if(type==3){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_three, container, false);
        }else if(type==4){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.ALL);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_four, container, false);
        }else if(type==5){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_five, container, false);
        }else if(type==6){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_six, container, false);
        }else if(type==7){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_seven, container, false);
        }else if(type==8){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_eight, container, false);
        }else if(type==9){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_nine, container, false);
        }else if(type==10){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_ten, container, false);
        }else if (type==11){
            transformationTop = new RoundedCornersTransformation(
                    Glide.get(activity).getBitmapPool(), 0, TransformationUtils.CornerType.TOP);
            rootView = inflater.inflate(R.layout.fragment_outdoor_share_style_eleven, container, false);
        }

            // Runs after transformationTop is created above, since initData's image loads pass
            // that transformation to Glide.
            initData();

        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks up every view the eleven layouts may contain; views a given layout lacks come back
     * null, which is why most uses below are null-checked.
     */
    private void initView() {
       viewPager = (ViewPager) rootView.findViewById(R.id.vp_pager);
        viewPager1 = (ViewPager) rootView.findViewById(R.id.vp_pager1);
        viewPager2 = (ViewPager) rootView.findViewById(R.id.vp_pager2);
        userName = rootView.findViewById(R.id.userName);
        userName1= rootView.findViewById(R.id.userName1);
        shareTitle = rootView.findViewById(R.id.shareTitle);
        scanImage = (ImageView) rootView.findViewById(R.id.scan_image);
        shareIv = (ImageView) rootView.findViewById(R.id.shareIv);
        shareIv1= (ImageView) rootView.findViewById(R.id.shareIv1);
        shareIv2= (ImageView) rootView.findViewById(R.id.shareIv2);
        ivAvatar = rootView.findViewById(R.id.ivAvatar);
        ivAvatar1 = rootView.findViewById(R.id.ivAvatar1);
        linearLayout5=rootView.findViewById(R.id.linearLayout5);
        appPrice_range_tv = (TextView) rootView.findViewById(R.id.appPrice_range_tv);
        price_range_tv = (TextView) rootView.findViewById(R.id.price_range_tv);
        tag_tv1 = (TextView) rootView.findViewById(R.id.tag_tv1);
        tag_tv2 = (TextView) rootView.findViewById(R.id.tag_tv2);
        tag1 = (TextView) rootView.findViewById(R.id.tag1);
        tag2 = (TextView) rootView.findViewById(R.id.tag2);
        time_tv1 = (TextView) rootView.findViewById(R.id.time_tv1);
        time_tv2 = (TextView) rootView.findViewById(R.id.time_tv2);
        price_range_tv = (TextView) rootView.findViewById(R.id.price_range_tv);
        address_tv = (TextView) rootView.findViewById(R.id.address_tv);
        // A page margin from label_margin_left and an offscreen limit of 3 keep up to three pages
        // on each side of the current one alive.
        viewPager.setPageMargin(this.getResources().getDimensionPixelSize(R.dimen.label_margin_left));
        viewPager.setOffscreenPageLimit(3);
        // The same adapter instance backs all present pagers; each pager asks it for its own fresh
        // ImageViews through instantiateItem.
        viewPager.setAdapter(pagerAdapter);
        if(viewPager1!=null) {
            viewPager1.setPageMargin(this.getResources().getDimensionPixelSize(R.dimen.label_margin_left));
            viewPager1.setOffscreenPageLimit(3);
            viewPager1.setAdapter(pagerAdapter);
        }
        if(viewPager2!=null) {
            viewPager2.setPageMargin(this.getResources().getDimensionPixelSize(R.dimen.label_margin_left));
            viewPager2.setOffscreenPageLimit(3);
            viewPager2.setAdapter(pagerAdapter);
        }
        // Shows the tag text built in initData, for example tags "hiking,camp,lake" give "#hiking
        // #camp  ".
        if(tag_tv1!=null) {
            tag_tv1.setText(tagsListString);
        }
        if(tag_tv2!=null) {
            tag_tv2.setText(tagsListString);
        }
        // Loads the first image into the cover view; the listener returns false so Glide still
        // sets the drawable, then hides the view so it only appears in the snapshot.
        DrawableRequestBuilder builder = Glide.with(this).load(images[0]);
        builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                LogUtils.e(TAG, "onResourceReady");
                shareIv.setVisibility(View.INVISIBLE);
                return false;
            }

        });
        // Center-crops the image, shows a rounded placeholder while loading, and applies the
        // type's corner transformation.
        builder.centerCrop();
        builder.placeholder(R.drawable.placeholder_rounded_corners_16px);
        builder.bitmapTransform(transformationTop);
        builder.into(shareIv);
        // The second and third covers repeat the first cover's load, hiding and transformation,
        // but only when the layout contains them.
        if(shareIv1!=null) {
            DrawableRequestBuilder builder1 = Glide.with(this).load(images[0]);
            builder1.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    LogUtils.e(TAG, "onResourceReady");
                    shareIv1.setVisibility(View.INVISIBLE);
                    return false;
                }

            });
            builder1.centerCrop();
            builder1.placeholder(R.drawable.placeholder_rounded_corners_16px);
            builder1.bitmapTransform(transformationTop);
            builder1.into(shareIv1);
        }
        if(shareIv2!=null) {
            DrawableRequestBuilder builder2 = Glide.with(this).load(images[0]);
            builder2.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    LogUtils.e(TAG, "onResourceReady");
                    shareIv2.setVisibility(View.INVISIBLE);
                    return false;
                }

            });
            builder2.centerCrop();
            builder2.placeholder(R.drawable.placeholder_rounded_corners_16px);
            builder2.bitmapTransform(transformationTop);
            builder2.into(shareIv2);
        }
        // When the user swipes, the matching cover view reloads images[position] so a later
        // snapshot shows the selected page's image.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                DrawableRequestBuilder builder3 = Glide.with(OutDoorShareBmFragment.this).load(images[position]);
                builder3.placeholder(R.drawable.placeholder_rounded_corners_16px);
                builder3.bitmapTransform(transformationTop);
                builder3.into(shareIv);
            }
        });
        // Both the pager and its cover must exist before a listener is attached, since the
        // listener writes into that cover.
        if (viewPager1 != null&&shareIv1!=null) {
            viewPager1.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    DrawableRequestBuilder builder4 = Glide.with(OutDoorShareBmFragment.this).load(images[position]);
                    builder4.placeholder(R.drawable.placeholder_rounded_corners_16px);
                    builder4.bitmapTransform(transformationTop);
                    builder4.into(shareIv1);
                }
            });
        }
        if (viewPager2 != null&&shareIv2!=null) {
            viewPager2.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    DrawableRequestBuilder builder5 = Glide.with(OutDoorShareBmFragment.this).load(images[position]);
                    builder5.placeholder(R.drawable.placeholder_rounded_corners_16px);
                    builder5.bitmapTransform(transformationTop);
                    builder5.into(shareIv2);
                }
            });
        }
        // Runs after all views are bound, because showView writes into the name, avatar, price,
        // tag and QR views found above.
        showView();
        // Delays the snapshot by 800 ms on the main thread so layout and image loading have had
        // time to run; the returned bitmap is not kept here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createShareBitmap();
            }
        }, 800);
    }

    /**
     * Reads the sharing data from the host activity's intent and prebuilds the tag string and
     * per-image ImageViews.
     */
    private void initData() {
        images = activity.getIntent().getStringArrayExtra("club_desc");
        title = activity.getIntent().getStringExtra("extra_title");
        shareUrl = activity.getIntent().getStringExtra("url");
        // This boolean extra is also named "type" but is separate from the fragment's int
        // argument; it selects between the user's own profile and the app identity in showView.
        distribution = activity.getIntent().getBooleanExtra("type",false);
        try {
            // The card JSON is parsed once and kept in cardClick for the price, trip length and
            // city fields read in showView; a parse failure or a missing "tags" key is caught and
            // logged, leaving tagsListString as built so far.
            cardClick = new JSONObject(activity.getIntent().getStringExtra("cardClick"));
            // Splitting on commas always yields at least one entry, so an empty "tags" value gives
            // a single empty tag and the text "# ".
            tagsList  =cardClick.getString("tags").split(",");
            // With more than two tags only the first two are kept, each followed by two spaces;
            // with one or two tags all are kept with one trailing space, for example "hiking"
            // becomes "#hiking ".
            if(     tagsList.length>2){
                for (int i = 0; i  < 2; i++) {
                    tagsListString=   tagsListString+"#"+tagsList[i]+"  ";
                }
            }else{
                for (int i = 0; i  < tagsList.length; i++) {
                    tagsListString=   tagsListString+"#"+tagsList[i]+" ";
                }
            }

            Log.d(TAG, "initData: "+cardClick);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Creates one ImageView per URL with the same placeholder and corner transformation as the
        // pager pages.
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(activity.getApplicationContext());
            DrawableRequestBuilder builder = Glide.with(this).load(images[i]);
            builder.placeholder(R.drawable.placeholder_rounded_corners_16px);
            builder.bitmapTransform(transformationTop);
            builder.into(imageView);
            // Only the fourth image, at index 3, gets this fragment as its click listener; with
            // fewer than four images no view is clickable.
            if (i == 3) {
                imageView.setOnClickListener(this);
            }
            views.add(imageView);
        }


        // Every ImageView here was just created and never added to a container, so each has no
        // parent and views1 ends up holding all entries of views.
        for (int i = 0; i < views.size(); i++) {
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent == null) {
                views1.add(views.get(i));
            }
        }
    }


    /**
     * Fills the name and avatar, title, prices, tags, trip length and city, then generates the QR
     * code; ivAvatar1 and userName are written without checks, so every layout must contain them.
     */
    private void showView() {
        // Explicit name and avatar extras take priority; only when both are non-empty are they
        // shown.
        String name = activity.getIntent().getStringExtra("name");
        String imageUrl = activity.getIntent().getStringExtra("imageUrl");
        // The avatar URL is passed through BaseUtils.transformImageUrl with 44 by 44, cached on
        // disk, center-cropped and cut to a circle.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(imageUrl)) {
            if (ivAvatar != null) {
                DrawableRequestBuilder builder = Glide.with(this)
                        .load(BaseUtils.transformImageUrl(imageUrl, 44, 44));
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.placeholder(R.drawable.placeholder_me_avatar);
                builder.centerCrop();
                builder.bitmapTransform(new CircleCropTransformation(activity));
                builder.into(ivAvatar);
            }
            DrawableRequestBuilder builder = Glide.with(this)
                    .load(BaseUtils.transformImageUrl(imageUrl, 44, 44));
            builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.placeholder(R.drawable.placeholder_me_avatar);
            builder.centerCrop();
            builder.bitmapTransform(new CircleCropTransformation(activity));
            builder.into(ivAvatar1);
            userName.setText(name);
            if (userName1 != null) {
                userName1.setText(name);
            }
        } else {
            // Without explicit extras, a guest or a non-distribution share shows the launcher icon
            // and the app name instead of a person.
            if (GuestUtils.isGuest()||!distribution) {
                if (ivAvatar != null) {
                    DrawableRequestBuilder builder = Glide.with(this)
                            .load(R.drawable.ic_launcher);
                    builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    builder.placeholder(R.drawable.placeholder_me_avatar);
                    builder.centerCrop();
                    builder.bitmapTransform(new CircleCropTransformation(activity));
                    builder.into(ivAvatar);
                }

                DrawableRequestBuilder builder = Glide.with(this)
                        .load(R.drawable.ic_launcher);
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.placeholder(R.drawable.placeholder_me_avatar);
                builder.centerCrop();
                builder.bitmapTransform(new CircleCropTransformation(activity));
                builder.into(ivAvatar1);
                userName.setText(getString(R.string.app_name));
                if (userName1 != null) {
                    userName1.setText(getString(R.string.app_name));
                }
            } else {
                // Otherwise the current user role for the activity's bound id supplies the avatar
                // path and nickname.
                if (ivAvatar != null) {
                    DrawableRequestBuilder builder = Glide.with(this)
                            .load(BaseUtils.transformImageUrl(BaseApplication.getCurrentUserRole(activity.getBindIid()).getImgPath(), 44, 44));
                    builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    builder.placeholder(R.drawable.placeholder_me_avatar);
                    builder.centerCrop();
                    builder.bitmapTransform(new CircleCropTransformation(activity));
                    builder.into(ivAvatar);
                }
                DrawableRequestBuilder builder = Glide.with(this)
                        .load(BaseUtils.transformImageUrl(BaseApplication.getCurrentUserRole(activity.getBindIid()).getImgPath(), 44, 44));
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.placeholder(R.drawable.placeholder_me_avatar);
                builder.centerCrop();
                builder.bitmapTransform(new CircleCropTransformation(activity));
                builder.into(ivAvatar1);
                userName.setText(BaseApplication.getCurrentUserRole(activity.getBindIid()).getNickname());
                if (userName1 != null) {
                    userName1.setText(BaseApplication.getCurrentUserRole(activity.getBindIid()).getNickname());
                }
            }
        }
        // Types 7, 8 and 9 prefix the title with eight spaces; every other type shows it as is.
        if (shareTitle != null) {
            if(type==7||type==8||type==9){
                shareTitle.setText("        "+title);
            }else{
                shareTitle.setText(title);
            }
        }
        // Any missing key raises JSONException before setText, so the label keeps its layout text;
        // the lookup order means a missing "iid" already stops it.
        if(appPrice_range_tv!=null){
            try {
                long iid = cardClick.getLong("iid");
                String appPriceRange = cardClick.getString("appPriceRange");
                String priceRange = cardClick.getString("priceRange");
                // An empty appPriceRange falls back to priceRange, and the prefix depends on iid:
                // for example iid 3044 with appPriceRange "" and priceRange "99-199" shows
                // "VIP：99-199", while any other iid shows "APP：" with the chosen range.
                if (!"".equals(appPriceRange)) {
                    if (iid == 3029||iid==3044){
                        appPrice_range_tv.setText("VIP："+ appPriceRange);
                    }else{
                        appPrice_range_tv.setText("APP："+ appPriceRange);
                    }
                }else{
                    if (iid == 3029||iid==3044){
                        appPrice_range_tv.setText("VIP："+priceRange);
                    }else{
                        appPrice_range_tv.setText("APP："+ priceRange);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(price_range_tv!=null) {
            try {
                price_range_tv.setText( cardClick.getString("priceRange"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Trip length is shown as the "tripDur" value followed by the day unit 天, for example
        // "5天".
        if(time_tv1!=null) {
            try {
                time_tv1.setText( cardClick.getString("tripDur")+"天");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(time_tv2!=null) {
            try {
                time_tv2.setText( cardClick.getString("tripDur")+"天");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(price_range_tv!=null) {
            try {
                price_range_tv.setText( cardClick.getString("priceRange"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(address_tv!=null) {
            try {
                address_tv.setText( cardClick.getString("city"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Encodes shareUrl into scanImage; the user and club ids are passed in but the encoding
        // uses only shareUrl.
        createQRBitmap(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), activity.getBindIid());
    }

    /**
     * 获取bitmap
     *
     * @return
     */
    public Bitmap createShareBitmap() {

        // Covers are made visible first so the drawing cache captures them, then hidden again
        // before returning.
        shareIv.setVisibility(View.VISIBLE);
        if(shareIv1!=null) {
            shareIv1.setVisibility(View.VISIBLE);
        }
        if(shareIv2!=null) {
            shareIv2.setVisibility(View.VISIBLE);
        }
        // Enabling the drawing cache builds a bitmap of linearLayout5 and everything inside it as
        // currently laid out.
        linearLayout5.setDrawingCacheEnabled(true);
        Bitmap cache = linearLayout5.getDrawingCache();
        // Copies the cache because disabling the drawing cache on the next line destroys the
        // cached bitmap.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        linearLayout5.setDrawingCacheEnabled(false);
        // A null capture shows a short toast and the method still returns null, so callers must
        // handle null.
        if (bitmap == null) {
            Toast.makeText(activity.getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();

        }
        shareIv.setVisibility(View.INVISIBLE);
        if(shareIv1!=null) {
            shareIv1.setVisibility(View.INVISIBLE);
        }
        if(shareIv2!=null) {
            shareIv2.setVisibility(View.INVISIBLE);
        }
        return bitmap;
    }

    /**
     * Encodes shareUrl as a QR code and shows it in scanImage, rotated for types 1 and 4; on
     * failure a toast is shown and the view is left unchanged.
     */
    public void createQRBitmap(long userId, long club_id) {
        Bitmap bitmap = null;
        try {
            // The code is square with a side of 30 percent of the screen width, for example 324 px
            // on a 1080 px wide screen.
            bitmap = new BarcodeEncoder().encodeBitmap(shareUrl
                    , BarcodeFormat.QR_CODE, (int) (DeviceUtils.getScreenWidth() * 0.30), (int) (DeviceUtils.getScreenWidth() * 0.30), createQRStringHints());
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // A 45 degree rotation makes the bitmap larger, since its new bounds cover the
            // diagonal: a 324 px code becomes roughly 458 px square.
            if(type==1||type==4){
                scanImage.setImageBitmap(rotateBitmap(bitmap, 45));
            }else {
                scanImage.setImageBitmap(bitmap);
            }
        } else {
            BaseUtils.showToast(activity, "二维码生成失败");
        }
    }


    /**
     * Encoding hints for the QR writer: level L error correction, UTF-8 so non-ASCII URLs encode
     * correctly, and a one-module quiet zone.
     */
    private Hashtable<EncodeHintType, Object> createQRStringHints() {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // Level L is the lowest QR error correction level, which keeps the code less dense for a
        // given URL length.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);//置容错级别
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//置编码方式
        hints.put(EncodeHintType.MARGIN, 1);
        return hints;
    }

    /**
     * Returns a rotated copy of origin and recycles origin, so the caller must use only the
     * returned bitmap afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int rotate) {
        // A null bitmap or zero angle is returned unchanged and not recycled.
        if (origin == null || rotate == 0) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Rotates about the bitmap's center; integer division drops the half pixel on odd sizes.
        matrix.setRotate(rotate, width / 2, height / 2);
        // Filtering smooths the rotated edges, and createBitmap sizes the result to the bounds of
        // the rotated image.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        if (origin != null) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * Shared by all pagers: each page is a new ImageView keyed by itself, so isViewFromObject
     * compares identity and destroyItem removes that same view.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // The page count follows images, so it must be set before any pager with this adapter
            // is laid out.
            return images.length;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            // Pages are built fresh on demand rather than taken from views, so each pager gets its
            // own ImageView instances.
            imageView = new ImageView(activity.getApplicationContext());
            DrawableRequestBuilder builder = Glide.with(OutDoorShareBmFragment.this).load(images[position]);
            builder.placeholder(R.drawable.placeholder_rounded_corners_16px);
            builder.bitmapTransform(transformationTop);
            builder.into(imageView);
            // Each page fills the pager's width and is 166.75 dp tall, converted to pixels by
            // DeviceUtils.dip2px.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtils.dip2px(166.75f)));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added, which the pager passes back as object.
            container.removeView((View) object);
        }

        //如果instantiateItem返回的对象，则像这样写
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    };
}
