/*
 * Shows the result page for a payment or a withdrawal, chosen by the integer "tixian_repay_key" in
 * the launch bundle. Codes 1 and 2 mean payment success and failure, and 3 and 4 mean withdrawal
 * success and failure. Only a payment success with an "order_no" extra fetches order details,
 * which fill the detail rows asynchronously. The single button always just closes the screen.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.PaySuccBean;
import cn.albeza.superrepay.utils.ApiUtil;

import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

public class TiXianSuccessAct extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_tixian_success)
    TextView tvTixianSuccess;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_repayment)
    TextView tvRepayment;
    @BindView(R.id.tv_bond)
    TextView tvBond;
    @BindView(R.id.tv_poundage)
    TextView tvPoundage;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_repayment_time)
    TextView tvRepaymentTime;
    @BindView(R.id.tv_tv_repayment_cycle)
    TextView tvTvRepaymentCycle;
    @BindView(R.id.ll_tixian_success)
    LinearLayout llTixianSuccess;
    @BindView(R.id.ll_tixian_success_content)
    LinearLayout llTixianSuccessContent;
    @BindView(R.id.tv_fail_msg)
    TextView tvFailMsg;
    @BindView(R.id.ll_tixian_failure)
    LinearLayout llTixianFailure;
    @BindView(R.id.btn_tixian)
    Button btnTixian;

    private String orderNo;
    /**
     * Overwritten in initView by the bundle value.
     */
    private int tixianState = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tixian_success;
    }

    @Override
    public void initView() {
        titleBar.setLeftText("返回");
        // Bundle.getInt returns 0 for a missing key. No branch matches 0, so the layout is then
        // left unchanged.
        tixianState = bundle.getInt("tixian_repay_key");
       if (tixianState == 1) {
            titleBar.setTitleText("付款");
            llTixianSuccess.setVisibility(View.VISIBLE);
            tvTixianSuccess.setText("付款成功");
            llTixianSuccessContent.setVisibility(View.VISIBLE);
            llTixianFailure.setVisibility(View.GONE);
            btnTixian.setText(mContext.getResources().getString(R.string.complete));
           // Order details are requested only when an order number was supplied. Otherwise the
           // success rows keep their layout defaults.
           if (bundle != null && bundle.containsKey("order_no")){
               orderNo = bundle.getString("order_no");
               getOrderInfoHttp();
           }

        } else if (tixianState == 2) {
            titleBar.setTitleText("付款");
            llTixianSuccess.setVisibility(View.GONE);
            llTixianSuccessContent.setVisibility(View.GONE);
            llTixianFailure.setVisibility(View.VISIBLE);
           // A missing or empty "fail_msg" leaves the layout's default failure text in place.
           if (bundle.containsKey("fail_msg")){
               String failMsg = bundle.getString("fail_msg");
               if (!TextUtils.isEmpty(failMsg)){
                   tvFailMsg.setText(failMsg);
               }
           }
            btnTixian.setText(mContext.getResources().getString(R.string.confirm));
        } else if(tixianState == 3){
            llTixianSuccess.setVisibility(View.VISIBLE);
            tvTixianSuccess.setText("提现成功");
            llTixianSuccessContent.setVisibility(View.GONE);
            llTixianFailure.setVisibility(View.GONE);
            btnTixian.setText(mContext.getResources().getString(R.string.complete));
        } else if (tixianState == 4) {
            llTixianSuccess.setVisibility(View.GONE);
            llTixianSuccessContent.setVisibility(View.GONE);
            llTixianFailure.setVisibility(View.VISIBLE);
            tvFailMsg.setText("很遗憾~提现失败!");
            btnTixian.setText(mContext.getResources().getString(R.string.confirm));
        }
    }

    @Override
    public void eventOnClick() {

    }

    @OnClick(R.id.btn_tixian)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tixian:
                finish();
                break;
        }
    }

    /**
     * POSTs to the order-info URL with orderNo appended to the path. On status 200 it fills each
     * detail row, and on any other status it shows the server message.
     */
    private void getOrderInfoHttp(){
        showWaitDialog();
        Map<String, String> params = ApiUtil.getParams(mContext);
        OkHttpClientManager.postAsyn(ApiUtil.query_order_info_url + orderNo, params,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideWaitDialog();
                        LogUtils.d("  onError : ");
                        showToast(String.format(getString(R.string.network_error), ApiUtil.query_order_info_tag));
                    }

                    @Override
                    public void onResponse(final String response) {
                        hideWaitDialog();
                        LogUtils.d("response ：" + response);
                        try {
                            PaySuccBean bean = new Gson().fromJson(response, PaySuccBean.class);
                            if ("200".equals(bean.getStatus())) {
                                PaySuccBean.DataBean data = bean.getData();
                                tvOrder.setText(data.getResOrderNo());
                                // Money fields get the currency suffix appended. The time and
                                // cycle fields are shown as returned.
                                tvRepayment.setText(data.getRepayAmount() + "元");
                                tvBond.setText(data.getEnsureAmount() + "元");
                                tvPoundage.setText(data.getRepayFee() + "元");
                                tvTotal.setText(data.getTransTotle() + "元");
                                tvRepaymentTime.setText(data.getRepayTime());
                                tvTvRepaymentCycle.setText(data.getRepayCycle());
                            } else {
                                showToast(bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(String.format(getString(R.string.exception_getdata), ApiUtil.query_order_info_tag));
                        }

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler after the base class onCreate has
        // run.
        ButterKnife.bind(this);
    }

}
