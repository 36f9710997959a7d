/*
 * Shows the share rules that AppShareActivity passes in the "rules" extra, rendered as HTML in a
 * WebView. The app bar's right click and the view clicks fall straight through to the base
 * activity.
 */
package com.zenvolio.app.module.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.AppBarActivity;

public class AppShareRulesActivity extends AppBarActivity{
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_share_rules);
        initView();
    }

    private void initView(){
        setAppBarTitle("规则说明");
        String rules=getIntent().getStringExtra("rules");
        webView = (WebView) findViewById(R.id.webView);
        // With no base URL the HTML loads with no page origin, so relative links in the rules
        // cannot resolve to a site.
        webView.loadDataWithBaseURL(null, rules, "text/html", "utf-8", null);
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
