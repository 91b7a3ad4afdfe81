/*
 * Drives the withdraw feature through Robolectric against the test server, which is reached
 * through helpers from the base class such as post, waitFor and next. The static helpers put
 * server state in place first: a refunded bond that leaves a balance, debit cards, and a
 * settlement card. The tests then open the home, withdraw, card-picker, result and history screens
 * and check their texts, toasts and started screens. Each test logs in under its own phone number.
 * A screen started by another is built by hand from the started Intent, and its result is handed
 * back with receiveResult.
 */
package cn.albeza.superrepay;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ralmemex.android.enc.Md5;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import cn.albeza.superrepay.ui.AddDepositCardAct;
import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.SettlementCardAct;
import cn.albeza.superrepay.ui.TiXianAct;
import cn.albeza.superrepay.ui.TiXianSuccessAct;
import cn.albeza.superrepay.ui.withdrawDetailAct;
import cn.albeza.superrepay.utils.UserData;

import static cn.albeza.superrepay.MeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTestBase {

    /** Gives the logged-in merchant 100.00: a plan with a 100.00 bond is paid, then stopped. */
    @SuppressWarnings("unchecked")
    static void refundedBond() throws Exception {
        String mer = UserData.getInstance().getMerchant_no();
        Map<String, Object> cards = (Map<String, Object>) post("merchant/queryMyCardByApp", "merchantNo", mer).get("data");
        // Takes the merchant's first credit card, so the login helper must have left at least one;
        // get(0) throws on an empty list.
        String cardNo = (String) ((List<Map<String, Object>>) cards.get("creditCardList")).get(0).get("card_no");
        // A repay amount of 1000 at a bond rate of 10 gives 1000 × 10 / 100 = 100.00, which is the
        // bond that stopping the plan returns as balance.
        Map<String, Object> plan = (Map<String, Object>) post("merRepay/" + mer + "/appGenerateRepayPlan", "cardNo", cardNo,
                "repayAmount", "1000", "ensureAmountRate", "10", "repayBeginTime", LocalDate.now().toString(),
                "repayEndTime", LocalDate.now().plusDays(9).toString()).get("data");
        // Payment is switched on only around quickPay and off again right after, so later calls in
        // the same test see the default unpaid answer.
        setPaid(true);
        // The amount paid must be the plan's own ensureAndFee figure, so it is taken from the
        // generate answer rather than computed here.
        post("quickPay", "batchNo", (String) plan.get("batchNo"), "merchantNo", mer, "cardNo", cardNo,
                "transAmount", (String) plan.get("ensureAndFee"), "cvn2", "123", "expDate", "1230");
        setPaid(false);
        assertEquals("200", post("merRepay/" + plan.get("batchNo") + "/stop").get("status"));
    }

    /** Adds a debit card (工商银行) for the logged-in merchant; returns the server's answer. */
    static Map<String, Object> debitCard(String accountNo) throws Exception {
        String phone = UserData.getInstance().getPhone();
        // Asks for an SMS code of type 1001 first, because debitCardAdd checks the code that the
        // server issued last for this phone.
        post("merchant/createMobileCode", "mobile_no", phone, "type", "1001");
        // The cnaps number and card prefix must match a branch and bank known to the server data,
        // or the add is refused.
        return post("merchant/debitCardAdd", "merchantNo", UserData.getInstance().getMerchant_no(),
                "account_no", accountNo, "cnaps", "102100000030", "zh_name", "中国工商银行北京分行营业部",
                "yhkzm", "card.jpg", "mobile_no", phone, "mobile_code", server.lastSmsCode(phone));
    }

    /** Adds a debit card and makes it the settlement card, as the withdraw screen would. */
    @SuppressWarnings("unchecked")
    static void settlementCard(String accountNo) throws Exception {
        debitCard(accountNo);
        String mer = UserData.getInstance().getMerchant_no();
        Map<String, Object> cards = post("merchant/merCardList", "merNo", mer);
        // The status of merCardList is not checked. While no settlement card is set, the stub
        // answers 403 but still lists every debit card, and the first of these is bound here.
        String cardNo = (String) ((List<Map<String, Object>>) cards.get("data")).get(0).get("cardNo");
        assertEquals("200", post("merchant/bindAccCard", "merNo", mer, "cardNo", cardNo).get("status"));
    }

    static TiXianAct withdrawScreen(String balance) {
        // The balance is passed as an Intent extra, so the screen's own checks compare against
        // this text and not against the server's balance.
        Intent intent = new Intent().putExtra("strAvaliBalance", balance).putExtra("strFreezeAmount", "0.00");
        return Robolectric.buildActivity(TiXianAct.class, intent).setup().get();
    }

    static void withdraw(TiXianAct screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_tixian_amount)).setText(amount);
        click(screen.findViewById(R.id.btn_tixian));
    }

    /** Every text shown in the view and below it, joined. */
    static String texts(View v) {
        // A TextView ends the walk even when it has children of its own. The "|" marks where each
        // text ends, so a check such as "出账成功|" does not match a text that runs on past it.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawToAChosenCardShowsSuccessAndTheBalanceAndHistoryFollow() throws Exception {
        activeUserLoggedIn("13900000011", "abc123", "6225750000000011");
        refundedBond();
        debitCard("6222020000000011");
        debitCard("6222020000000012");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        final ViewGroup banners = home.findViewById(R.id.shop_rl_banner);
        // Waits for the home screen's banner content to load before going on, so the later waits
        // start from a loaded screen.
        waitFor(() -> banners.getChildCount() == 2);
        final View me = MeTest.meTab(home);
        // 100.00 is the bond that refundedBond returned to the balance, and frozen stays 0.00
        // because stopping the plan moved the bond out of it.
        waitFor(() -> "100.00".equals(text(me, R.id.tv_my_balance)));
        assertEquals("0.00", text(me, R.id.tv_my_frozen));

        me.findViewById(R.id.btn_tixian).performClick();
        TiXianAct tixian = next(home, TiXianAct.class);
        assertEquals("100.00", text(tixian.getWindow().getDecorView(), R.id.tv_tixian_balance));
        // Two debit cards exist but neither is bound yet, so a withdrawal of 30 opens the card
        // picker instead of going straight to the server.
        withdraw(tixian, "30");
        Intent pick = started(tixian);
        SettlementCardAct cards = Robolectric.buildActivity(SettlementCardAct.class, pick).setup().get();
        ListView list = cards.findViewById(R.id.sett_bankcard_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second card, 6222020000000012, which the history row later shows as
        // the account paid to.
        list.performItemClick(null, 1, 1);
        cards.findViewById(R.id.tv_cancel).performClick();
        // Robolectric does not pass results between activities that are built separately, so the
        // picker's result code and Intent are read here and given to the withdraw screen by hand.
        assertEquals(202, shadowOf(cards).getResultCode());
        shadowOf(tixian).receiveResult(pick, 202, shadowOf(cards).getResultIntent());

        TiXianSuccessAct result = next(tixian, TiXianSuccessAct.class);
        assertEquals("提现成功", text(result.getWindow().getDecorView(), R.id.tv_tixian_success));
        assertTrue(tixian.isFinishing());

        // Pausing and resuming makes the home screen read the balance again: 100.00 − 30 = 70.00.
        controller.pause().resume();
        waitFor(() -> "70.00".equals(text(me, R.id.tv_my_balance)));
        ((GridView) me.findViewById(R.id.gv_my_shop)).performItemClick(null, 1, 1);
        withdrawDetailAct history = next(home, withdrawDetailAct.class);
        final ListView rows = history.findViewById(R.id.lv_withdraw_detail);
        // The adapter holds more items than there are withdrawals (three for the single one here),
        // and the withdrawal row is at position 1.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        String row = texts(rows.getAdapter().getView(1, null, rows));
        assertTrue(row, row.contains("出账成功|") && row.contains("30.00元|") && row.contains("6222020000000012|"));
    }

    @Test
    public void withdrawStopsAtEachAmountCheckAndAsksForASettlementCard() throws Exception {
        activeUserLoggedIn("13900000012", "abc123", "6225750000000012");
        TiXianAct tixian = withdrawScreen("50.00");
        EditText amount = tixian.findViewById(R.id.et_tixian_amount);
        // The amount field keeps at most two decimals, so the third digit of "12.345" is dropped
        // as it is typed.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        // Each amount check in turn: an empty field, zero, and 50.01, which is over the 50.00
        // passed in as balance.
        withdraw(tixian, "");
        waitForToast("请输入提现金额");
        withdraw(tixian, "0");
        waitForToast("请输入正确提现金额");
        withdraw(tixian, "50.01");
        waitForToast("提现金额不能超出账户余额");

        // 20 passes every amount check; the merchant has no debit card yet, so the screen asks for
        // a settlement card with a dialog.
        withdraw(tixian, "20");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.ralmemex.android.dialog.CustomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("请先绑定结算卡,绑定后不能修改|"));
        dialog.findViewById(com.ralmemex.android.R.id.ab_dialog_positive).performClick();
        assertEquals(AddDepositCardAct.class.getName(), started(tixian).getComponent().getClassName());
    }

    @Test
    public void aWithdrawalTheServerRefusesShowsTheFailureScreen() throws Exception {
        activeUserLoggedIn("13900000013", "abc123", "6225750000000013");
        settlementCard("6222020000000013");

        // The screen is told 50.00, so its own check passes. The "over balance" toast then comes
        // from the server, which has credited nothing to this merchant in this test.
        TiXianAct tixian = withdrawScreen("50.00");
        withdraw(tixian, "20");
        TiXianSuccessAct result = next(tixian, TiXianSuccessAct.class);
        waitForToast("提现金额不能超出账户余额");
        assertEquals("很遗憾~提现失败!", text(result.getWindow().getDecorView(), R.id.tv_fail_msg));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_tixian_failure).getVisibility());
        assertTrue(tixian.isFinishing());
    }

    @Test
    public void theTestScreenOpensTheResultOnlyForATypedNumber() throws Exception {
        cn.albeza.superrepay.ui.Test screen = Robolectric.buildActivity(cn.albeza.superrepay.ui.Test.class).setup().get();
        click(screen, R.id.tv_test);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Clicking with the field empty starts nothing, while a typed 3 goes out as the int extra
        // tixian_repay_key.
        type(screen, R.id.et_test, "3");
        click(screen, R.id.tv_test);
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("tixian_repay_key", 0));
    }

    @Test
    public void historyShowsNoDataThenPagesByTen() throws Exception {
        activeUserLoggedIn("13900000014", "abc123", "6225750000000014");
        withdrawDetailAct empty = Robolectric.buildActivity(withdrawDetailAct.class).setup().get();
        // A fresh merchant has no withdrawals, so the history screen shows its no-data view.
        waitFor(() -> empty.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

        refundedBond();
        settlementCard("6222020000000014");
        String mer = UserData.getInstance().getMerchant_no();
        // Eleven withdrawals of 1.00 to 11.00 total 66.00, which fits in the refunded 100.00. They
        // are sent straight to the server, signed over the same text the server checks.
        for (int i = 1; i <= 11; i++) {
            String amount = i + ".00";
            assertEquals("200", post("postalCash/clientCash", "merNo", mer, "amount", amount,
                    "sign", Md5.encode("merNo=" + mer + "&amount=" + amount + "SIGN_KEY_PLACEHOLDER")).get("status"));
        }
        withdrawDetailAct history = Robolectric.buildActivity(withdrawDetailAct.class).setup().get();
        final ListView rows = history.findViewById(R.id.lv_withdraw_detail);
        // The server pages ten at a time and lists the newest first, so the first page holds 11.00
        // down to 2.00, with 11.00 at position 1.
        waitFor(() -> rows.getAdapter().getCount() == 12);
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("11.00元|"));
        offline();
        PlanTest.pull(rows);
        // While offline, pulling to refresh fails with a toast, and the list stays in view instead
        // of being swapped for the no-data view.
        waitForToast("网络异常，请稍后重试(304)");
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Clears the toasts already shown, so the next wait needs the same text to appear again.
        ShadowToast.reset();
        // Position 11 comes after the ten loaded rows, and clicking it asks for the next page;
        // offline, this fails with the same toast.
        rows.getAdapter().getView(11, null, rows).performClick();
        waitForToast("网络异常，请稍后重试(304)");
        online();
        assertEquals(View.VISIBLE, rows.getVisibility());
        rows.getAdapter().getView(11, null, rows).performClick();
        // Back online, the retry loads page two, adding the oldest withdrawal (1.00) at position
        // 11.
        waitFor(() -> rows.getAdapter().getCount() == 13);
        assertTrue(texts(rows.getAdapter().getView(11, null, rows)).contains("1.00元|"));
    }
}
