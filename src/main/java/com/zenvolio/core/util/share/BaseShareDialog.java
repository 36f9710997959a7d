package com.zenvolio.core.util.share;

import android.app.Activity;

import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.bean.CommonCard;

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
     * 显示分享弹窗，分享 card。
     */
    public void show(Activity activity, CommonCard card) {
    }

    /**
     * 收藏 card（可能为 null，表示内容还没加载），成功后回调 listener。
     */
    public void collect(CommonCard card, Activity activity, CollectListener listener) {
    }
}
