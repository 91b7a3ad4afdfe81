/*
 * Shows the preview of a credit-card repayment plan and turns it into an execution plan. initView
 * reads the amount, bond, dates and bond ratio from the incoming bundle and fills the fixed rows.
 * eventOnClick starts the preview request, whose response fills the fee, total and cycle rows and
 * stores serveFee, repayNum and remark. The next-step button posts the generate request with those
 * stored values, then forwards the bundle plus the returned batch number to CreditRepay3Act.
 * Generating depends on the preview having succeeded first.
 */
package cn.albeza.superrepay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.GeneratePlanBean;
import cn.albeza.superrepay.bean.PreviewPlanBean;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.UserData;

import com.allen.library.SuperTextView;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.MathUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 信用卡还款预览计划、生成执行计划页
 */
public class CreditRepay2Act extends BaseActivity {
    @BindView(R.id.s_tv_plan_repay)
    SuperTextView sTvPlanRepay;
    @BindView(R.id.s_tv_bond)
    SuperTextView sTvBond;
    @BindView(R.id.s_tv_fee)
    SuperTextView sTvFee;
    @BindView(R.id.s_tv_total)
    SuperTextView sTvTotal;
    @BindView(R.id.s_tv_repay_date)
    SuperTextView sTvRepayDate;
    @BindView(R.id.s_tv_repay_cycle)
    SuperTextView sTvRepayCycle;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;

    // 计划还款金额
    private String repayAmount;
    // 信用卡质押金额
    private String bondAmount;
    // 服务费
    private String serveFee;
    // 还款计划开始时间
    private String startDate;
    // 还款计划结束时间
    private String endDate;
    /**
     * Repayment count returned by the preview response and sent back unchanged in the generate
     * request.
     */
    private String repayNum;
    // 还款周期说明
    private String remark;
    // 质押比例
    private String scale;
    // 合计累计还款
    private String totalAmount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_repay_preview_plan;
    }

    /**
     * A key missing from the bundle leaves its field null, and string concatenation then shows
     * "null" in the date row.
     */
    @Override
    public void initView() {
        repayAmount = bundle.getString("repay_amount");
        bondAmount = bundle.getString("bond_amount");
        startDate = bundle.getString("start_date");
        endDate = bundle.getString("end_date");
        scale = bundle.getString("bond_scale");

        sTvPlanRepay.setCenterString(MathUtil.twoNumber(repayAmount) + "元");
        sTvBond.setCenterString(MathUtil.twoNumber(bondAmount) + "元");
        sTvRepayDate.setCenterString(startDate + " - " + endDate);
    }

    /**
     * Starts the preview as soon as events are set up. Until the response arrives, serveFee stays
     * null, which generatePlanHttp checks.
     */
    @Override
    public void eventOnClick() {
        previewPlanFeeHttp();
    }

    /**
     * The merchant number comes from user data saved on the device, and the other parameters come
     * from the bundle values read in initView.
     */
    private void previewPlanFeeHttp() {
        showWaitDialog();
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("merNo", UserData.getUserDataInSP().getMerchant_no());
        params.put("repaymentTotalAmount", repayAmount);
        params.put("ensureAmountRate", scale);
        params.put("repaymentAmountBeginTime", startDate);
        params.put("repaymentAmountEndTime", endDate);

        // Every path through either callback hides the wait dialog opened at the start of this
        // method.
        OkHttpClientManager.postAsyn(ApiUtil.preview_plan_url, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.preview_plan_tag));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    Gson gson = new Gson();
                    PreviewPlanBean previewPlanBean = gson.fromJson(response, PreviewPlanBean.class);
                    // Status is compared as the string "200", with the literal first so a null
                    // status is treated as an error. A null bean or null data throws inside the
                    // try and ends in the exception toast.
                    if ("200".equals(previewPlanBean.getStatus())) {
                        // 成功获取预览计划
                        remark = previewPlanBean.getData().getRemark();
                        // These three values are kept so generatePlanHttp can send them back to
                        // the server.
                        serveFee = previewPlanBean.getData().getMerFee();
                        repayNum = previewPlanBean.getData().getRepayNum();
                        sTvFee.setCenterString(serveFee + "元");
                        // The total shown is the bond plus the service fee and does not include
                        // the repayment amount.
                        sTvTotal.setCenterString(MathUtil.twoNumber(MathUtil.add(bondAmount, serveFee)) + "元");
                        sTvRepayCycle.setCenterString(remark);
                    } else {
                        // 服务器返回错误提示
                        showToast(previewPlanBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.preview_plan_tag));
                }
            }
        });
    }

    /**
     * Both ids are routed here through the binder, and the switch picks the action by the clicked
     * view's id.
     */
    @OnClick({R.id.iv_cancel, R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.btn_next_step:
                // 生成执行计划
                generatePlanHttp();
                break;
        }
    }

    /**
     * The checks run in order: the card number first, then the fee. With no fee yet, the preview
     * is requested again and the method returns, so the user must tap the button again once it
     * arrives.
     */
    private void generatePlanHttp() {
        String cardNo = bundle.getString("card_no");
        if (TextUtils.isEmpty(cardNo)) {
            showToast(getString(R.string.card_no_empty));
            return;
        } else if (TextUtils.isEmpty(serveFee)) {
            showToast(getString(R.string.serve_fee_empty));
            previewPlanFeeHttp();
            return;
        }
        showWaitDialog();
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("cardNo", cardNo);
        params.put("repayAmount", repayAmount);
        params.put("repayBeginTime", startDate);
        params.put("repayEndTime", endDate);
        params.put("ensureAmountRate", scale);
        params.put("repayNum", repayNum);
        params.put("remark", remark);

        // Here the merchant number is formatted into the URL itself, while the preview request
        // sends it as a body parameter.
        OkHttpClientManager.postAsyn(String.format(ApiUtil.generate_plan_url, UserData.getUserDataInSP().getMerchant_no()), params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.generate_plan_tag));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    Gson gson = new Gson();
                    GeneratePlanBean bean = gson.fromJson(response, GeneratePlanBean.class);
                    // The batch number and the bond-plus-fee amount are added to the same bundle
                    // that already holds the card and plan values, so the next screen gets all of
                    // them. finish removes this screen so Back does not return to a plan that has
                    // already been generated.
                    if ("200".equals(bean.getStatus())) {
                        bundle.putString("batch_no", bean.getData().getBatchNo());
                        bundle.putString("ensure_and_fee", bean.getData().getEnsureAndFee());
                        // 生成执行计划成功
                        goActivity(CreditRepay3Act.class, bundle);
                        finish();
                    } else {
                        showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.generate_plan_tag));
                }
            }
        });
    }
}
