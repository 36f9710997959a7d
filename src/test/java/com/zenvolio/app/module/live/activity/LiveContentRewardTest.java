/*
 * Exercises the tipping flow of LiveContentListActivity against a StubServer. setUp signs in as
 * role 603, opens live 7001, waits for its title to load and opens the reward popup for sender
 * 602. Helpers tap a preset amount and wait until the activity is registered as the WeChat pay
 * callback. Other helpers pause and resume the page so its delayed check runs, or push a PayResp
 * through the WeChat SDK message channel into WXPayEntryActivity. Tests then read the order from
 * the stub store's "orders" list and check which toast, if any, appears.
 */
package com.zenvolio.app.module.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvolio.TestSupport;
import com.zenvolio.app.module.live.bean.LiveItem;
import com.zenvolio.app3074.R;
import com.zenvolio.app3074.wxapi.WXPayEntryActivity;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.view.dialog.EditTextDialog;
import com.zenvolio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveContentRewardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private ActivityController<LiveContentListActivity> page;
    private LiveContentListActivity activity;
    /**
     * Fetched in setUp before any order exists. Tests still read new orders from it, so it must
     * reflect orders the stub adds later.
     */
    private List<JsonObject> orders;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        orders = server.getStore().list("orders");
        // Role id 603 is what the first test expects as the order's rid.
        TestSupport.signIn(1, 603, 3074, "", "路人甲");
        page = Robolectric.buildActivity(LiveContentListActivity.class, LiveContentListActivity.newIntent(app, 7001)).setup();
        activity = page.get();
        // Waiting for the loaded title ensures the live detail for 7001 has arrived from the stub
        // before the reward popup is opened.
        TestSupport.idleUntil(() -> "雪山徒步直播".equals(((TextView) activity.findViewById(R.id.appBarTitle)).getText().toString()));
        LiveItem item = new LiveItem();
        item.setSenderId(602);
        item.setSenderName("主播小林");
        // Opens the reward popup for sender 602; popupView reads views from this latest popup
        // window.
        activity.rewardDialog(item);
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
        server.stop();
    }

    private View popupView(int id) {
        // Looks views up in the most recent popup window, which setUp made the reward popup.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    // the preset 5 yuan amount; waits for the pay request
    private void rewardFive() throws Exception {
        ((LinearLayout) popupView(R.id.llRewardAmounts)).getChildAt(1).performClick();
        // Waiting until the shared WeixinShareUtils pay callback is this activity ensures the
        // order step has finished before tests inspect orders or deliver a result.
        TestSupport.idleUntil(() -> WeixinShareUtils.getInstance().getPayCallBack() == activity);
    }

    // back from WeChat: the page's 500 ms check
    private void returnToPage() {
        page.pause().resume();
        // 600 ms of main-looper time covers the 500 ms delay, so the posted check has run before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    // WeChat's pay response intent to WXPayEntryActivity
    private void deliverPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token extra is added beside the serialized response before MMessageActV2.send packs
        // the bundle for the target activity.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // The entry activity is built from the intent that send recorded, so it handles the
        // response during setup and any toast exists before returning.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static double fee(JsonObject order) {
        // The order's property field is itself a JSON string, so it is parsed a second time; for
        // example property {"fee":5} gives 5.0.
        return JsonParser.parseString(order.get("property").getAsString()).getAsJsonObject().get("fee").getAsDouble();
    }

    @Test
    public void fixedAmountCreatesOrderForSenderAndUnpaidShowsFailure() throws Exception {
        rewardFive();
        JsonObject order = orders.get(0);
        // keys carries sender 602 from setUp and rid carries the signed-in role 603. ridSecret is
        // only checked to be 32 lowercase hex characters.
        assertEquals("602", order.get("keys").getAsString());
        assertEquals("603", order.get("rid").getAsString());
        assertTrue(order.get("ridSecret").getAsString().matches("[0-9a-f]{32}"));
        assertEquals(5.0, fee(order), 0);

        // No pay result is delivered in this test, so the page's check after returning shows the
        // payment-failed toast.
        returnToPage();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedAmountMustBeAPositiveNumber() throws Exception {
        popupView(R.id.tvRewardOther).performClick();
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        // Twelve digits are typed but only ten are kept, so the input is capped at ten characters.
        dialog.getInputEditText().setText("123456789012");
        assertEquals("1234567890", dialog.getInputText());
        // Empty, malformed and zero amounts each leave the dialog open and show the enter-amount
        // toast.
        for (String input : new String[]{"", "1.2.3", "0"}) {
            dialog.getInputEditText().setText(input);
            dialog.getRightButton().performClick();
            assertTrue(dialog.isShowing());
            assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        }
        // 8.5 is accepted, closes the dialog and leads to exactly one order with fee 8.5.
        dialog.getInputEditText().setText("8.5");
        dialog.getRightButton().performClick();
        assertFalse(dialog.isShowing());
        TestSupport.idleUntil(() -> orders.size() == 1);
        assertEquals(8.5, fee(orders.get(0)), 0);
    }

    @Test
    public void paidCodeFromWeChatShowsSuccess() throws Exception {
        rewardFive();
        deliverPayResult(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After the success toast from the entry activity, returning to the page adds no second
        // toast, so the count stays 1.
        returnToPage();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void noResultToastWithoutOrderId() throws Exception {
        // The order-create route is replaced by a reply holding only ret "wx1". With no order id,
        // neither the entry activity nor the page's check shows a toast, even though WeChat
        // reports success.
        server.route("api/order/create", params -> StubServer.ok("ret", "wx1"));
        rewardFive();
        deliverPayResult(BaseResp.ErrCode.ERR_OK);
        returnToPage();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
