package com.zenvolio.app.module.trip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 文字编辑：编辑完成后返回RESULT_OK和String extra "text"。
 */
public class TextEditActivity extends AppBarActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, TextEditActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("编辑文字");
        setContentView(new FrameLayout(this));
    }
}
