/*
 * Robolectric tests for the Pay58 payment and recharge screens. Each test sets a BalanceType on
 * the Pay58 singleton and calls pay58 or pay58Recharge from a plain Activity. It then follows the
 * started intents by hand: caller to TransitActivity to the screen picked by that type. Balance3
 * picks display PayActivity or RechargeActivity, Balance picks the display.old ones, and null
 * picks a second TransitActivity. Screens load asynchronously, so waitFor polls before checking
 * the simple dialog's text, the orders the server kept under "pay_orders", and the PayResult given
 * to the callback. Pay58 settings outlive a test, so each test sets its own BalanceType and the
 * one that disables "wechat" re-enables it.
 */
package com.telnetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.common.BalanceType;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.display.PayActivity;
import com.telnetor.sdk.display.RechargeActivity;
import com.telnetor.sdk.display.TransitActivity;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.order.WayToPayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Polls up to 100 rounds of a 100 ms sleep followed by idling the main looper, about 10 s at
     * most. It returns quietly on timeout, so the assertion after it reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Builds the order that every test starts from, with an amount of "30". A test needing another
     * buyer overwrites BUY_ACCOUNT_ID afterwards.
     */
    private static Order order() {
        Order order = new Order();
        order.setParameter(Order.MER_ID, "m1");
        order.setParameter(Order.BUY_ACCOUNT_ID, "u1");
        order.setParameter(Order.ORDER_ID, "o1");
        order.setParameter(Order.ORDER_MONEY, "30");
        order.setParameter(Order.PRODUCT_NAME, "top listing");
        order.setParameter(Order.ACCOUNT_TYPE, "2");
        return order;
    }

    @Test
    public void alipayOrderStaysUnpaidAndCallerHearsFailure() throws Exception {
        StandInServer server = StandInServer.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PayResult[] heard = new PayResult[1];
        Pay58.getInstance().setBalanceType(BalanceType.Balance3);
        Pay58.getInstance().pay58(caller, order(), result -> heard[0] = result);

        // Robolectric records started activities without launching them, so each hop is taken from
        // the starter's shadow and built here.
        Intent transit = shadowOf(caller).getNextStartedActivity();
        assertEquals(TransitActivity.class.getName(), transit.getComponent().getClassName());
        TransitActivity hop = Robolectric.buildActivity(TransitActivity.class, transit).setup().get();
        Intent payIntent = shadowOf(hop).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();

        TextView title = pay.findViewById(R.id.tv_order_title);
        waitFor(() -> title.getText().length() > 0);
        // The title shows the MER_ID value "m1" in brackets, not the product name, which appears
        // in the details view instead.
        assertEquals("[merchant m1]", title.getText().toString());
        assertEquals("top listing", ((TextView) pay.findViewById(R.id.tv_order_details)).getText().toString());
        ListView ways = pay.findViewById(R.id.list_ways_to_pay);
        // More than one row is required because pickAlipay treats the last row as the one that
        // expands the list.
        assertTrue("no ways to pay shown", ways.getAdapter().getCount() > 1);

        pickAlipay(ways);
        pay.findViewById(R.id.btn_to_pay).performClick();
        // The shown cancel message means the payment did not complete.
        waitFor(() -> "操作已经取消".equals(dialogText()));
        assertEquals("操作已经取消", dialogText());
        // The last kept order is the one this payment created; status "wait" shows it was never
        // marked paid.
        Map<String, String> created = server.kept("pay_orders").get(server.kept("pay_orders").size() - 1);
        assertEquals("119", created.get("channelId"));
        assertEquals("wait", created.get("status"));

        pay.findViewById(R.id.btn_pay_close).performClick();
        // Idling the looper lets the close handler deliver the result to the callback.
        ShadowLooper.idleMainLooper();
        assertNotNull("the caller heard nothing", heard[0]);
        // -1 is what the caller hears on failure; the balance test below expects 0 on success.
        assertEquals(-1, heard[0].result);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void rechargeChecksTheAmountThenOrdersThroughWeChatWhichIsMissing() throws Exception {
        StandInServer server = StandInServer.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Pay58.getInstance().setBalanceType(BalanceType.Balance3);
        Pay58.getInstance().pay58Recharge(caller, order(), result -> { });
        TransitActivity hop = Robolectric.buildActivity(TransitActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Intent rechargeIntent = shadowOf(hop).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), rechargeIntent.getComponent().getClassName());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, rechargeIntent).setup().get();
        int before = server.kept("pay_orders").size();
        TextView gift = recharge.findViewById(R.id.tv_presenter);
        waitFor(() -> gift.getText().length() > 0);
        assertEquals("0", gift.getText().toString());

        TextView amount = recharge.findViewById(R.id.edt_recharge_money);
        // An amount this large is rejected on the spot, so its dialog is read without waiting.
        amount.setText("1000000.5");
        recharge.findViewById(R.id.btn_to_recharge).performClick();
        assertEquals(recharge.getString(R.string.recharge_money_beyond), dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        amount.setText("50");
        recharge.findViewById(R.id.btn_to_recharge).performClick();
        // An order is already kept by the time the missing-app message appears, as checked below.
        waitFor(() -> recharge.getString(R.string.WXApp_not_install).equals(dialogText()));
        assertEquals(recharge.getString(R.string.WXApp_not_install), dialogText());
        Map<String, String> created = server.kept("pay_orders").get(before);
        assertEquals("recharge", created.get("kind"));
        assertEquals("50", created.get("orderMoney"));
        assertEquals("117", created.get("channelId"));
    }

    @Test
    public void oldPayScreenPaysFromTheBalanceATestPutThereAndTheCallerHearsSuccess() throws Exception {
        StandInServer server = StandInServer.start();
        // Sets the server's balance for buyer u21, which this order uses, so 100 covers the 30
        // asked.
        example.PayApi.setBalance("u21", "100");
        Order order = order();
        order.setParameter(Order.BUY_ACCOUNT_ID, "u21");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PayResult[] heard = new PayResult[1];
        Pay58.getInstance().setBalanceType(BalanceType.Balance);
        Pay58.getInstance().pay58(caller, order, result -> heard[0] = result);
        TransitActivity hop = Robolectric.buildActivity(TransitActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Intent payIntent = shadowOf(hop).getNextStartedActivity();
        assertEquals(com.telnetor.sdk.display.old.PayActivity.class.getName(), payIntent.getComponent().getClassName());
        com.telnetor.sdk.display.old.PayActivity pay = Robolectric.buildActivity(com.telnetor.sdk.display.old.PayActivity.class, payIntent).setup().get();
        TextView balance = pay.findViewById(R.id.tv_account_balance);
        // The balance view fills only after the balance is fetched.
        waitFor(() -> "100".equals(balance.getText().toString()));
        assertTrue(((android.widget.CheckBox) pay.findViewById(R.id.chx_account_balance)).isChecked());
        // With the balance box checked, nothing is left to pay because 100 exceeds the order's 30.
        assertEquals("¥0.0", ((TextView) pay.findViewById(R.id.tv_need_to_pay)).getText().toString());

        pay.findViewById(R.id.btn_to_pay).performClick();
        waitFor(() -> pay.getString(R.string.dialog_pay_success).equals(dialogText()));
        assertEquals(pay.getString(R.string.dialog_pay_success), dialogText());
        Map<String, String> created = server.kept("pay_orders").get(server.kept("pay_orders").size() - 1);
        assertEquals("1", created.get("accountpay"));
        assertEquals("success", created.get("status"));
        // The success dialog's enter button is what delivers result 0 and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_simple_enter).performClick();
        assertEquals(0, heard[0].result);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void oldRechargeScreenGoesToAlipayWhichCancelsAndTheCallerHearsFailure() throws Exception {
        StandInServer server = StandInServer.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PayResult[] heard = new PayResult[1];
        Pay58.getInstance().setBalanceType(BalanceType.Balance);
        Pay58.getInstance().pay58Recharge(caller, order(), result -> heard[0] = result);
        TransitActivity hop = Robolectric.buildActivity(TransitActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Intent rechargeIntent = shadowOf(hop).getNextStartedActivity();
        assertEquals(com.telnetor.sdk.display.old.RechargeActivity.class.getName(), rechargeIntent.getComponent().getClassName());
        com.telnetor.sdk.display.old.RechargeActivity recharge =
                Robolectric.buildActivity(com.telnetor.sdk.display.old.RechargeActivity.class, rechargeIntent).setup().get();
        ((TextView) recharge.findViewById(R.id.edt_recharge_money)).setText("20");
        // The old recharge screen keeps its ways in a list with a different id, handled by the
        // same helper.
        pickAlipay(recharge.findViewById(R.id.ways_to_pay_list));
        recharge.findViewById(R.id.btn_to_recharge).performClick();
        waitFor(() -> recharge.getString(R.string.pay58sdk_rec_cancel).equals(dialogText()));
        assertEquals(recharge.getString(R.string.pay58sdk_rec_cancel), dialogText());
        Map<String, String> created = server.kept("pay_orders").get(server.kept("pay_orders").size() - 1);
        assertEquals("recharge", created.get("kind"));
        assertEquals("20", created.get("orderMoney"));
        assertEquals("119", created.get("channelId"));
        assertEquals("wait", created.get("status"));

        // Closing after a cancelled recharge reports -1 to the caller.
        recharge.findViewById(R.id.btn_recharge_close).performClick();
        assertEquals(-1, heard[0].result);
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void theNumberKeyboardOpenedAgainOnAnAmountEndingInAPointAddsNoSecondPoint() throws Exception {
        StandInServer.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Pay58.getInstance().setBalanceType(BalanceType.Balance3);
        Pay58.getInstance().pay58Recharge(caller, order(), result -> { });
        TransitActivity hop = Robolectric.buildActivity(TransitActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, shadowOf(hop).getNextStartedActivity()).setup().get();
        TextView gift = recharge.findViewById(R.id.tv_presenter);
        waitFor(() -> gift.getText().length() > 0);
        TextView amount = recharge.findViewById(R.id.edt_recharge_money);
        // A touch on the amount field opens the number keyboard as a popup window.
        amount.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int key : new int[]{R.id.key_1, R.id.key_2, R.id.key_dot, R.id.key_enter}) {
            Thread.sleep(200); // the keyboard ignores taps closer than 150 ms
            keyboard.getContentView().findViewById(key).performClick();
        }
        ShadowLooper.idleMainLooper();
        String typed = amount.getText().toString();
        // endsWith rather than equals, so any text the field held before typing does not matter.
        assertTrue(typed, typed.endsWith("12."));
        // Opening the keyboard again on text that already ends in a point is the case under test.
        amount.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        keyboard.getContentView().findViewById(R.id.key_dot).performClick();
        // The text must be unchanged, showing the second point was refused.
        assertEquals(typed, amount.getText().toString());
    }

    @Test
    public void rechargeWithWeChatTurnedOffOpensWithTheOtherWays() throws Exception {
        StandInServer.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Pay58.getInstance().setBalanceType(BalanceType.Balance3);
        // The finally block turns "wechat" back on so later tests on the shared Pay58 see it.
        Pay58.getInstance().setPayEnable("wechat", false);
        try {
            Pay58.getInstance().pay58Recharge(caller, order(), result -> { });
            TransitActivity hop = Robolectric.buildActivity(TransitActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
            RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, shadowOf(hop).getNextStartedActivity()).setup().get();
            ListView ways = recharge.findViewById(R.id.ways_to_pay_list);
            StringBuilder shown = new StringBuilder();
            // The ways are read straight from the adapter without expanding "more", so only the
            // ways first shown are checked.
            for (int i = 0; i < ways.getAdapter().getCount(); i++) {
                shown.append(((WayToPayModel) ways.getAdapter().getItem(i)).payId).append(' ');
            }
            assertTrue(shown.toString(), shown.toString().contains("alipay") && !shown.toString().contains("wechat"));
        } finally {
            Pay58.getInstance().setPayEnable("wechat", true);
        }
    }

    @Test
    public void theRoutingScreenThatOpensNothingIsLeftWithBack() throws Exception {
        StandInServer.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Pay58.getInstance().setBalanceType(null);
        Pay58.getInstance().pay58(caller, order(), result -> { });
        TransitActivity hop = Robolectric.buildActivity(TransitActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TransitActivity again = Robolectric.buildActivity(TransitActivity.class, shadowOf(hop).getNextStartedActivity()).setup().get();
        // With no BalanceType, the transit screen opens another of itself and stays open.
        assertFalse(again.isFinishing());
        // Both down and up are dispatched because the back key acts as a full press.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    private static void pickAlipay(ListView ways) {
        // Clicking the last row first expands the list, so the loop re-reads the count from the
        // grown adapter. If no row has payId "alipay", nothing is picked.
        ways.performItemClick(null, ways.getAdapter().getCount() - 1, 0); // "more" opens every way
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            if ("alipay".equals(((WayToPayModel) ways.getAdapter().getItem(i)).payId)) {
                ways.performItemClick(null, i, 0);
            }
        }
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, it is hidden, or it lacks tv_simple_message, so
        // waits never match a dismissed dialog's text.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_simple_message);
        return message == null ? null : message.getText().toString();
    }
}
