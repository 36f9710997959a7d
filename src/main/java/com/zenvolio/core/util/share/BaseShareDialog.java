package com.zenvolio.core.util.share;

import android.app.Activity;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.MyGsonUtils;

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
     * 当前角色的分享者签名，随下单等请求发送。
     */
    public static String createRidSecret() {
        return "";
    }

    /**
     * 显示分享弹窗，分享 card。
     */
    public void show(Activity activity, CommonCard card) {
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
