/*
 * Shows one title field and, on the app-bar save action, posts the title to LIVE_CREATE with the
 * current role's rid. When a LiveInfo was passed in, its id is sent as well. newIntent packs mode
 * and live_info: mode 1 only changes the bar title, while sending id depends only on whether
 * live_info is present. On success it sets RESULT_OK and finishes; otherwise it shows a toast and
 * stays open.
 */
package com.zenvolio.app.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.response.LiveCreateResponse;
import com.zenvolio.app3074.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;

/** Creates or (mode 1) edits a live's title through LIVE_CREATE; RESULT_OK when saved. */
public class LiveCreateActivity extends AppBarActivity {

    private LiveInfo liveInfo;
    private EditText etTitle;

    public static Intent newIntent(Context context, int mode, LiveInfo liveInfo) {
        Intent intent = new Intent(context, LiveCreateActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("live_info", liveInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when newIntent was given null; the title field then starts empty and no id is sent.
        liveInfo = (LiveInfo) getIntent().getSerializableExtra("live_info");
        setAppBarTitle(getIntent().getIntExtra("mode", 0) == 1 ? "编辑直播" : "创建直播");
        setAppBarRightText("保存");
        setContentView(R.layout.activity_live_create);
        etTitle = (EditText) findViewById(R.id.etTitle);
        if (liveInfo != null) {
            etTitle.setText(liveInfo.getTitle());
        }
    }

    @Override
    public void onAppBarRightClick() {
        // The text is trimmed, so a title of only spaces counts as empty and is rejected before
        // any request is made.
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            BaseUtils.showToast(this, "请输入标题");
            return;
        }
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.LIVE_CREATE);
        apiParam.setResponseClazz(LiveCreateResponse.class);
        if (liveInfo != null) {
            apiParam.putParam("id", liveInfo.getId());
        }
        // The rid is looked up from the activity's bindIid at save time, not when the screen
        // opened.
        apiParam.putParam("rid", BaseApplication.getRoleIdByInterestId(bindIid));
        apiParam.putParam("title", title);
        executeRequest(new ApiRequest(apiParam, new MyResponseListener<LiveCreateResponse>(this) {
            @Override
            public void onResponse(LiveCreateResponse response) {
                super.onResponse(response);
                // On failure the screen stays open with the typed title, so the user can retry.
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    BaseUtils.showToast(LiveCreateActivity.this, "保存失败");
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
