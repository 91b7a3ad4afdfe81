/*
 * Collects the inputs for a credit card repayment plan and hands them to CreditRepay2Act. It shows
 * the card passed in as "credit_card_info" and builds this cycle's statement and repayment dates
 * from it. It then takes a repay amount, start and end dates, a bond scale and the agreement
 * checkbox. checkWidget holds every rule. setPlanBtnStatus runs it silently after each change to
 * recolour the preview button, and the button click runs it again with toasts before navigating.
 * Each new date pair recomputes which of the five scales are enabled and clears any chosen scale.
 * The bond amount is the repay amount times the chosen scale.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.CardTools;

import com.bigkoo.pickerview.TimePickerView;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.DateUtil;
import com.ralmemex.android.util.MathUtil;

import java.util.Calendar;
import java.util.Date;

public class CreditRepay1Act extends BaseActivity {

    @BindView(R.id.rl_credit_card_bg)
    RelativeLayout rlCreditCardBg;
    @BindView(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_info)
    TextView tvBankInfo;
    @BindView(R.id.tv_statement_date)
    TextView tvStatementDate;
    @BindView(R.id.repay_date)
    TextView repayDate;
    @BindView(R.id.tv_repay_date)
    TextView tvRepayDate;
    @BindView(R.id.et_repay_amount)
    EditText etRepayAmount;
    @BindView(R.id.et_start_date)
    EditText etStartDate;
    @BindView(R.id.et_end_date)
    EditText etEndDate;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.tv_bond_amount)
    TextView tvBondAmount;
    @BindView(R.id.tv_line_2)
    TextView tvLine2;
    @BindView(R.id.cbox_reg)
    CheckBox cboxReg;
    @BindView(R.id.txt_reg_xieyi)
    TextView txtRegXieyi;
    @BindView(R.id.btn_preview_plan)
    Button btnPreviewPlan;

    /**
     * Kept in DateUtil.FORMAT_YMD form and empty until picked; empty means not chosen to both the
     * picker callback and checkWidget.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Index into scaleArrays, equal to the checked radio button's position in the group; -1 when
     * none is checked.
     */
    private int currSelected = -1; //当前保证金比例
    /**
     * Same order as the radio buttons, so child 2 means a rate of 0.2.
     */
    private double[] scaleArrays = {0.05, 0.1, 0.2, 0.3, 0.5}; //保证金比率数组
    /**
     * Result of MathUtil.multiply; null until the first calculation and set to "0.00" whenever the
     * scale is cleared.
     */
    private String bondAmount; //保证金金额

    private StringBuffer repayCardInfo;
    private StringBuffer statementDate;
    private StringBuffer repaymentDate;

    private CreditCardInfo creditCardInfo;
    private TimePickerView timePickerView;
    /**
     * Tells the single shared picker's callback which field to fill: 1 for the start date, 2 for
     * the end date.
     */
    private int flag = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_card_repay;
    }

    @Override
    public void initView() {
        // When the card extra is absent, the views keep their layout defaults and the three
        // StringBuffers stay null.
        creditCardInfo = bundle.getParcelable("credit_card_info");
        if (creditCardInfo != null) {
            rlCreditCardBg.setBackgroundResource(CardTools.getBankBgById(creditCardInfo.getBank_code()));
            tvBankName.setText(creditCardInfo.getBank_name());

            ivBankIcon.setImageResource(CardTools.getBankIcon2ById(creditCardInfo.getBank_code()));

            ivBankIcon.setImageResource(CardTools.getBankIcon2ById(creditCardInfo.getBank_code()));
            StringBuffer sb = new StringBuffer("尾号");
            // Shows the last four characters of account_no, so the account number must have at
            // least four characters.
            sb.append(creditCardInfo.getAccount_no().substring(creditCardInfo.getAccount_no().length() - 4)).append(" | ").append(CardTools.hideNameWithStar(creditCardInfo.getAccount_name()));
            tvBankInfo.setText(sb);

            String statementDateStr = creditCardInfo.getStatement_date();
            String repayDateStr = creditCardInfo.getRepayment_date();
            tvStatementDate.setText("每月" + statementDateStr + "号");
            tvRepayDate.setText("每月" + repayDateStr + "号");
            // Summary line of short bank name, last four digits and masked holder name, passed to
            // the next screen as "repay_card_info".
            repayCardInfo = new StringBuffer(CardTools.getSimpleBankName(creditCardInfo.getBank_name()));
            repayCardInfo.append(" | ").append("尾号").append(creditCardInfo.getAccount_no().substring(creditCardInfo.getAccount_no().length()-4)).append(" ").append(CardTools.hideNameWithStar(creditCardInfo.getAccount_name()));
            statementDate = new StringBuffer();
            repaymentDate = new StringBuffer();
            Date now = new Date();
            int year = DateUtil.getYear(now);
            int month = DateUtil.getMonth(now);
            // Builds this month's statement date with the day padded to two digits and the month
            // as DateUtil.getMonth returns it, for example day "5" becomes "-05".
            statementDate.append(year).append("-").append(month).append("-").append(statementDateStr.length() == 1 ? "0" : "").append(statementDateStr);
            // A repayment day earlier than the statement day falls in the next month, for example
            // statement day 20 and repayment day 8 give month+1.
            repaymentDate.append(year).append("-").append(Integer.parseInt(repayDateStr) < Integer.parseInt(statementDateStr) ? (month+1) : month).append("-")
                    .append(repayDateStr.length() == 1 ? "0" : "").append(repayDateStr);
            LogUtils.d("TAG", "账单日：" + statementDate);
            LogUtils.d("TAG", "还款日：" + repaymentDate);
        }
    }

    @Override
    public void eventOnClick() {
        etRepayAmount.addTextChangedListener(new MyTextWatcher());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Finds the position of the checked button; clearCheck reports id -1, which
                // matches no child, so currSelected keeps the -1 set by resetScaleBtnStatus.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    if (radioGroup.getChildAt(i).getId() == checkedId) {
                        currSelected = i;
                        calculateBondAmount();
                        setPlanBtnStatus();
                    }
                }
            }
        });

        cboxReg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPlanBtnStatus();
            }
        });
    }

    @OnClick({R.id.btn_preview_plan, R.id.txt_reg_xieyi, R.id.et_start_date, R.id.et_end_date})
    public void previewPlanOnClick(View view) {
        switch (view.getId()) {
            case R.id.et_start_date:
                showTimePickerView(1, startDate);
                break;
            case R.id.et_end_date:
                showTimePickerView(2, endDate);
                break;
            case R.id.txt_reg_xieyi:
                // Replaces the inherited bundle field, which held the incoming extras, with a
                // fresh one for the next screen.
                bundle = new Bundle();
                bundle.putString("url", String.format(ApiUtil.XIEYI_URL, getString(R.string.oem_no)));
                bundle.putString("title", getString(R.string.reg_xieyi_1));
                goActivity(WebViewActivity.class, bundle);
                break;
            case R.id.btn_preview_plan:
                // Type 2 makes checkWidget toast the first rule that fails.
                if (checkWidget(2)) {
                    bundle = new Bundle();
                    bundle.putString("repay_card_info", repayCardInfo.toString());
                    bundle.putString("card_no", creditCardInfo.getCard_no());
                    bundle.putString("repay_amount", etRepayAmount.getText().toString().trim());
                    bundle.putString("bond_amount", String.valueOf(bondAmount));
                    bundle.putString("start_date", startDate);
                    bundle.putString("end_date", endDate);
                    // Sent as a percentage string, so a rate of 0.5 becomes "50.0".
                    bundle.putString("bond_scale", String.valueOf(scaleArrays[currSelected] * 100));
                    goActivity(CreditRepay2Act.class, bundle);
                }
                break;
        }
    }

    /**
     * Builds the date-only picker once (year, month and day columns) and reuses it for both
     * fields. flag is set before showing so the callback writes the right field. The picker opens
     * on currDate when one exists, otherwise on today.
     */
    private void showTimePickerView(int index, String currDate) {
        flag = index;
        if (timePickerView == null) {
            timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    if (1 == flag) {
                        startDate = DateUtil.date2Str(date, DateUtil.FORMAT_YMD);
                        etStartDate.setText(startDate);
                    } else if (2 == flag) {
                        endDate = DateUtil.date2Str(date, DateUtil.FORMAT_YMD);
                        etEndDate.setText(endDate);
                    }

                    // Scale availability and button state are only recomputed once both ends of
                    // the range exist.
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        onTimeSelected();
                        setPlanBtnStatus();
                    }
                }
            }).setType(new boolean[]{true, true, true, false, false, false}).build();
        }

        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(currDate)) {
            Date date = DateUtil.str2Date(currDate, DateUtil.FORMAT_YMD);
            calendar.setTime(date);
        }
        timePickerView.setDate(calendar);
        timePickerView.show();
    }

    /**
     * Checks the rules in order and returns false at the first failure, showing its toast unless
     * type is 1. The amount must parse as an integer from 100 to 50000 inclusive, so "99" fails
     * and "100" passes. Both dates must be chosen.
     */
    private boolean checkWidget(int type) {
        String repayAmountStr = etRepayAmount.getText().toString().trim();
        if (TextUtils.isEmpty(repayAmountStr)) {
            if (1 != type) {
                showToast(getString(R.string.input_repay_amount));
            }
            return false;
        }

        if (Integer.parseInt(repayAmountStr) < 100 || Integer.parseInt(repayAmountStr) > 50000) {
            if (1 != type) {
                showToast(getString(R.string.plan_amount_hint));
            }
            return false;
        }

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            if (1 != type) {
                showToast(getString(R.string.please_input_start_end_date));
            }
            return false;
        }

        // Date rules follow, each through DateUtil. The start date must not give a positive
        // countDays. The end date must be at least one day after the start. The start must not
        // come before the statement date. The end must be at least two days before the repayment
        // date.
        if (DateUtil.countDays(startDate, DateUtil.FORMAT_YMD) > 0) {
            if (1 != type) {
                showToast(getString(R.string.start_date_than_now));
            }
            return false;
        }
        if (DateUtil.differentDays(startDate, endDate) < 1) {
            if (1 != type) {
                showToast(getString(R.string.repay_cycle_hint));
            }
            return false;
        }
        if (DateUtil.differentDays(statementDate.toString(), startDate) < 0) {
            if (1 != type) {
                showToast(getString(R.string.start_date_than_statement_date));
            }
            return false;
        }
        if (DateUtil.differentDays(endDate, repaymentDate.toString()) < 2) {
            if (1 != type) {
                showToast(getString(R.string.end_date_than_repay_date));
            }
            return false;
        }

        // The scale is checked late because every date change clears it.
        if (-1 == currSelected) {
            if (1 != type) {
                showToast(getString(R.string.choose_bond_scale));
            }
            return false;
        }

        if (!cboxReg.isChecked()) {
            if (1 != type) {
                showToast(getString(R.string.reg_xieyi_hint));
            }
            return false;
        }
        return true;
    }

    /**
     * 设置预览计划按钮的状态
     */
    private void setPlanBtnStatus() {
        // Type 1 keeps validation silent, since this runs on every keystroke, check change and
        // date pick.
        if (checkWidget(1)) {
            btnPreviewPlan.setBackgroundResource(R.drawable.mian_btn_bg_select);
        } else {
            btnPreviewPlan.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
        }
    }

    /**
     * 计算保证金额
     */
    private void calculateBondAmount() {
        String repayAmountStr = etRepayAmount.getText().toString().trim();
        if (!TextUtils.isEmpty(repayAmountStr) && -1 != currSelected) {
            // An amount of "1000" at index 1 gives 1000 × 0.1 = 100, shown through
            // MathUtil.twoNumber. With no amount or no scale, the previous value is kept.
            bondAmount = MathUtil.multiply(repayAmountStr, String.valueOf(scaleArrays[currSelected]));
            tvBondAmount.setText(MathUtil.twoNumber(bondAmount));
        }
    }

    /**
     * 当日期发生变化时设置可用的保证金等级
     */
    private void setScaleBtnEnable(boolean... status) {
        // status[i] drives child i, so the varargs must not exceed the five buttons in the group.
        for (int i = 0; i < status.length; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setEnabled(status[i]);
            if (status[i]) {
                radioButton.setBackgroundResource(R.drawable.margin_level_bg_selector);
            } else {
                radioButton.setBackgroundResource(R.drawable.gray_disable_border_bg_shape);
            }
        }
    }

    /**
     * The allowed scales narrow as the range shortens. More than 6 days enables all five. From 3
     * to 6 days drops 0.05. Exactly 2 days leaves 0.3 and 0.5. One day leaves only 0.5. Anything
     * less disables all. For example, 4 days enables 0.1 through 0.5.
     */
    private void onTimeSelected() {
        resetScaleBtnStatus();
        int diffDays = DateUtil.differentDays(startDate, endDate);
        LogUtils.d("TAG", "diffDays = " + diffDays);
        if (diffDays > 6) {
            setScaleBtnEnable(true, true, true, true, true);
        } else if (diffDays >= 3 && diffDays <= 6) {
            setScaleBtnEnable(false, true, true, true, true);
        } else if (diffDays >= 2 && diffDays < 3) {
            setScaleBtnEnable(false, false, false, true, true);
        } else if (diffDays == 1) {
            setScaleBtnEnable(false, false, false, false, true);
        } else {
            setScaleBtnEnable(false, false, false, false, false);
        }
    }

    private void resetScaleBtnStatus() {
        // A chosen scale may no longer be allowed for the new dates, so it is dropped and the
        // shown bond amount reset until the user picks again.
        if (-1 != currSelected) {
            radioGroup.clearCheck();
            currSelected = -1;
            bondAmount = "0.00";
            tvBondAmount.setText(bondAmount);
        }
    }

    /**
     * Recomputes the button state and bond amount on each edit and strips leading zeros from the
     * amount.
     */
    class MyTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setPlanBtnStatus();
            calculateBondAmount();
        }

        public void afterTextChanged(Editable s) {
            // Setting the text re-enters this watcher, so zeros are removed one per pass: "005"
            // becomes "05" and then "5", and a lone "0" becomes empty.
            if (s.length() == 1) {
                String firstChar = s.toString().substring(0);
                if (firstChar.equals("0")) {
                    etRepayAmount.setText("");
                }
            } else if (s.length() > 1) {
                String firstChar = s.toString().substring(0, 1);
                if (firstChar.equals("0")) {
                    etRepayAmount.setText(s.toString().substring(1));
                }
            }
        }
    }

}
