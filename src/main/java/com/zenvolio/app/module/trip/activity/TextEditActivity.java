/*
 * Lets the user type text and returns it through the app bar's right "完成" button. Empty input is
 * refused with a toast, and the screen stays open.
 */
package com.zenvolio.app.module.trip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.BaseUtils;

/** Text editor: the app bar's Done button returns RESULT_OK with extra "text". */
public class TextEditActivity extends AppBarActivity {

    private EditText etText;

    public static Intent newIntent(Context context) {
        return new Intent(context, TextEditActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        setAppBarTitle("编辑文字");
        // The right text routes to onAppBarRightClick through AppBarActivity's click handling.
        setAppBarRightText("完成");
        etText = (EditText) findViewById(R.id.etText);
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        // The input is trimmed, so text of only spaces counts as empty.
        String text = etText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            BaseUtils.showToast(this, "请输入内容");
            return;
        }
        BaseUtils.hideKeyBoard(this);
        // The caller gets the trimmed text under "text".
        setResult(RESULT_OK, new Intent().putExtra("text", text));
        finish();
    }
}
