/*
 * Checks the card lists on HomeActivity's first tab: showing credit and debit cards, deleting,
 * adding a credit card through ActivateAct, changing days through UpdateBankcardAct, and choosing
 * a settlement card. Cards are seeded on the server with activeUserLoggedIn and debitCard, then
 * Home is built. The helpers read tab titles and build list rows straight from the adapters. Each
 * adapter puts an empty-list header at position 0, so card i sits at i + 1. After a change made
 * outside Home, the tests run pause then resume and poll the tab title or row text until the
 * reload shows up.
 */
package cn.albeza.superrepay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.albeza.superrepay.ui.ActivateAct;
import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.UpdateBankcardAct;
import cn.albeza.superrepay.utils.UserData;

import static cn.albeza.superrepay.ActivationTest.dialogMessage;
import static cn.albeza.superrepay.ActivationTest.pickDay;
import static cn.albeza.superrepay.ActivationTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CardsTest extends AppTestBase {

    @Test
    public void firstTabListsCreditAndDebitCardsWithCounts() throws Exception {
        activeUserLoggedIn("13800000001", "abc123", "6225750000000014");
        // One credit card from activeUserLoggedIn and no debit card yet, so the counts to wait for
        // are 1 and 0.
        ActivityController<HomeActivity> home = home(1, 0);
        View row = row(home.get(), R.id.lv_credit_card, 0);
        assertEquals("招商银行", text(row, R.id.tv_bank_name));
        // Shows the last four digits, 0014 of 6225750000000014, and the masked name.
        assertEquals("尾号0014 | 张*", text(row, R.id.tv_bank_info));
        assertEquals("账单日5日 | 还款日25日", text(row, R.id.tv_statement_date));
        // The empty header is hidden for the credit list, which has one card, and shown for the
        // debit list, which has none.
        assertEquals(View.GONE, header(home.get(), R.id.lv_credit_card).getVisibility());
        assertEquals(View.VISIBLE, header(home.get(), R.id.lv_deposit_card).getVisibility());

        // The debit card is bound on the server without Home knowing. pause then resume makes Home
        // fetch again, and the title reaches count 1 only after that reply.
        debitCard("13800000001", "6222020000000015");
        home.pause().resume();
        waitFor(() -> "我的储蓄卡(1)".equals(tab(home.get(), 1)));
        row = row(home.get(), R.id.lv_deposit_card, 0);
        assertEquals("中国工商银行", text(row, R.id.tv_bank_name));
        assertEquals("尾号0015 | 张*", text(row, R.id.tv_bank_info));
        assertEquals(View.GONE, header(home.get(), R.id.lv_deposit_card).getVisibility());
    }

    @Test
    public void deletedCreditCardLeavesTheList() throws Exception {
        activeUserLoggedIn("13800000002", "abc123", "6225750000000022");
        HomeActivity home = home(1, 0).get();
        click(row(home, R.id.lv_credit_card, 0).findViewById(R.id.iv_delete_card));
        // Deleting asks for confirmation first. The positive button's id comes from the dialog
        // library's R, not the app's.
        assertEquals("删除后如果仍需给该卡还款需要再次绑定，请确认删除~", dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.ab_dialog_positive));
        waitForToast("删除成功");
        waitFor(() -> "我的信用卡(0)".equals(tab(home, 0)));
        // With no cards the adapter still has 2 views: the now-visible empty header and the last
        // entry, which opens the add form.
        assertEquals(2, list(home, R.id.lv_credit_card).getAdapter().getCount());
        assertEquals(View.VISIBLE, header(home, R.id.lv_credit_card).getVisibility());
    }

    @Test
    public void addedCreditCardShowsInTheList() throws Exception {
        activeUserLoggedIn("13800000003", "abc123", "6225750000000030");
        ActivityController<HomeActivity> home = home(1, 0);
        ListView list = list(home.get(), R.id.lv_credit_card);
        // The last adapter position is the add-card entry. Its view is built and clicked directly
        // rather than found on screen.
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
        ActivateAct add = next(home.get(), ActivateAct.class);
        // The form carries over the user's masked real name and disables the ID field, so only
        // card details are entered.
        assertEquals("张*", text(add.getWindow().getDecorView(), R.id.et_activate_realname));
        assertFalse(add.findViewById(R.id.et_activate_idcard).isEnabled());
        click(add.findViewById(R.id.btn_activate));
        // With every field empty, the card number is the first check to fail.
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_activate_bankcard, "6225750000000048");
        pickDay(add, R.id.et_activate_zdday, 8);
        pickDay(add, R.id.et_activate_hkday, 28);
        type(add, R.id.et_activate_phone, "13800000003");
        // smsCode uses the send-code view to obtain the code that is then typed into the code
        // field.
        type(add, R.id.et_activate_msgcode, smsCode(add.findViewById(R.id.txt_activate_msgcode), "13800000003"));
        click(add.findViewById(R.id.btn_activate));
        // Success shows only as the form finishing, so the test polls isFinishing.
        waitFor(add::isFinishing);

        home.pause().resume();
        waitFor(() -> "我的信用卡(2)".equals(tab(home.get(), 0)));
        // The new card is the second one, row index 1, which is adapter position 2.
        assertEquals("尾号0048 | 张*", text(row(home.get(), R.id.lv_credit_card, 1), R.id.tv_bank_info));
    }

    @Test
    public void changedDaysAreSavedAndShown() throws Exception {
        activeUserLoggedIn("13800000004", "abc123", "6225750000000055");
        ActivityController<HomeActivity> home = home(1, 0);
        click(row(home.get(), R.id.lv_credit_card, 0).findViewById(R.id.iv_change_card));
        UpdateBankcardAct update = next(home.get(), UpdateBankcardAct.class);
        // Card number and phone are shown masked, and the current statement day 5 is prefilled.
        assertEquals("622575******0055", text(update.getWindow().getDecorView(), R.id.et_activate_bankcard));
        assertEquals("138****0004", text(update.getWindow().getDecorView(), R.id.et_activate_phone));
        assertEquals("5日", text(update.getWindow().getDecorView(), R.id.et_activate_zdday));
        click(update.findViewById(R.id.btn_activate));
        // Submitting unchanged days is refused locally with a toast.
        assertEquals("请更换账单日或还款日", ShadowToast.getTextOfLatestToast());

        // A repayment day below the statement day (3 against 10) is accepted.
        pickDay(update, R.id.et_activate_zdday, 10);
        pickDay(update, R.id.et_activate_hkday, 3);
        click(update.findViewById(R.id.btn_activate));
        waitForToast("修改成功");
        assertTrue(update.isFinishing());
        home.pause().resume();
        waitFor(() -> "账单日10日 | 还款日3日".equals(text(row(home.get(), R.id.lv_credit_card, 0), R.id.tv_statement_date)));
    }

    @Test
    public void settlementCardIsChosenAmongDebitCards() throws Exception {
        activeUserLoggedIn("13800000005", "abc123", "6225750000000063");
        debitCard("13800000005", "6222020000000023");
        debitCard("13800000005", "6222020000000031");
        // Two debit cards, so Home must show counts 1 and 2.
        ActivityController<HomeActivity> home = home(1, 2);
        // The second card starts with the set-as-settlement label.
        TextView second = (TextView) row(home.get(), R.id.lv_deposit_card, 1).findViewById(R.id.tv_debit_card_flag);
        assertEquals("设为结算卡", second.getText().toString());
        click(second);
        waitForToast("设置结算卡成功");
        // After the choice, the first row still shows the set label while the second shows the
        // chosen one.
        assertEquals("设为结算卡", text(row(home.get(), R.id.lv_deposit_card, 0), R.id.tv_debit_card_flag));
        TextView chosen = (TextView) row(home.get(), R.id.lv_deposit_card, 1).findViewById(R.id.tv_debit_card_flag);
        assertEquals("结算卡", chosen.getText().toString());
        // The chosen flag stops being clickable, so it cannot be chosen twice.
        assertFalse(chosen.isClickable());

        // The choice survives a reload, so it came back from the server and not only from the
        // adapter.
        home.pause().resume();
        waitFor(() -> "结算卡".equals(text(row(home.get(), R.id.lv_deposit_card, 1), R.id.tv_debit_card_flag)));
    }

    // ---- helpers ----

    /** Opens Home and waits for the first tab to show the given counts. */
    private static ActivityController<HomeActivity> home(int credit, int debit) throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // Both titles are polled because the counts arrive from the server after the activity is
        // built.
        waitFor(() -> ("我的信用卡(" + credit + ")").equals(tab(c.get(), 0))
                && ("我的储蓄卡(" + debit + ")").equals(tab(c.get(), 1)));
        return c;
    }

    private static String tab(HomeActivity home, int i) {
        // Tab i is the i-th child of books_tabs read as a TextView. 0 is the credit tab and 1 the
        // debit tab, as home's wait shows.
        return ((TextView) ((ViewGroup) home.findViewById(R.id.books_tabs)).getChildAt(i)).getText().toString();
    }

    private static ListView list(HomeActivity home, int id) {
        return (ListView) home.findViewById(id);
    }

    /** The row of the i-th card (after the empty header). */
    private static View row(HomeActivity home, int listId, int i) {
        ListView list = list(home, listId);
        // Passing null as the convert view builds a fresh row instead of reusing one.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static View header(HomeActivity home, int listId) {
        ListView list = list(home, listId);
        // The no-card notice inside the header at position 0. Its visibility tells whether the
        // list is empty.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.tv_no_card);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Binds a debit card for the user on the stand-in. */
    static void debitCard(String phone, String accountNo) throws Exception {
        // Requests a code so that lastSmsCode has one for this phone. merchantNo comes from
        // UserData.getUserDataInSP, so a user must be logged in first.
        post("merchant/createMobileCode", "mobile_no", phone, "type", "1001");
        Map<String, Object> added = post("merchant/debitCardAdd", "merchantNo", UserData.getUserDataInSP().getMerchant_no(), "account_no", accountNo, "mobile_no", phone,
                "mobile_code", server.lastSmsCode(phone), "cnaps", "102100000030", "zh_name", "营业部", "yhkzm", "x");
        // The whole reply is used as the failure message, so a refused binding shows its reason.
        assertEquals(added.toString(), "200", added.get("status"));
    }
}
