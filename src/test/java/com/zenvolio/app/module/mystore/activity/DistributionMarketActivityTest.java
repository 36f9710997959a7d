/*
 * Tests DistributionMarketActivity, opened with a RidShop whose hasShop flag open sets, together
 * with the HeaderStoreTabViewHolder header row. The tests check that selection moves between the
 * event and goods tabs and survives a rebind of the RecyclerView, and that back and share appear
 * in the market, with share sending a web-page link for role 603. They also check that hasShop 0
 * hides the goods tab and that the footer shows a progress bar and loading text.
 */
package com.zenvolio.app.module.mystore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.TestSupport;
import com.zenvolio.app.module.mystore.adapter.RidShop;
import com.zenvolio.app.module.mystore.viewholder.BindTabViewClickStatus;
import com.zenvolio.app.module.mystore.viewholder.HeaderStoreTabViewHolder;
import com.zenvolio.app.module.shopping.activity.ShoppingQRCodeActivity;
import com.zenvolio.app3074.R;
import com.zenvolio.core.activity.SuperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DistributionMarketActivityTest {

    private static DistributionMarketActivity open(int hasShop) {
        RidShop ridShop = new RidShop();
        ridShop.setHasShop(hasShop);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributionMarketActivity.class)
                .putExtra("ridShop", ridShop);
        DistributionMarketActivity activity = Robolectric.buildActivity(DistributionMarketActivity.class, intent).setup().get();
        // Idling the main looper runs posted work such as the list's first layout, so header and
        // footer views exist before lookups.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tappingATabSelectsItAndKeepsItOnRebind() {
        DistributionMarketActivity activity = open(1);
        View event = activity.findViewById(R.id.eventTv);
        View goods = activity.findViewById(R.id.goodsTv);
        assertTrue(event.isSelected());
        assertFalse(goods.isSelected());

        goods.performClick();
        assertTrue(goods.isSelected());
        assertFalse(event.isSelected());
        // The content view's first child is taken as the RecyclerView. After notifyDataSetChanged
        // and an idle, the tabs are looked up again because the header is bound anew.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        goods = activity.findViewById(R.id.goodsTv);
        event = activity.findViewById(R.id.eventTv);
        assertTrue(goods.isSelected());

        event.performClick();
        assertTrue(event.isSelected());
        assertFalse(goods.isSelected());
    }

    @Test
    public void backAndShareShowOnlyInDistributionMarket() {
        TestSupport.signIn(3, 603, 3074, "", "路人甲");
        DistributionMarketActivity activity = open(1);
        View share = activity.findViewById(R.id.shareIv);
        assertEquals(View.VISIBLE, share.getVisibility());
        // A package with WeChat's package name is registered before share is tapped. Item 0 of the
        // share dialog then starts an activity whose extras carry the page URL and title.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        share.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // iid comes from signIn's third argument and rid from its second, both appended to
        // ACT_URL_HEAD.
        assertEquals(ShoppingQRCodeActivity.ACT_URL_HEAD + "&iid=3074&rid=603", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("分销市场", sent.getStringExtra("_wxobject_title"));
        activity.findViewById(R.id.backIv).performClick();
        assertTrue(activity.isFinishing());

        // Bound in a plain SuperActivity with false, the same header hides back and share but
        // keeps the goods tab.
        SuperActivity other = Robolectric.buildActivity(SuperActivity.class).setup().get();
        View row = other.getLayoutInflater().inflate(R.layout.item_header_store_tab, null);
        new HeaderStoreTabViewHolder(row, new BindTabViewClickStatus()).bindHolder(other, false, null);
        assertEquals(View.GONE, row.findViewById(R.id.backIv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.shareIv).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.goodsTv).getVisibility());
    }

    @Test
    public void goodsTabHiddenForRoleWithoutShop() {
        assertEquals(View.GONE, open(0).findViewById(R.id.goodsTv).getVisibility());
    }

    @Test
    public void footerShowsProgressAndStatusText() {
        DistributionMarketActivity activity = open(1);
        // The footer's own content view, progress bar and status text are all visible on first
        // load.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertTrue(activity.findViewById(R.id.progressBar).isShown());
        assertEquals("加载中…", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }
}
