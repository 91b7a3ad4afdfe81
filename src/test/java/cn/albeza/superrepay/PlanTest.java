/*
 * Tests the repayment-plan flow against the test server: set-up on a card, the fee preview,
 * generation, the list of plans, a plan's detail and stop, and its entries. The static helpers are
 * shared with PayTest. user logs in a phone whose card has statement and repayment days derived
 * from today, plan and pay act on the server directly, and text, rows, row and withText read
 * views. Gestures are dispatched as MotionEvents and the main looper is advanced by hand, so
 * paging and refreshing go through the lists' own touch handling. Dates are built with Calendar
 * relative to today, and some checks adapt to the current day.
 */
package cn.albeza.superrepay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import cn.albeza.superrepay.bean.CardInfoBean;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.ui.CreditRepay1Act;
import cn.albeza.superrepay.ui.CreditRepay2Act;
import cn.albeza.superrepay.ui.CreditRepay3Act;
import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.OrderDetailAct;
import cn.albeza.superrepay.ui.OrderinfoDialogAct;
import cn.albeza.superrepay.ui.RepaymentRecordAct;
import cn.albeza.superrepay.ui.WebViewActivity;
import cn.albeza.superrepay.utils.CardTools;
import cn.albeza.superrepay.utils.UserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repayment plans: set-up, preview and generate, the list of plans, a plan's detail and stop, its entries. */
public class PlanTest extends AppTestBase {
    // ---- helpers, shared with PayTest ----

    static String ymd(Calendar c) {
        // Formats as yyyy-MM-dd, the form the screens pass dates on in, as the preview extras
        // assert.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The day given in the month so many months ahead. */
    static Calendar day(int monthsAhead, int day) {
        // Moving to the 1st before adding months stops the add from clamping a late day. The day
        // is then set on a lenient Calendar, so a day the month lacks rolls over: day 31 in a
        // 30-day month gives the 1st of the month after.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsAhead);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c;
    }

    static Calendar plus(Calendar c, int days) {
        // Works on a clone so the caller's Calendar is left unchanged.
        Calendar d = (Calendar) c.clone();
        d.add(Calendar.DAY_OF_MONTH, days);
        return d;
    }

    /** A statement day after today where the month has one, and a repayment day before it, so in the next month. */
    static final int STATEMENT = Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1, 31);
    /**
     * On the 15th the statement day is 16 and the repayment day 15, the latter in the next month.
     * On the 31st the statement day stays 31 and the repayment day is capped at 28, a day every
     * month has.
     */
    static final int REPAYMENT = Math.min(STATEMENT - 1, 28);

    /** Logs in a new user whose first card, an 招商银行 one ending in the phone's last four digits, has the days above. */
    static void user(String phone) throws Exception {
        // The account number is 62257500 plus the phone's last eight digits: sixteen digits whose
        // last four match the phone's.
        String accountNo = "62257500" + phone.substring(3);
        activeUserLoggedIn(phone, "pwd123456", accountNo);
        // The first card is then updated with an ID number and the two days, sent as strings.
        post("merchant/updateCard", "card_no", cards().get(0).getCard_no(), "id_card_no", "110101199003071234",
                "account_no", accountNo, "statement_date", "" + STATEMENT, "repayment_date", "" + REPAYMENT);
    }

    static String merchant() {
        return UserData.getUserDataInSP().getMerchant_no();
    }

    /** The user's credit cards as the app reads them. */
    static List<CreditCardInfo> cards() throws Exception {
        // The server's answer is written back to JSON and parsed into CardInfoBean, so the card
        // fields read as the app's bean holds them.
        return new Gson().fromJson(new Gson().toJson(post("merchant/queryMyCardByApp", "merchantNo", merchant())),
                CardInfoBean.class).getData().getCreditCardList();
    }

    static void addCard(String phone, String accountNo) throws Exception {
        // The SMS code requested first is read back from the server and passed to creditCardAdd
        // with statement day 5 and repayment day 25.
        post("merchant/createMobileCode", "mobile_no", phone, "type", "1001");
        post("merchant/creditCardAdd", "merchantNo", merchant(), "account_no", accountNo, "mobile_no", phone,
                "mobile_code", server.lastSmsCode(phone), "statement_date", "5", "repayment_date", "25");
    }

    /** Generates a plan of 1000 at 10 % (10 periods) on the card; returns its data (batchNo, ensureAndFee). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> plan(String cardNo) throws Exception {
        // The plan runs from 40 to 50 days after the 1st of this month, a ten-day span.
        return (Map<String, Object>) post("merRepay/" + merchant() + "/appGenerateRepayPlan", "cardNo", cardNo,
                "repayAmount", "1000", "repayBeginTime", ymd(plus(day(0, 1), 40)), "repayEndTime", ymd(plus(day(0, 1), 50)),
                "ensureAmountRate", "10.0", "repayNum", "10", "remark", "").get("data");
    }

    static void pay(String cardNo, Map<String, Object> plan) throws Exception {
        // Payments succeed for this one quickPay only; finally sets them failing again even if the
        // post throws.
        setPaid(true);
        try {
            post("quickPay", "from", "app", "batchNo", (String) plan.get("batchNo"), "merchantNo", merchant(),
                    "cardNo", cardNo, "transAmount", (String) plan.get("ensureAndFee"), "cvn2", "123", "expDate", "1228");
        } finally {
            setPaid(false);
        }
    }

    @SuppressWarnings("unchecked")
    static String planStatus(String batchNo) throws Exception {
        // Reads the status from the data map of the plan-info answer. The tests expect 0 after
        // generation, 1 once paid and 6 once stopped.
        return (String) ((Map<String, Object>) post("merRepay/getRepayPlanInfo", "batchNo", batchNo).get("data")).get("status");
    }

    /**
     * Depth-first with the root before its children, so matches come in layout order.
     */
    static List<View> views(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static View withText(View root, String text) {
        // Returns the first TextView in that order whose whole text equals the given text; if none
        // matches, the test fails.
        for (View v : views(root, TextView.class)) if (text.equals(((TextView) v).getText().toString())) return v;
        throw new AssertionError("no view reads " + text);
    }

    /** The text of a TextView, or the centre or right text of a SuperTextView. */
    static String text(View v) {
        if (v instanceof SuperTextView) {
            // Child 1 of a SuperTextView is taken as its right text and child 2 as its centre
            // text; the centre wins whenever it has any text.
            TextView right = (TextView) ((SuperTextView) v).getChildAt(1), centre = (TextView) ((SuperTextView) v).getChildAt(2);
            return centre.getText().length() > 0 ? centre.getText().toString() : right.getText().toString();
        }
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int rows(ListView list) {
        // Counts only data rows, because the header and footer views are adapter items too.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int i) {
        // Row i is at adapter position i plus the header count. The view is built fresh rather
        // than taken from the screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** A finger drags over the list from one height to another. */
    static void drag(View list, float fromY, float toY) {
        // One down event, ten evenly spaced moves 30 ms apart, and an up event at 400 ms. The main
        // looper then runs a second of queued work, so any load or animation the gesture starts
        // can proceed.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The user scrolls to the end of the list and pushes on past it, which asks for more. */
    static void scrollToEnd(ListView list) {
        // Selecting near the end brings the last row and the footer on screen, and a 50-pixel
        // upward drag then pushes past the end.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(list, 300, 250);
    }

    /** The user pulls the list down from its top, which refreshes it. */
    static void pull(ListView list) {
        // From the top of the list, a 350-pixel downward drag.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 50, 400);
    }

    /** Taps the date field and picks the day in the picker. */
    static void pickDate(Activity a, int field, Calendar c) {
        click(a, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> lists = views(picker.getWindow().getDecorView(), ListView.class);
        // The picker's first three lists are taken as year, month and day. Years count from 1900,
        // months from 0 as in Calendar, and days from 1, hence the minus one.
        int[] index = {c.get(Calendar.YEAR) - 1900, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1};
        for (int i = 0; i < 3; i++) ((ListView) lists.get(i)).performItemClick(null, index[i], 0);
        click(withText(picker.getWindow().getDecorView(), "确定"));
    }

    /** Starts a screen with the extras its caller passes. */
    static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        // setup takes the activity through create, start and resume with the given extras.
        return Robolectric.buildActivity(screen, new Intent().putExtras(extras)).setup().get();
    }

    static CreditRepay1Act setUp(CreditCardInfo card) {
        Bundle b = new Bundle();
        // The card is passed as a Parcelable under the key the set-up screen reads.
        b.putParcelable("credit_card_info", card);
        return start(CreditRepay1Act.class, b);
    }

    // ---- plan set-up ----

    @Test
    public void buildPlanFromCardRowOpensPreview() throws Exception {
        user("13800000101");
        String cardNo = cards().get(0).getCard_no();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView cards = home.findViewById(R.id.lv_credit_card);
        // Waits for the single card's row before tapping its build-plan button.
        waitFor(() -> rows(cards) == 1);
        click(row(cards, 0).findViewById(R.id.tv_build_plan));
        CreditRepay1Act plan = next(home, CreditRepay1Act.class);

        assertEquals("招商银行", text(plan, R.id.tv_bank_name));
        assertEquals("尾号0101 | 张*", text(plan, R.id.tv_bank_info));
        assertEquals("每月" + STATEMENT + "号", text(plan, R.id.tv_statement_date));
        assertEquals("每月" + REPAYMENT + "号", text(plan, R.id.tv_repay_date));
        // The card background is the drawable chosen for the card's bank code.
        assertEquals(CardTools.getBankBgById("CMB"),
                shadowOf(plan.findViewById(R.id.rl_credit_card_bg).getBackground()).getCreatedFromResId());

        click(plan, R.id.txt_reg_xieyi);
        WebViewActivity page = next(plan, WebViewActivity.class);
        assertEquals(server.url() + "agreement/agreement_erepaycard.html", page.getIntent().getStringExtra("url"));
        assertEquals("用户协议", page.getIntent().getStringExtra("title"));

        // From the statement date to two days before the repayment date (next month's, next year's in December).
        Calendar start = day(0, STATEMENT), end = plus(day(1, REPAYMENT), -2);
        // With these dates every date check passes, and a 10 % ratio on 1000 shows a bond of
        // 100.00 before the preview.
        type(plan, R.id.et_repay_amount, "1000");
        pickDate(plan, R.id.et_start_date, start);
        pickDate(plan, R.id.et_end_date, end);
        click(plan, R.id.rb_scale_10);
        assertEquals("100.00", text(plan, R.id.tv_bond_amount));
        click(plan, R.id.cbox_reg);
        click(plan, R.id.btn_preview_plan);

        Bundle b = next(plan, CreditRepay2Act.class).getIntent().getExtras();
        assertEquals(cardNo, b.getString("card_no"));
        assertEquals("招商银行 | 尾号0101 张*", b.getString("repay_card_info"));
        assertEquals("1000", b.getString("repay_amount"));
        // The bond and the ratio travel as double strings, 100.0 and 10.0, not as formatted
        // amounts.
        assertEquals("100.0", b.getString("bond_amount"));
        assertEquals("10.0", b.getString("bond_scale"));
        assertEquals(ymd(start), b.getString("start_date"));
        assertEquals(ymd(end), b.getString("end_date"));
    }

    @Test
    public void eachSetUpCheckShowsItsMessage() throws Exception {
        user("13800000102");
        CreditRepay1Act plan = setUp(cards().get(0));
        Calendar today = Calendar.getInstance(), statement = day(0, STATEMENT), repayment = day(1, REPAYMENT);

        // Each check stops at its own toast, in the order tried here: no amount, amount too small,
        // no dates, start before today, same-day span, start before the statement day, end too
        // near the repayment day, no ratio, agreement unchecked.
        click(plan, R.id.btn_preview_plan);
        assertEquals(plan.getString(R.string.input_repay_amount), toast());
        type(plan, R.id.et_repay_amount, "99");
        click(plan, R.id.btn_preview_plan);
        assertEquals(plan.getString(R.string.plan_amount_hint), toast());
        // 50000 passes the amount check, so the next failure is the missing dates.
        type(plan, R.id.et_repay_amount, "50000");
        click(plan, R.id.btn_preview_plan);
        assertEquals(plan.getString(R.string.please_input_start_end_date), toast());

        pickDate(plan, R.id.et_start_date, plus(today, -1));
        pickDate(plan, R.id.et_end_date, plus(today, 3));
        click(plan, R.id.btn_preview_plan);
        assertEquals(plan.getString(R.string.start_date_than_now), toast());

        pickDate(plan, R.id.et_start_date, statement);
        pickDate(plan, R.id.et_end_date, statement);
        click(plan, R.id.btn_preview_plan);
        assertEquals(plan.getString(R.string.repay_cycle_hint), toast());

        if (statement.after(today)) { // no day of the month comes after the 31st
            pickDate(plan, R.id.et_start_date, today);
            pickDate(plan, R.id.et_end_date, plus(statement, 1));
            click(plan, R.id.btn_preview_plan);
            assertEquals(plan.getString(R.string.start_date_than_statement_date), toast());
        }

        pickDate(plan, R.id.et_start_date, statement);
        // An end one day before the repayment day is rejected; two days before, below, gets past
        // the date checks.
        pickDate(plan, R.id.et_end_date, plus(repayment, -1));
        click(plan, R.id.btn_preview_plan);
        assertEquals(plan.getString(R.string.end_date_than_repay_date), toast());

        pickDate(plan, R.id.et_end_date, plus(repayment, -2));
        click(plan, R.id.btn_preview_plan);
        assertEquals(plan.getString(R.string.choose_bond_scale), toast());

        click(plan, R.id.rb_scale_5);
        click(plan, R.id.btn_preview_plan);
        assertEquals(plan.getString(R.string.reg_xieyi_hint), toast());
        // Failing any check never starts a screen.
        assertTrue(shadowOf(plan).getNextStartedActivity() == null);
    }

    @Test
    public void ratiosFollowTheDateSpanAndBondFollowsAmount() throws Exception {
        user("13800000103");
        CreditRepay1Act plan = setUp(cards().get(0));
        // Each string in enabled follows the ratios in order: 5, 10, 20, 30 and 50 %. A seven-day
        // span enables all of them, three days drop 5 %, two leave only 30 and 50 %, one leaves
        // only 50 %, and a zero-day span enables none.
        int[] ratios = {R.id.rb_scale_5, R.id.rb_scale_10, R.id.rb_scale_20, R.id.rb_scale_30, R.id.rb_scale_50};
        String[] enabled = {"11111", "01111", "00011", "00001", "00000"};
        int[] spans = {7, 3, 2, 1, 0};
        Calendar start = plus(Calendar.getInstance(), 1);
        pickDate(plan, R.id.et_start_date, start);
        for (int i = 0; i < spans.length; i++) {
            pickDate(plan, R.id.et_end_date, plus(start, spans[i]));
            StringBuilder seen = new StringBuilder();
            for (int id : ratios) seen.append(plan.findViewById(id).isEnabled() ? 1 : 0);
            assertEquals("span " + spans[i], enabled[i], seen.toString());
        }

        pickDate(plan, R.id.et_end_date, plus(start, 10));
        // A lone 0 is cleared, and a leading zero is removed: 0800 becomes 800.
        type(plan, R.id.et_repay_amount, "0");
        assertEquals("", text(plan, R.id.et_repay_amount));
        type(plan, R.id.et_repay_amount, "0800");
        assertEquals("800", text(plan, R.id.et_repay_amount));
        click(plan, R.id.rb_scale_30);
        // 30 % of 800 is 240.00. Changing the amount to 1000 recomputes the bond as 300.00 without
        // another ratio tap.
        assertEquals("240.00", text(plan, R.id.tv_bond_amount));
        type(plan, R.id.et_repay_amount, "1000");
        assertEquals("300.00", text(plan, R.id.tv_bond_amount));
        // New dates clear the chosen ratio and the bond.
        pickDate(plan, R.id.et_end_date, plus(start, 11));
        assertEquals("0.00", text(plan, R.id.tv_bond_amount));
        assertFalse(((RadioButton) plan.findViewById(R.id.rb_scale_30)).isChecked());
    }

    // ---- preview and generate ----

    static Bundle previewExtras(String cardNo, String start, String end) {
        // Extras as the set-up screen passes them to the preview; only the card number and the
        // dates vary.
        Bundle b = new Bundle();
        b.putString("repay_card_info", "招商银行 | 尾号0104 张*");
        b.putString("card_no", cardNo);
        b.putString("repay_amount", "1000");
        b.putString("bond_amount", "100.0");
        b.putString("start_date", start);
        b.putString("end_date", end);
        b.putString("bond_scale", "10.0");
        return b;
    }

    @Test
    public void previewShowsServerFeeAndGenerateOpensPayment() throws Exception {
        user("13800000104");
        String cardNo = cards().get(0).getCard_no();
        Calendar start = day(0, STATEMENT), end = plus(day(1, REPAYMENT), -2);
        CreditRepay2Act preview = start(CreditRepay2Act.class, previewExtras(cardNo, ymd(start), ymd(end)));
        waitFor(() -> text(preview, R.id.s_tv_fee).length() > 0);
        // Fee: 0.75 % of 1000 plus 1.00 for each of the 10 periods.
        assertEquals("17.50元", text(preview, R.id.s_tv_fee));
        // The total is the 100.00 bond plus the 17.50 fee.
        assertEquals("117.50元", text(preview, R.id.s_tv_total));
        assertEquals("分10期自动还款，每期服务费1.00元", text(preview, R.id.s_tv_repay_cycle));
        assertEquals("1000.00元", text(preview, R.id.s_tv_plan_repay));
        assertEquals("100.00元", text(preview, R.id.s_tv_bond));
        assertEquals(ymd(start) + " - " + ymd(end), text(preview, R.id.s_tv_repay_date));

        click(preview, R.id.btn_next_step);
        CreditRepay3Act pay = next(preview, CreditRepay3Act.class);
        // Generating closes the preview, passes the total on, and creates the plan with status 0.
        assertTrue(preview.isFinishing());
        Bundle b = pay.getIntent().getExtras();
        assertEquals("117.50", b.getString("ensure_and_fee"));
        assertEquals("0", planStatus(b.getString("batch_no")));
        assertEquals("117.50", text(pay, R.id.s_tv_pay_amount));
    }

    @Test
    public void generateNeedsTheCardAndTheFee() throws Exception {
        user("13800000105");
        // An empty card number is stopped on the screen itself.
        Bundle noCard = previewExtras("", "2030-01-10", "2030-01-20");
        CreditRepay2Act preview = start(CreditRepay2Act.class, noCard);
        click(preview, R.id.btn_next_step);
        assertEquals(preview.getString(R.string.card_no_empty), toast());

        // The server refuses the preview (end before start): no fee, so generate asks again.
        CreditRepay2Act refused = start(CreditRepay2Act.class, previewExtras(cards().get(0).getCard_no(), "2030-01-20", "2030-01-10"));
        waitForToast("结束日期不能早于开始日期");
        // Toasts are cleared so the next check reads only the toast raised by the tap.
        ShadowToast.reset();
        refused.findViewById(R.id.btn_next_step).performClick();
        assertEquals(refused.getString(R.string.serve_fee_empty), toast());
        waitForToast("结束日期不能早于开始日期");
        // Neither the missing fee nor the refusal opens the payment screen.
        assertTrue(shadowOf(refused).getNextStartedActivity() == null);
    }

    // ---- the list of plans, a plan's detail and stop, its entries ----

    @Test
    public void allPlansPageToTheLastPage() throws Exception {
        user("13800000106");
        String cardNo = cards().get(0).getCard_no();
        // Eleven plans make a first page of ten and a second page of one.
        for (int i = 0; i < 11; i++) plan(cardNo);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.tab_btn_me);
        AdapterView<?> grid = home.findViewById(R.id.gv_my_shop);
        grid.performItemClick(null, 0, 0);
        OrderDetailAct list = next(home, OrderDetailAct.class);
        ListView plans = list.findViewById(R.id.lv_order_detail);
        waitFor(() -> rows(plans) == 10);
        assertEquals("待支付", text(row(plans, 0).findViewById(R.id.order_status)));
        assertEquals("1000.00元", text(row(plans, 0).findViewById(R.id.s_tv_task_amount)));

        // Loading the next page offline fails with a toast carrying code 301, and the list stays
        // visible. Back online, the same gesture loads the eleventh plan, and one more gives the
        // last-page toast.
        offline();
        scrollToEnd(plans);
        waitForToast("网络异常，请稍后重试(301)");
        online();
        assertEquals(View.VISIBLE, plans.getVisibility());
        scrollToEnd(plans);
        waitFor(() -> rows(plans) == 11);
        scrollToEnd(plans);
        assertEquals("已经是最后一页了", toast());

        // Pulling down reloads from the first page, which brings the list back to ten rows.
        pull(plans);
        waitFor(() -> rows(plans) == 10);
    }

    @Test
    public void stopARunningPlanFromItsCardAndTheListReloads() throws Exception {
        user("13800000107");
        // The first card's plan is paid and so running, while the second card gets an unpaid plan.
        addCard("13800000107", "6225751000000107");
        String cardNo = cards().get(0).getCard_no();
        Map<String, Object> running = plan(cardNo);
        pay(cardNo, running);
        plan(cards().get(1).getCard_no());
        String batchNo = (String) running.get("batchNo");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView cards = home.findViewById(R.id.lv_credit_card);
        waitFor(() -> rows(cards) == 2);
        // The running card's row shows its repayment in progress, and its detail button lists only
        // that card's plan.
        assertEquals("还款中", text(row(cards, 0).findViewById(R.id.tv_build_plan)));
        click(row(cards, 0).findViewById(R.id.btn_mx));
        OrderDetailAct list = next(home, OrderDetailAct.class);
        ListView plans = list.findViewById(R.id.lv_order_detail);
        waitFor(() -> rows(plans) == 1);
        assertEquals(batchNo, text(row(plans, 0).findViewById(R.id.s_tv_orderno)));
        assertEquals("未执行", text(row(plans, 0).findViewById(R.id.order_status)));

        // The first data row comes after the header views.
        plans.performItemClick(null, plans.getHeaderViewsCount(), 0);
        OrderinfoDialogAct detail = next(list, OrderinfoDialogAct.class);
        waitFor(() -> text(detail, R.id.s_tv_status).equals("未执行"));
        assertEquals(batchNo, text(detail, R.id.s_tv_orderno));
        assertEquals("1000.00元", text(detail, R.id.s_tv_taskamount));
        assertEquals("100.00元", text(detail, R.id.s_tv_cashDeposit));
        assertEquals("10%", text(detail, R.id.s_tv_cashDepositpercent));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_stop).getVisibility());

        click(detail, R.id.btn_stop);
        View stop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(stop.findViewById(com.ralmemex.android.R.id.ab_dialog_message)).startsWith("请问您确定要终止计划吗"));
        click(withText(stop, "确定"));
        // Confirming the stop closes the detail with RESULT_OK. Forwarding that result to the list
        // makes it reload and show the plan as stopped.
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitFor(() -> text(row(plans, 0).findViewById(R.id.order_status)).equals("终止"));
        // On the server the plan has status 6, and the account's available balance is 100.0, the
        // plan's bond.
        assertEquals("6", planStatus(batchNo));
        assertEquals(100.0, (Double) ((Map<?, ?>) ((List<?>) post("merchant/accInfo", "merNo", merchant()).get("data")).get(0)).get("avaliBalance"), 0);
    }

    @Test
    public void stopRefusedByTheServerIsToasted() throws Exception {
        user("13800000108");
        String batchNo = (String) plan(cards().get(0).getCard_no()).get("batchNo");
        // The plan is stopped on the server first, so a later stop from the detail is refused.
        post("merRepay/" + batchNo + "/stop");
        // The list still showed the plan as not yet run.
        OrderinfoDialogAct detail = detail(batchNo, "1");
        click(detail, R.id.btn_stop);
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitForToast("该计划不能终止");
        // A refused stop leaves the detail open.
        assertFalse(detail.isFinishing());
    }

    static OrderinfoDialogAct detail(String batchNo, String status) {
        // Opens the detail screen with the batch number and a status code, the two extras it
        // reads.
        Bundle b = new Bundle();
        b.putString("batchNo", batchNo);
        b.putString("status", status);
        return start(OrderinfoDialogAct.class, b);
    }

    @Test
    public void planEntriesPageToTheLastPage() throws Exception {
        user("13800000109");
        String batchNo = (String) plan(cards().get(0).getCard_no()).get("batchNo");
        OrderinfoDialogAct detail = detail(batchNo, "0");
        // Status 0 reads as initialised and hides the stop button.
        waitFor(() -> text(detail, R.id.s_tv_status).equals("初始化"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_stop).getVisibility());
        click(detail, R.id.stv_detailedinfo);
        RepaymentRecordAct record = next(detail, RepaymentRecordAct.class);
        ListView entries = record.findViewById(R.id.lv_repayment_detail);
        // Ten entries make a page. The first, on the user's card, is a credit of 100.00, a tenth
        // of the 1000 plan, and the second is a spend.
        waitFor(() -> rows(entries) == 10);
        View first = row(entries, 0);
        assertEquals("6225750000000109", text(first.findViewById(R.id.s_tv_repaymentNo)));
        assertEquals("入账", text(first.findViewById(R.id.js_status)));
        assertEquals("未交易", text(first.findViewById(R.id.s_tv_status)));
        assertEquals("100.00元", text(first.findViewById(R.id.s_tv_task_amount)));
        assertEquals("消费", text(row(entries, 1).findViewById(R.id.js_status)));

        // As with the plan list, a failed page load toasts with its code, 305 here, and the list
        // stays visible. Back online the list grows to 20 rows, and one more push reports the last
        // page.
        offline();
        scrollToEnd(entries);
        waitForToast("网络异常，请稍后重试(305)");
        online();
        assertEquals(View.VISIBLE, entries.getVisibility());
        scrollToEnd(entries);
        waitFor(() -> rows(entries) == 20);
        scrollToEnd(entries);
        assertEquals("已经是最后一页了", toast());
    }
}
