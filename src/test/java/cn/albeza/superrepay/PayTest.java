/*
 * Tests the payment screen that follows plan generation. A plan is generated on the server for a
 * card, its batch number and bond-plus-fee amount are passed in as extras, then CVV2 and expiry
 * are entered and payment is confirmed. paymentScreen stores batchNo, and assertOrderShown uses it
 * to check the plan's status on the server. setPaid decides whether the server's payment succeeds,
 * and the @After method sets it back to failing after each test. PlanTest's helpers supply the
 * user, the cards and view text.
 */
package cn.albeza.superrepay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.ui.CreditRepay3Act;
import cn.albeza.superrepay.ui.SettlementCardAct;
import cn.albeza.superrepay.ui.TiXianSuccessAct;

import static cn.albeza.superrepay.PlanTest.addCard;
import static cn.albeza.superrepay.PlanTest.cards;
import static cn.albeza.superrepay.PlanTest.planStatus;
import static cn.albeza.superrepay.PlanTest.rows;
import static cn.albeza.superrepay.PlanTest.row;
import static cn.albeza.superrepay.PlanTest.text;
import static cn.albeza.superrepay.PlanTest.toast;
import static cn.albeza.superrepay.PlanTest.user;
import static cn.albeza.superrepay.PlanTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a new plan's bond and fee: the paying card, the checks, unpaid, paid and the HLB SMS step. */
public class PayTest extends AppTestBase {
    /**
     * Batch number of the plan generated by the latest paymentScreen call.
     */
    private String batchNo;

    @After
    public void unpaid() throws Exception {
        // Every test ends with payments failing again, so one that called setPaid(true) cannot
        // change the next.
        setPaid(false);
    }

    /** The payment screen as the preview opens it once a plan is generated on the card; waits for its card list. */
    private CreditRepay3Act payment(CreditCardInfo card, String cardInfo) throws Exception {
        CreditRepay3Act pay = paymentScreen(card, cardInfo);
        // merCardListBean is private, so it is read by reflection; non-null means the card-list
        // answer has been stored.
        waitFor(() -> ReflectionHelpers.getField(pay, "merCardListBean") != null);
        return pay;
    }

    /** The payment screen just opened: its card list is still on the way. */
    private CreditRepay3Act paymentScreen(CreditCardInfo card, String cardInfo) throws Exception {
        // A fresh plan is generated on the server for the card, and the extras match what the
        // preview passes on.
        Map<String, Object> plan = PlanTest.plan(card.getCard_no());
        batchNo = (String) plan.get("batchNo");
        Bundle b = new Bundle();
        b.putString("repay_card_info", cardInfo);
        b.putString("card_no", card.getCard_no());
        b.putString("batch_no", batchNo);
        b.putString("ensure_and_fee", (String) plan.get("ensureAndFee"));
        return PlanTest.start(CreditRepay3Act.class, b);
    }

    /**
     * Fills a valid CVV2 and expiry, confirms, and returns the result screen that the payment
     * opens, paid or not.
     */
    private static TiXianSuccessAct payWith(CreditRepay3Act pay) throws Exception {
        type(pay, R.id.et_cvv2, "123");
        type(pay, R.id.et_validity_date, "12/28");
        click(pay, R.id.btn_confirm_pay);
        return next(pay, TiXianSuccessAct.class);
    }

    private void assertOrderShown(TiXianSuccessAct done) throws Exception {
        assertEquals("付款成功", text(done, R.id.tv_tixian_success));
        // The order number arrives after the result screen opens, so the amounts are checked only
        // once it is shown.
        waitFor(() -> text(done, R.id.tv_order).length() > 0);
        assertEquals("1000.00元", text(done, R.id.tv_repayment));
        assertEquals("100.00元", text(done, R.id.tv_bond));
        assertEquals("17.50元", text(done, R.id.tv_poundage));
        // The 100.00 bond plus the 17.50 fee make a total of 117.5, shown without its trailing
        // zero.
        assertEquals("117.5元", text(done, R.id.tv_total));
        assertTrue(text(done, R.id.tv_repayment_time).contains("至"));
        assertEquals("分10期自动还款，每期服务费1.00元", text(done, R.id.tv_tv_repayment_cycle));
        // Status 1 marks the plan as paid on the server.
        assertEquals("1", planStatus(batchNo));
    }

    @Test
    public void anotherPayingCardIsChosenAndTheUnpaidAnswerShowsTheFailure() throws Exception {
        user("13800000201");
        addCard("13800000201", "6253620000000201");
        CreditRepay3Act pay = payment(cards().get(0), "招商银行 | 尾号0201 张*");
        assertEquals("117.50", text(pay, R.id.s_tv_pay_amount));
        assertEquals("招商银行 | 尾号0201 张*", text(pay, R.id.s_tv_bank_card));

        // Picking the second card and then cancelling still changes the shown card, so the row tap
        // alone sets the result. Robolectric does not deliver activity results by itself, so the
        // result is forwarded by hand.
        click(pay, R.id.s_tv_bank_card);
        SettlementCardAct choose = next(pay, SettlementCardAct.class);
        ListView list = choose.findViewById(R.id.sett_bankcard_listview);
        assertEquals(2, rows(list));
        assertEquals("中国建设银行", text(row(list, 1).findViewById(R.id.tv_bank_name)));
        list.performItemClick(null, 1, 0);
        click(choose, R.id.tv_cancel);
        assertTrue(choose.isFinishing());
        shadowOf(pay).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("中国建设银行 | 尾号0201 张*", text(pay, R.id.s_tv_bank_card));

        // The checks run in order: an empty CVV2 is reported before the expiry date.
        click(pay, R.id.btn_confirm_pay);
        assertEquals(pay.getString(R.string.input_cvv2), toast());
        type(pay, R.id.et_cvv2, "123");
        click(pay, R.id.btn_confirm_pay);
        assertEquals(pay.getString(R.string.input_validity_date), toast());

        // An interceptor records every URL the app requests. The list is copy-on-write because
        // requests run off the main thread.
        List<String> urls = new CopyOnWriteArrayList<>();
        appClient().interceptors().add(chain -> {
            urls.add(chain.request().urlString());
            return chain.proceed(chain.request());
        });
        TiXianSuccessAct failed = payWith(pay);
        String sent = urls.toString();
        // quickPay was called, but neither the CVV2 nor the expiry appears in any URL.
        assertTrue(sent, sent.contains("quickPay") && !sent.contains("cvn2") && !sent.contains("expDate"));
        assertTrue(pay.isFinishing());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ll_tixian_failure).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.ll_tixian_success).getVisibility());
        assertEquals("支付未成功", text(failed, R.id.tv_fail_msg));
        // The payment failed, so the plan stays at status 0.
        assertEquals("0", planStatus(batchNo));
    }

    @Test
    public void payingBeforeTheCardListArrivesHandlesBothAnswers() throws Exception {
        user("13800000204");
        // The card-list request is held, so payment is confirmed before the screen has its cards.
        // The failure page still appears, and the list released afterwards is still stored.
        CountDownLatch cardList = hold("client/creditCardList");
        CreditRepay3Act pay = paymentScreen(cards().get(0), "招商银行 | 尾号0204 张*");
        assertEquals("支付未成功", text(payWith(pay), R.id.tv_fail_msg));
        cardList.countDown();
        waitFor(() -> ReflectionHelpers.getField(pay, "merCardListBean") != null);
    }

    @Test
    public void paidQuickPayShowsTheOrder() throws Exception {
        setPaid(true);
        user("13800000202");
        CreditRepay3Act pay = payment(cards().get(0), "招商银行 | 尾号0202 张*");
        assertOrderShown(payWith(pay));
        // Paying also sets the card's status to 1.
        assertEquals("1", cards().get(0).getStatus());
    }

    @Test
    public void hlbPaymentIsConfirmedWithTheSmsCode() throws Exception {
        setPaid(true);
        user("13800000203");
        addCard("13800000203", "6229090000000203");
        // The second card's payment asks for an SMS code in a dialog before it completes.
        CreditRepay3Act pay = payment(cards().get(1), "兴业银行 | 尾号0203 张*");
        type(pay, R.id.et_cvv2, "123");
        type(pay, R.id.et_validity_date, "12/28");
        click(pay, R.id.btn_confirm_pay);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_sms_code) != null);
        View sms = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Nothing is paid while the dialog waits for the code.
        assertEquals("0", planStatus(batchNo));

        // Confirming with no code only shows a toast, and the dialog stays open for the code sent
        // to the phone.
        click(withText(sms, "确定"));
        assertEquals(pay.getString(R.string.activate_msg), toast());
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText(server.lastSmsCode("13800000203"));
        click(withText(sms, "确定"));
        assertOrderShown(next(pay, TiXianSuccessAct.class));
        assertTrue(pay.isFinishing());
    }
}
