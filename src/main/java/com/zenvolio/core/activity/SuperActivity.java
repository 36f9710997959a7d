/*
 * Base activity that the app's screens extend. onCreate prepares the inflater and parses the
 * interest id, and both setContentView paths end in setContentView(View), so rootView always holds
 * the content root. Network requests go to the application's shared queue tagged with this
 * activity, and onDestroy cancels every request carrying that tag and dismisses a showing progress
 * dialog. One lazily built ProgressDialog backs showProgress, showProgressPercent and
 * dismissProgress. checkPermissions asks only for permissions not yet granted, and
 * onRequestPermissionsResult sends any refusal to noPermissionBack, which subclasses can override.
 */
package com.zenvolio.core.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/** Base screen: interest id, inflater, content root, progress, requests (cancelled with it), permissions. */
public class SuperActivity extends FragmentActivity {

    /**
     * Request code that lets onRequestPermissionsResult ignore results of permission requests made
     * elsewhere with other codes.
     */
    private static final int REQUEST_PERMISSIONS = 900;

    protected String TAG = getClass().getSimpleName();
    protected long bindIid;
    protected LayoutInflater layoutInflater;
    protected View rootView;
    protected String[] needPermissions;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        // Long.valueOf throws NumberFormatException if the company_interest_id string resource is
        // not a whole number, so the screen then fails in onCreate.
        bindIid = Long.valueOf(getString(R.string.company_interest_id));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied;
        // going through setContentView(View) records rootView.
        setContentView(layoutInflater.inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        rootView = view;
    }

    public long getBindIid() {
        return bindIid;
    }

    public void executeRequest(ApiRequest request) {
        executeRequest(request, true);
    }

    /** Without progress it touches no view, so any thread may call it. */
    public void executeRequest(ApiRequest request, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        // The tag is what onDestroy's cancelAll(this) matches, so this screen's pending requests
        // are cancelled when it is destroyed.
        request.setTag(this);
        BaseApplication.getRequestQueue().add(request);
    }

    public void showProgress() {
        // Showing a dialog on a finishing activity can fail with a window error, so nothing is
        // shown then.
        if (isFinishing()) {
            return;
        }
        // Created once and reused; setCanceledOnTouchOutside(false) keeps a tap outside from
        // closing it, though the back key can still cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showProgressPercent(String text) {
        showProgress();
        // showProgress returns early on a finishing screen before the dialog exists, hence the
        // null check.
        if (progressDialog != null) {
            progressDialog.setMessage(text);
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Resetting the message after dismissal makes a later showProgress show the default
            // text rather than the last text from showProgressPercent.
            progressDialog.setMessage("加载中...");
        }
    }

    /** Asks for the permissions not yet granted; a refusal calls noPermissionBack(). */
    public void checkPermissions(String... permissions) {
        // Below Android 6.0 permissions are granted at install time, so there is nothing to ask; a
        // null array is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Stops at the first refusal, so noPermissionBack runs once per result even when several
        // permissions are refused; an empty result array calls nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                noPermissionBack();
                return;
            }
        }
    }

    /**
     * Default reaction to a refusal only logs; subclasses override it.
     */
    public void noPermissionBack() {
        LogUtils.e(TAG, "permission refused");
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this screen in executeRequest, and dismisses the
        // dialog before super.onDestroy so its window is not left attached to a destroyed
        // activity.
        BaseApplication.getRequestQueue().cancelAll(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
