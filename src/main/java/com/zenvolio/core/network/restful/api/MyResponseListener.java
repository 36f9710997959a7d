/*
 * Base Volley success listener. Subclasses override onResponse, and calling super hides a
 * SuperActivity's progress when showProgress is true.
 */
package com.zenvolio.core.network.restful.api;

import android.content.Context;

import com.android.volley.Response;
import com.zenvolio.core.activity.SuperActivity;

/** A parsed reply; with progress (the default) it ends the progress first. */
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
        // Other context types skip this, so nothing is dismissed for them.
        if (showProgress && context instanceof SuperActivity) {
            ((SuperActivity) context).dismissProgress();
        }
    }
}
