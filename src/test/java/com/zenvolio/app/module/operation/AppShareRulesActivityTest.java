/*
 * Starts the rules page with an HTML "rules" extra. It checks the app bar title, that the web view
 * loads exactly that HTML through loadDataWithBaseURL, and that the left app-bar icon closes the
 * page.
 */
package com.zenvolio.app.module.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvolio.app.module.operation.activity.AppShareRulesActivity;
import com.zenvolio.app3074.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppShareRulesActivityTest {

    @Test
    public void showsRulesUnderTitledAppBarAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppShareRulesActivity.class);
        intent.putExtra("rules", "<p>每邀请一位好友得10积分</p>");
        AppShareRulesActivity activity = Robolectric.buildActivity(AppShareRulesActivity.class, intent).setup().get();

        assertEquals("规则说明", ((TextView) activity.findViewById(R.id.appBarTitle)).getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("<p>每邀请一位好友得10积分</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // isFinishing() turns true once finish() is called, so the check needs no further
        // lifecycle steps.
        activity.findViewById(R.id.leftIcon).performClick();
        assertTrue(activity.isFinishing());
    }
}
