/*
 * Builds a role signature, shares a card's page to WeChat from a two-item chooser, and posts a
 * card to the favourites endpoint. Sharing reads the card's click JSON and uses its url, or builds
 * an H5 page address from its aid and p values. Collecting sends the whole card serialised with
 * MyGsonUtils. Success is reported to a CollectListener, and failure to the user as a toast. The
 * role id comes from BaseApplication, keyed by the interest id in the company_interest_id string
 * resource.
 */
package com.zenvolio.core.util.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvolio.app.config.Url;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.MyGsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

/** Shares or collects a card; makes the role's signature. */
public class BaseShareDialog {

    /**
     * Called only when the favourite add succeeds.
     */
    public interface CollectListener {
        void onCollected();
    }

    /**
     * MD5 (lower-case hex) of the app's role id + access token, sent with orders: it lets the
     * server know the role; it is no authorisation check.
     */
    public static String createRidSecret() {
        // This parse runs outside the try, so a non-numeric resource value throws here instead of
        // returning the empty string.
        long iid = Long.valueOf(BaseApplication.getContext().getString(R.string.company_interest_id));
        String plain = BaseApplication.getRoleIdByInterestId(iid) + BaseApplication.getAccessToken();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032x left-pads with zeros, so a digest
            // whose first byte is zero still gives 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure while digesting or encoding yields an empty string rather than an
            // exception.
            return "";
        }
    }

    /**
     * Shares the card as a web page to a WeChat friend or Moments: cardClick's url, or else the
     * web page of its action (aid and p).
     */
    public void show(Activity activity, final CommonCard card) {
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stays empty if the click JSON fails to parse, and that empty URL is
                        // still passed to the share call.
                        String url = "";
                        try {
                            JSONObject click = new JSONObject(card.getCardClick());
                            url = click.optString("url");
                            // optString returns "" for a missing key, so a click without url falls
                            // through to the H5 page. Here p is URL-encoded, but aid is not. Url
                            // is fully qualified because the imported Url is a different class in
                            // another package.
                            if (url.isEmpty()) {
                                url = com.zenvolio.core.config.Url.COMMON_HEAD_URL_H5 + "/app/page?aid=" + click.optString("aid")
                                        + "&p=" + URLEncoder.encode(click.optString("p"), "UTF-8");
                            }
                        } catch (JSONException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // which is the tapped item's index: item 0 shares with SCENE_SESSION and
                        // item 1 with SCENE_TIMELINE.
                        WeixinShareUtils.getInstance().shareWebPage(url, card.getCardTitle(), card.getCardDescr(),
                                which == 0 ? WeixinShareUtils.SCENE_SESSION : WeixinShareUtils.SCENE_TIMELINE);
                    }
                })
                .show();
    }

    /** A null card (content not loaded yet) is not collected. */
    public void collect(CommonCard card, final Activity activity, final CollectListener listener) {
        // Returns without any request, toast or listener call.
        if (card == null) {
            return;
        }
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.FAVORITE_ADD);
        apiParam.setResponseClazz(BaseResponse.class);
        apiParam.putParam("accessToken", BaseApplication.getAccessToken());
        apiParam.putParam("userId", BaseApplication.getCurrentUserId());
        // The card goes as one JSON string parameter, next to the token and user id.
        apiParam.putParam("card", MyGsonUtils.toJson(card));
        BaseApplication.getRequestQueue().add(new ApiRequest(apiParam, new MyResponseListener<BaseResponse>(activity, false) {
            @Override
            public void onResponse(BaseResponse response) {
                // A non-success response shows a toast and never calls the listener. Network
                // errors go to MyResponseErrorListener instead.
                if (response.isSuccess()) {
                    listener.onCollected();
                } else {
                    BaseUtils.showToast(activity, "收藏失败");
                }
            }
        }, new MyResponseErrorListener(activity)));
    }
}
