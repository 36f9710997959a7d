/*
 * Builds the shareable poster: a banner image, the user's avatar and name, an invitation line and
 * a QR code of a personal share link. onCreateView inflates the layout and requests the policy
 * list. Only when a policy of type 7 comes back does initView find the views, load the banner and
 * call showView to fill in the user data and QR code. The host activity calls createShareBitmap on
 * linearLayout5 to get the picture it saves or shares, and getPolicyRules for the rules page. Both
 * depend on state that the policy response sets.
 */
package com.zenvolio.app.module.operation.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.operation.bean.Policy;
import com.zenvolio.app.module.operation.bean.response.PolicyListResponse;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.image.glide.transformation.TransformationUtils;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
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

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppShareBmFragment extends SuperFragment {

    private TextView userName;
    private TextView userName1;
    private CircleImageView ivAvatar;
    private CircleImageView ivAvatar1;       //底部头像
    private ImageView shareIv;               //顶部图片
    private TextView tvContent;
    private TextView tvContent2;
    private ImageView scanImage;         //二维码
    private LinearLayout llTop;
    private View linearLayout5;
    /**
     * Set in showView and read by createQRBitmap, so showView must run before the QR code is
     * drawn.
     */
    private String shareUrl;                 //分享启动地址
    /**
     * The parsed item subject of the chosen policy, which holds the "poster" image address and the
     * "ruleText" HTML. It stays null until initView runs.
     */
    private JSONObject jsonObject;
    private Policy policy;

    private RoundedCornersTransformation transformationTop;

    public static AppShareBmFragment getShareBmFragment() {
        return new AppShareBmFragment();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the top corners are rounded, by 5.3 dp converted to pixels. This is built before
        // the request starts, so it is ready when initView loads the banner.
        transformationTop = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(5.3f), TransformationUtils.CornerType.TOP);
        rootView = layoutInflater.inflate(R.layout.fragment_app_share, container, false);
        getPolicy();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public String getPolicyRules() {
        // Before the policy arrives, or when the subject lacked "ruleText", an empty string is
        // returned rather than null.
        if (jsonObject != null) {
            return jsonObject.optString("ruleText");
        } else {
            return "";
        }
    }

    private void getPolicy() {

        ApiParam param = new ApiParam();
        param.setResponseClazz(PolicyListResponse.class);
        param.setUrl(Url.APP_SHARE_POLICY);
        // The request is scoped to the activity's bound iid and asks only for policies of type 7.
        param.putParam("itemId", activity.getBindIid());
        param.putParam("policyType",7);

        executeRequest(new ApiRequest(param,
                new MyResponseListener<PolicyListResponse>(activity) {
                    @Override
                    public void onResponse(PolicyListResponse policyListResponse) {
                        super.onResponse(policyListResponse);
                        if (policyListResponse.isSuccess()) {
                            if (policyListResponse.getT() != null && policyListResponse.getT().size() > 0) {
                                // The first entry of type 7 wins, and later matches are ignored.
                                // An empty or null list leaves policy null.
                                for (int i = 0; i < policyListResponse.getT().size(); i++) {
                                    if (policyListResponse.getT().get(i).getPolicyType() == 7) {
                                        policy = policyListResponse.getT().get(i);
                                        break;
                                    }
                                }
                            }

                            // With no matching policy the views are never looked up, so
                            // linearLayout5 stays null and createShareBitmap keeps returning null.
                            if (policy != null) {
                                initView();
                            }
                        }
                    }
                },
                new MyResponseErrorListener(activity) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors are left to the base listener. The page stays unfilled.
                        super.onErrorResponse(volleyError);
                    }
                }));
    }


    private void initView() {
        llTop = rootView.findViewById(R.id.llTop);
        userName = rootView.findViewById(R.id.userName);
        userName1 = rootView.findViewById(R.id.userName1);
        scanImage =  rootView.findViewById(R.id.scan_image);
        shareIv = rootView.findViewById(R.id.shareIv);
        ivAvatar = rootView.findViewById(R.id.ivAvatar);
        ivAvatar1 = rootView.findViewById(R.id.ivAvatar1);
        linearLayout5 = rootView.findViewById(R.id.linearLayout5);

        tvContent = rootView.findViewById(R.id.tvContent);
        tvContent2 = rootView.findViewById(R.id.tvContent2);

        tvContent.setText("快来和我一起使用" + getString(R.string.app_name));

        try {
            // The item subject is a JSON string. If it does not parse, an empty object takes its
            // place, so later lookups find no keys instead of throwing.
            jsonObject = new JSONObject(policy.getItemSubject());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        DrawableRequestBuilder<String> builder = Glide.with(this).load(jsonObject.optString("poster"));

        builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its own failure handling, which shows
                // the placeholder.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                LogUtils.e(TAG, "onResourceReady");
                // The poster shows once loaded, also when that is after the delayed capture.
                shareIv.setVisibility(View.VISIBLE);
                // Returning false lets Glide put the drawable into shareIv as usual.
                return false;
            }
        });
        builder.centerCrop();
        builder.placeholder(R.drawable.placeholder_rounded_corners_16px);
        builder.bitmapTransform(transformationTop);
        builder.into(shareIv);
        // showView runs right after the banner request starts, not after it finishes, so the
        // banner may still show the placeholder while the rest of the page is filled.
        showView();
        // After 800 ms a capture runs and its bitmap is dropped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createShareBitmap();
            }
        }, 800);
    }

    private void showView() {
        // The link carries the bound item id and the current role id. For iid 12 and role id 345
        // it ends in "?iid=12&rid=345".
        shareUrl = com.zenvolio.core.config.Url.App_SHARE_URL  + "?iid=" + activity.getBindIid() +"&rid=" + BaseApplication.getCurrentUserRole(activity.getBindIid()).getId();
        String banner = "";
        String bm = "";
        String userImgPath = "";
        if (!TextUtils.isEmpty(banner) && !TextUtils.isEmpty(bm)) {
            if (ivAvatar != null) {
                DrawableRequestBuilder<String> builder = Glide.with(this).load(BaseUtils.transformImageUrl(userImgPath, 44, 44));
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.placeholder(R.drawable.placeholder_me_avatar);
                builder.centerCrop();
                builder.bitmapTransform(new CircleCropTransformation(activity));
                builder.into(ivAvatar);
            }

            DrawableRequestBuilder<String> builder = Glide.with(this).load(BaseUtils.transformImageUrl(userImgPath, 44, 44));
            builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.placeholder(R.drawable.placeholder_me_avatar);
            builder.centerCrop();
            builder.bitmapTransform(new CircleCropTransformation(activity));
            builder.into(ivAvatar1);

            userName.setText("");
            if (userName1 != null) {
                userName1.setText("");
            }
        } else {
            // A guest gets the launcher icon as avatar and the app name as user name in both the
            // top and bottom spots.
            if (GuestUtils.isGuest()) {
                if (ivAvatar != null) {
                    DrawableRequestBuilder<Integer> builder = Glide.with(this).load(R.drawable.ic_launcher);
                    builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    builder.placeholder(R.drawable.placeholder_me_avatar);
                    builder.centerCrop();
                    builder.bitmapTransform(new CircleCropTransformation(activity));
                    builder.into(ivAvatar);
                }

                DrawableRequestBuilder<Integer> builder = Glide.with(this).load(R.drawable.ic_launcher);
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.placeholder(R.drawable.placeholder_me_avatar);
                builder.centerCrop();
                builder.bitmapTransform(new CircleCropTransformation(activity));
                builder.into(ivAvatar1);

                userName.setText(getString(R.string.app_name));

                // userName1 and ivAvatar are null-checked because the layout may lack them, while
                // userName and ivAvatar1 are used without a check.
                if (userName1 != null) {
                    userName1.setText(getString(R.string.app_name));
                }
            } else {
                // A signed-in user gets the current role's image, requested at 44 by 44, and its
                // nickname. The role is looked up again for each use.
                if (ivAvatar != null) {
                    DrawableRequestBuilder<String> builder;
                    builder = Glide.with(this).load(BaseUtils.transformImageUrl(BaseApplication.getCurrentUserRole(activity.getBindIid()).getImgPath(), 44, 44));
                    builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    builder.placeholder(R.drawable.placeholder_me_avatar);
                    builder.centerCrop();
                    builder.bitmapTransform(new CircleCropTransformation(activity));
                    builder.into(ivAvatar);
                }

                DrawableRequestBuilder<String> builder;
                builder = Glide.with(this).load(BaseUtils.transformImageUrl(BaseApplication.getCurrentUserRole(activity.getBindIid()).getImgPath(), 44, 44));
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

        if (policy != null) {
            // The policy title fills the second content line when a policy was found.
            tvContent2.setText(policy.getTitle());
        }
        // The QR code needs shareUrl, which is set at the top of this method, so this call must
        // stay last.
        createQRBitmap(BaseApplication.getCurrentUserRole(activity.getBindIid()).getId(), activity.getBindIid());
    }

    /**
     * Renders linearLayout5 as it is drawn now. The drawing cache is turned off right after, so
     * each call produces a fresh copy. Returns null until the policy response has filled the page.
     */
    public Bitmap createShareBitmap() {
        if (linearLayout5 == null) {
            return null;
        }
        // The banner is made visible before capture, so a poster that has not finished loading is
        // still drawn in its placeholder state.
        shareIv.setVisibility(View.VISIBLE);
        linearLayout5.setDrawingCacheEnabled(true);
        Bitmap cache = linearLayout5.getDrawingCache();
        // The cache is copied because turning the drawing cache off on the next line releases it.
        // Without the copy the caller would get a bitmap the view no longer holds.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        linearLayout5.setDrawingCacheEnabled(false);
        if (bitmap == null) {
            Toast.makeText(activity.getApplicationContext(),
                    "获取失败", Toast.LENGTH_SHORT).show();
        }
        return bitmap;
    }

    public void createQRBitmap(long rid, long iid) {
        Bitmap bmp = null;
        try {
            // The hints use low error correction, UTF-8 text and a quiet zone one module wide.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // The code is a square a third of the screen width across, so a 1080 pixel wide screen
            // gives a 324 by 324 bitmap. The text encoded is shareUrl.
            bmp = barcodeEncoder.encodeBitmap(shareUrl, BarcodeFormat.QR_CODE,
                    (int) ((DeviceUtils.getScreenWidth()) * 0.3), (int) ((DeviceUtils
                            .getScreenWidth()) * 0.3), hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // An encoding failure is only printed above, and it reaches the user as this toast,
        // leaving scanImage unchanged.
        if (bmp != null) {
            scanImage.setImageBitmap(bmp);
        } else {
            BaseUtils.showToast(activity, "二维码生成失败");
        }
    }
}
