/*
 * Base Volley error listener. It logs every failure and, when showProgress is true, hides a
 * SuperActivity's progress and shows a network-failure toast.
 */
package com.zenvolio.core.network.restful.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.LogUtils;

/** A failed request; with progress (the default) it ends the progress and tells the user. */
public class MyResponseErrorListener implements Response.ErrorListener {

    protected Context context;
    private final boolean showProgress;

    public MyResponseErrorListener(Context context) {
        this(context, true);
    }

    public MyResponseErrorListener(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.e("MyResponseErrorListener", String.valueOf(error));
        // With showProgress false, the error is only logged. With true, the toast appears even
        // when the context is not a SuperActivity.
        if (showProgress) {
            if (context instanceof SuperActivity) {
                ((SuperActivity) context).dismissProgress();
            }
            BaseUtils.showToast(context, "网络连接失败");
        }
    }
}
