/*
 * Checks the shopping message hub, which lists four fixed channels and fills each from the
 * signed-in role's stored conversation for that channel's syscode. Each test signs in as role 1001
 * and stores conversations before opening, because the list is read at start-up. Rows map in order
 * to syscodes 40012, 40010, 40011 and 40013. Tapping a row clears and saves its unread count, then
 * opens that channel's list page. A returned result can clear a row's red dot, and the page is a
 * ChatService listener only while it is open.
 */
package com.zenvolio.app.module.shopping.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.TestSupport;
import com.zenvolio.app.database.handler.ShoppingMsgConversationHandler;
import com.zenvolio.app3074.R;
import com.zenvolio.core.chat.service.ChatService;
import com.zenvolio.core.database.bean.BusinessMessageConversation;
import com.zenvolio.core.util.CommonDateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShoppingSessionActivityTest {

    /**
     * Role id used both to sign in and for the conversations that should be shown.
     */
    private static final long RID = 1001;
    /**
     * Fixed latest-message time, so the expected time text can be built with the same formatter.
     */
    private static final long TIME = 1700000000000L;
    private ActivityController<ShoppingSessionActivity> controller;
    private ListView lv;

    @Before
    public void signIn() {
        TestSupport.signIn(7, RID, 3074, "", "小明");
    }

    private static void store(long rid, int syscode, String desc) {
        BusinessMessageConversation c = new BusinessMessageConversation();
        // The id joins role and syscode, e.g. 1001_40011, giving one record per role and channel.
        c.setId(rid + "_" + syscode);
        c.setSyscode(syscode);
        c.setRid(rid);
        // A stored name unlike every channel name, so the test can see that rows keep their own
        // titles.
        c.setName("旧名字");
        // Two unread messages keep the row's red dot visible until the count is cleared.
        c.setUnreadNumber(2);
        c.setLatestMsgDesc(desc);
        c.setLatestMsgTime(TIME);
        ShoppingMsgConversationHandler.saveOrReplace(c);
    }

    private ShoppingSessionActivity open() throws Exception {
        controller = Robolectric.buildActivity(ShoppingSessionActivity.class).setup();
        lv = controller.get().findViewById(R.id.lv);
        // The list is complete at exactly four rows, whatever is stored.
        TestSupport.idleUntil(() -> lv.getChildCount() == 4);
        return controller.get();
    }

    private String text(int row, int id) {
        TextView tv = lv.getChildAt(row).findViewById(id);
        // Returns null for a hidden view, so assertNull means the field is not shown.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    private boolean dot(int row) {
        return lv.getChildAt(row).findViewById(R.id.ivRedDot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsFourChannelsWithStoredConversationsOfCurrentRoleOnly() throws Exception {
        // Stores the current role's 40011, another role's 40013, and the current role's unknown
        // 40099, which gets no row of its own.
        store(RID, 40011, "订单已发货");
        store(2002, 40013, "别人的降价");
        store(RID, 40099, "未知频道");
        ShoppingSessionActivity activity = open();

        assertEquals("我的消息", ((TextView) activity.findViewById(R.id.appBarTitle)).getText().toString());
        String[] names = {"账户通知", "物流通知", "订单通知", "降价通知"};
        int[] icons = {R.drawable.shopping_mynew_cashcoupon, R.drawable.shopping_mynew_logistics,
                R.drawable.shopping_mynew_business, R.drawable.shopping_mynew_depreciate};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(i, R.id.tvName));
            ImageView icon = lv.getChildAt(i).findViewById(R.id.ivAvatar);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // stored row: its unread, text and time, under the channel's own name
        assertTrue(dot(2));
        assertEquals("订单已发货", text(2, R.id.tvContent));
        assertEquals(CommonDateUtils.getTimeByMillisecondsOfConversation(TIME), text(2, R.id.tvTime));
        // only another role's conversation is stored
        assertFalse(dot(3));
        assertEquals("暂无新消息", text(3, R.id.tvContent));
        assertNull(text(3, R.id.tvTime));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The empty-state text is the second child of the content frame; it stays gone because the
        // list has rows.
        TextView empty = (TextView) ((FrameLayout) activity.findViewById(R.id.content)).getChildAt(1);
        assertEquals("暂无消息", empty.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void tapClearsAndSavesUnreadThenOpensChannelList() throws Exception {
        Class<?>[] targets = {ShoppingAccountInfoListActivity.class, LogisticsMessageListActivity.class,
                OrderBusinessMessageListActivity.class, ReducePriceMessageListActivity.class};
        // Syscodes in row order, matching the target list pages above.
        int[] syscodes = {40012, 40010, 40011, 40013};
        for (int syscode : syscodes) {
            store(RID, syscode, "新消息");
        }
        ShadowActivity shadow = shadowOf(open());
        for (int i = 0; i < 4; i++) {
            lv.performItemClick(lv.getChildAt(i), i, i);
            TestSupport.idleUntil(() -> true);
            assertEquals(0, ShoppingMsgConversationHandler.getBusinessMessageConversationByTypeAndRid(syscodes[i], RID).getUnreadNumber());
            assertFalse(dot(i));
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(targets[i].getName(), started.intent.getComponent().getClassName());
            // Row 0 is opened with a plain start, so it is recorded with request code -1; the
            // other rows use request code 100.
            assertEquals(i == 0 ? -1 : 100, started.requestCode);
        }
    }

    @Test
    public void resultFromChannelListClearsItsDotAndOtherSyscodesClearNothing() throws Exception {
        Class<?>[] lists = {LogisticsMessageListActivity.class, OrderBusinessMessageListActivity.class,
                ReducePriceMessageListActivity.class};
        store(RID, 40010, "a");
        store(RID, 40011, "b");
        store(RID, 40013, "c");
        ShoppingSessionActivity activity = open();
        for (int i = 0; i < 3; i++) {
            Intent intent = new Intent(activity, lists[i]);
            activity.startActivityForResult(intent, 100);
            // A result whose type is 40099 matches no row, so the dot of the row just opened stays
            // on.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("type", 40099));
            TestSupport.idleUntil(() -> true);
            assertTrue(dot(i + 1));

            activity.startActivityForResult(intent, 100);
            // The real list page is built with the same intent and its back icon is clicked. The
            // result code and intent it sets are passed back to the session page, which must then
            // clear that row's dot.
            Activity child = Robolectric.buildActivity(lists[i].asSubclass(Activity.class), intent).setup().get();
            child.findViewById(R.id.leftIcon).performClick();
            shadowOf(activity).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            TestSupport.idleUntil(() -> true);
            assertFalse(dot(i + 1));
        }
    }

    @Test
    public void registeredWithChatServiceWhileOpen() throws Exception {
        ShoppingSessionActivity activity = open();
        // The page is registered as a business-system message listener while it is open.
        assertTrue(ChatService.getBusinessSystemMsgListeners().contains(activity));
        store(RID, 40013, "降价了");
        // Calling the listener after storing a new 40013 conversation reloads the rows, so row 3
        // shows the new text and its dot.
        activity.onBusinessSystemMsg();
        TestSupport.idleUntil(() -> "降价了".equals(text(3, R.id.tvContent)));
        assertTrue(dot(3));
        // Destroying through the controller must remove the listener.
        controller.destroy();
        assertFalse(ChatService.getBusinessSystemMsgListeners().contains(activity));
    }
}
