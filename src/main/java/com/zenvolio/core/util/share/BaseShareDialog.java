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

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 分享弹窗基类：分享卡片、收藏卡片，以及分享者签名。
 */
public class BaseShareDialog {

    /**
     * 收藏成功回调。
     */
    public interface CollectListener {
        void onListener();
    }

    /**
     * 当前角色的签名，随下单等请求发送：本应用兴趣下当前角色 id 与 access token 拼接后的 MD5
     * （32 位小写十六进制）。它只让服务器认出下单的角色，不是授权校验。
     */
    public static String createRidSecret() {
        long iid = Long.valueOf(BaseApplication.getContext().getString(R.string.company_interest_id));
        String plain = BaseApplication.getRoleIdByInterestId(iid) + BaseApplication.getAccessToken();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 显示分享弹窗：选微信好友或朋友圈，把 card 作为网页（cardClick 的 url）分享出去。
     */
    public void show(Activity activity, final CommonCard card) {
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = "";
                        try {
                            url = new JSONObject(card.getCardClick()).optString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WeixinShareUtils.getInstance().shareWebPage(url, card.getCardTitle(), card.getCardDescr(),
                                which == 0 ? WeixinShareUtils.SCENE_SESSION : WeixinShareUtils.SCENE_TIMELINE);
                    }
                })
                .show();
    }

    /**
     * 把 card 收藏到当前用户的收藏夹（card 为 null 表示内容还没加载，不收藏），成功后回调 listener。
     */
    public void collect(CommonCard card, final Activity activity, final CollectListener listener) {
        if (card == null) {
            return;
        }
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.FAVORITE_ADD);
        apiParam.setResponseClazz(BaseResponse.class);
        apiParam.putParam("accessToken", BaseApplication.getAccessToken());
        apiParam.putParam("userId", BaseApplication.getUserId_2());
        apiParam.putParam("card", MyGsonUtils.toJson(card));
        BaseApplication.getRequestQueue().add(new ApiRequest(apiParam, new MyResponseListener<BaseResponse>(activity, false) {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    listener.onListener();
                } else {
                    BaseUtils.showToast(activity, "收藏失败");
                }
            }
        }, new MyResponseErrorListener(activity)));
    }
}
