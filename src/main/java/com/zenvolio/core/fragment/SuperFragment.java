/*
 * Base fragment that, on attach, keeps its host as a SuperActivity along with an inflater from the
 * host context. Requests go through the host's queue with the progress dialog shown. A host that
 * is not a SuperActivity throws ClassCastException in onAttach.
 */
package com.zenvolio.core.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.ApiRequest;

/** Base fragment: host screen and inflater (set before onCreateView), root view; requests go through the host. */
public class SuperFragment extends Fragment implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    protected SuperActivity activity;
    protected LayoutInflater layoutInflater;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SuperActivity) context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void executeRequest(ApiRequest request) {
        // Tagged with the host activity, so pending requests are cancelled when the activity is
        // destroyed, not when this fragment is.
        activity.executeRequest(request);
    }

    /**
     * Empty default, so subclasses override it only where they register clicks.
     */
    @Override
    public void onClick(View v) {
    }
}
