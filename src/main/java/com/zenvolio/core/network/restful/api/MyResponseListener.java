package com.zenvolio.core.network.restful.api;

import android.content.Context;

import com.android.volley.Response;
import com.zenvolio.core.activity.SuperActivity;

/**
 * Receives a parsed reply on the main thread. With the progress flag set (the default) it ends
 * the screen's progress indicator first.
 */
public class MyResponseListener<T> implements Response.Listener<T> {

    protected Context context;
    private final boolean showProgress;

    public MyResponseListener(Context context) {
        this(context, true);
    }

    public MyResponseListener(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void onResponse(T response) {
        if (showProgress && context instanceof SuperActivity) {
            ((SuperActivity) context).dismissProgress();
        }
    }
}
