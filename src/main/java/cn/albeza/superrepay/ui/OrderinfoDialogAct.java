/*
 * Shows one repayment plan's details in a window pinned to the bottom of the screen and lets the
 * user stop the plan. The batch number and list status arrive in the bundle from OrderDetailAct.
 * The status decides whether the stop button shows, and the batch number drives the detail
 * request, whose response fills the labelled rows. Stopping goes through a confirmation dialog and
 * a second request; on success the screen returns RESULT_OK so the caller reloads its list, while
 * the confirm button just closes it. The detail row opens RepaymentRecordAct for the same batch.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.ItemOrderDetailInfoBean;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.OkHttpManagerBuilder;

import com.allen.library.SuperTextView;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.MathUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class OrderinfoDialogAct extends BaseActivity {


    @BindView(R.id.s_tv_orderno)
    SuperTextView sTvOrderno;
    @BindView(R.id.s_tv_id)
    SuperTextView sTvId;
    @BindView(R.id.s_tv_name)
    SuperTextView sTvName;
    @BindView(R.id.s_tv_taskamount)
    SuperTextView sTvTaskamount;
    @BindView(R.id.s_tv_cashDeposit)
    SuperTextView sTvCashDeposit;
    @BindView(R.id.s_tv_cashDepositpercent)
    SuperTextView sTvCashDepositpercent;
    @BindView(R.id.s_tv_poundage)
    SuperTextView sTvPoundage;
    @BindView(R.id.s_tv_status)
    SuperTextView sTvOrderstatus;
    @BindView(R.id.s_tv_repaymentTime)
    SuperTextView sTvRepaymentTime;
    @BindView(R.id.s_tv_repaymentask)
    SuperTextView sTvRepaymentask;
    @BindView(R.id.s_tv_createTime)
    SuperTextView sTvCreateTime;
    @BindView(R.id.stv_detailedinfo)
    SuperTextView sTv_detailedinfo;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.btn_stop)
    Button btnStop;
    /**
     * Built on first use in showStopPlanDialog and reused after that, so its buttons are set up
     * once.
     */
    private CustomDialog stopDialog;


    @Override
    public int getLayoutId() {
        // The window is reshaped before the layout id is returned. Zero decor padding and full
        // width let the content reach both screen edges, and wrap-content height with bottom
        // gravity pins it to the bottom.
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);


        return R.layout.activity_orderinfo_dialog;
    }

    @Override
    public void initView() {
        // The stop button follows the status from the list row, not from the detail response. Only
        // "1" and "2", which the table below labels not executed and repaying, show it, and a
        // missing status matches neither and hides it.
        String status = bundle.getString("status", "");
        if (TextUtils.equals(status, "1") || TextUtils.equals(status, "2")) {
            btnStop.setVisibility(View.VISIBLE);
        } else {
            btnStop.setVisibility(View.GONE);
        }

        // Details load after the button state is set, and the response only fills rows.
        getItemDetailInfoHttp();
    }

    private void getItemDetailInfoHttp() {
        String batchNo = bundle.getString("batchNo", "");
        Map<String, String> params = new HashMap<>();
        params.put("batchNo", batchNo);

        showWaitDialog();
        new OkHttpManagerBuilder.Builder<ItemOrderDetailInfoBean>()
                .requestPath(ApiUtil.GET_REPAYPLANINFO_URL)
                .setTag("302")
                .setParams(params)
                .setResultCallBack(new OkHttpManagerBuilder.ResultCallBack<ItemOrderDetailInfoBean>() {
                    @Override
                    public void onSucceed(Object tag, ItemOrderDetailInfoBean bean) {
                        // Success fills the rows, and the activity stays open until a button
                        // closes it.
                        hideWaitDialog();
                        //控件复制
                        initOrderDetailInfoView(bean);
                    }

                    @Override
                    public void onFailure(Object tag, String msg) {
                        // On failure only a toast appears, and the rows are left as they were.
                        hideWaitDialog();
                        showToast(msg);
                    }

                    @Override
                    public Type getType() {
                        return new TypeToken<ItemOrderDetailInfoBean>() {
                        }.getType();
                    }
                })
                .build()
                .start();

    }

    private void stopPlanHttp() {
        String batchNo = bundle.getString("batchNo", "");

        // STOP_PLAN_URL is a format string. The batch number goes into the path, so the request
        // sends no separate parameters.
        String stop_url = String.format(ApiUtil.STOP_PLAN_URL, batchNo);
        showWaitDialog();
        new OkHttpManagerBuilder.Builder<String>()
                .requestPath(stop_url)
                .setTag("303")
                .setParams(null)
                .setResultCallBack(new OkHttpManagerBuilder.ResultCallBack<String>() {
                    @Override
                    public void onSucceed(Object tag, String bean) {
                        hideWaitDialog();
                        // The result has to be set before finish for the caller to receive it.
                        // OrderDetailAct reloads page 1 when it gets this RESULT_OK.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }

                    @Override
                    public void onFailure(Object tag, String msg) {
                        hideWaitDialog();
                        // The activity stays open on failure, so the user can try stopping again
                        // from the button.
                        showToast(msg);
                    }

                    @Override
                    public Type getType() {
                        return new TypeToken<String>() {
                        }.getType();
                    }
                })
                .build()
                .start();

    }

    private void initOrderDetailInfoView(ItemOrderDetailInfoBean bean) {
        // The order number shown is the batch number from the bundle, not a field of the response.
        String batchNo = bundle.getString("batchNo", "");
        sTvOrderno.setCenterString(batchNo);
        sTvId.setCenterString(String.valueOf(bean.getData().getMerchant_no()));
        String user_name = bean.getData().getUser_name();
        // Every character after the first is masked before display.
        user_name = maskUserName(user_name);
        sTvName.setCenterString(user_name);
        // Amounts go through MathUtil.twoNumber and get the yuan sign appended. The deposit rate
        // is shown as it comes, with a percent sign.
        sTvTaskamount.setCenterString(MathUtil.twoNumber(bean.getData().getRepay_amount()) + "元");
        sTvCashDeposit.setCenterString(MathUtil.twoNumber(bean.getData().getEnsure_amount()) + "元");
        sTvPoundage.setCenterString(MathUtil.twoNumber(bean.getData().getRepay_fee()) + "元");
        sTvCashDepositpercent.setCenterString(bean.getData().getEnsure_amount_rate() + "%");
        //(0 初始化 1 未执行 2 还款中 3 还款成功 4 还款失败 5 挂起 6 终止)

        String status = bean.getData().getStatus();
        // A status outside 0 to 6, or null, leaves the status text empty.
        String statusText = "";
        if (TextUtils.equals(status, "0")) {
            statusText = "初始化";
        } else if (TextUtils.equals(status, "1")) {
            statusText = "未执行";
        } else if (TextUtils.equals(status, "2")) {
            statusText = "还款中";
        } else if (TextUtils.equals(status, "3")) {
            statusText = "还款成功";
        } else if (TextUtils.equals(status, "4")) {
            statusText = "还款失败";
        } else if (TextUtils.equals(status, "5")) {
            statusText = "挂起";
        } else if (TextUtils.equals(status, "6")) {
            statusText = "终止";
        }

        sTvOrderstatus.setCenterString(statusText);


        // Begin and end times are joined with a single hyphen and no spaces. A null part prints as
        // null.
        String repayTime = String.format("%s-%s", bean.getData().getRepay_begin_time(), bean.getData().getRepay_end_time());
        sTvRepaymentTime.setCenterString(repayTime);
        sTvRepaymentask.setCenterString(bean.getData().getRemark());
        sTvCreateTime.setCenterString(bean.getData().getCreate_time());
    }

    @Nullable
    private String maskUserName(String user_name) {
        if (!TextUtils.isEmpty(user_name)) {
            char[] chars = user_name.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (i != 0) {
                    chars[i] = '*';
                }
            }
            user_name = new String(chars);
        }
        return user_name;
    }

    @Override
    public void eventOnClick() {
        // The detail row opens the repayment record list for this batch.
        sTv_detailedinfo.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                // Here bundle still means the activity's field. The local declared on the next
                // line shadows it only from there on, and it carries just the batch number onward.
                String batchNo = bundle.getString("batchNo", "");
                Bundle bundle = new Bundle();
                bundle.putString("batchNo", batchNo);
                goActivity(RepaymentRecordAct.class, bundle);
            }
        });
    }

    /**
     * ButterKnife routes both buttons here. Confirm closes without setting a result, so the caller
     * does not reload.
     */
    @OnClick({R.id.btn_stop, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_stop://终止
                showStopPlanDialog();
                break;
            case R.id.btn_sure://确认
                finish();
                break;
        }
    }

    private void showStopPlanDialog() {
        // The dialog is built and shown on the first call. Later calls reuse it and show it only
        // when it is not already showing, so repeated taps open a single dialog.
        if (null == stopDialog) {
            stopDialog = new CustomDialog(mContext);
            stopDialog.setTitles(getString(R.string.dialog_title)).setMsgGravity(Gravity.LEFT);
            stopDialog.setMessage("请问您确定要终止计划吗？计划终止后保证金会根据\n实际还款划款执行情况退回到您的余额，服务费将不予退回。");
            stopDialog.setNegativeButton(getString(R.string.dialog_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog, and the plan and the screen stay as they
                    // were.
                    stopDialog.cancel();
                }
            }).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes on the tap while the stop request runs. On success the
                    // whole activity finishes. On failure only a toast appears.
                    stopPlanHttp();
                }
            }).show();
        }
        if (!stopDialog.isShowing()) {
            stopDialog.show();
        }
    }
}
