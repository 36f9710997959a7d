/*
 * Wraps every subclass screen in a vertical layout: the app bar layout on top and a content
 * FrameLayout below it that takes the remaining height. This layout becomes the window content in
 * onCreate. After super.onCreate, subclasses call setContentView(View), which puts the view into
 * the content frame. Back taps call onBackPressed. The right text and the first icon both call
 * onAppBarRightClick, and the second icon calls onAppBarRightIcon2Click; both hooks are empty by
 * default so subclasses can override them.
 */
package com.zenvolio.core.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.app3074.R;

/** A screen under the app's own app bar (back, title, right text and icons), usable from onCreate on. */
public class AppBarActivity extends SuperActivity implements View.OnClickListener {

    private LinearLayout appBarRoot;
    /**
     * Holds the subclass's content; it is null before onCreate, so setContentView(View) must come
     * after super.onCreate.
     */
    private FrameLayout appBarContent;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightIcon;
    private ImageView rightIcon2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appBarRoot = new LinearLayout(this);
        appBarRoot.setOrientation(LinearLayout.VERTICAL);
        View appBar = layoutInflater.inflate(R.layout.layout_app_bar, appBarRoot, false);
        appBarRoot.addView(appBar);
        appBarContent = new FrameLayout(this);
        // A height of 0 with weight 1 gives the content all the height left below the bar.
        appBarRoot.addView(appBarContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        titleView = (TextView) appBar.findViewById(R.id.appBarTitle);
        rightTextView = (TextView) appBar.findViewById(R.id.rightTextView);
        rightIcon = (ImageView) appBar.findViewById(R.id.rightIcon);
        rightIcon2 = (ImageView) appBar.findViewById(R.id.rightIcon2);
        appBar.findViewById(R.id.leftIcon).setOnClickListener(this);
        appBar.findViewById(R.id.leftTextView).setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightIcon2.setOnClickListener(this);
        // Calls the parent's version because this class's override would add appBarRoot into its
        // own child appBarContent.
        super.setContentView(appBarRoot);
    }

    @Override
    public void setContentView(View view) {
        // Clearing first means a second call replaces the content instead of stacking it.
        appBarContent.removeAllViews();
        appBarContent.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // rootView points at the whole layout, app bar included, not just the subclass's view.
        rootView = appBarRoot;
    }

    public void setAppBarTitle(String title) {
        titleView.setText(title);
    }

    public void setAppBarRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setAppBarRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(View.VISIBLE);
    }

    public void setAppBarRightIcon2(int resId) {
        rightIcon2.setImageResource(resId);
        rightIcon2.setVisibility(View.VISIBLE);
    }

    /**
     * Empty hook for the right text and the first right icon.
     */
    public void onAppBarRightClick() {
    }

    public void onAppBarRightIcon2Click() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftIcon || id == R.id.leftTextView) {
            onBackPressed();
        } else if (id == R.id.rightTextView || id == R.id.rightIcon) {
            onAppBarRightClick();
        } else if (id == R.id.rightIcon2) {
            onAppBarRightIcon2Click();
        }
    }
}
