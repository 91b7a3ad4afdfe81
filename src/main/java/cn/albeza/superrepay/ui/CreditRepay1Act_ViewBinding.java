/*
 * Looks up the views of CreditRepay1Act's layout by id under a root view and stores each one in
 * the activity's matching field. It also sends clicks on the start date, end date, agreement text
 * and preview button to the activity's single previewPlanOnClick handler. The constructor does all
 * the binding in one pass, and unbind reverses it by clearing the fields and detaching the four
 * listeners. After unbind, target is null, so a second unbind throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

/**
 * The generic bound lets the same binder fill the fields of any subclass of CreditRepay1Act.
 */
public class CreditRepay1Act_ViewBinding<T extends CreditRepay1Act> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses null here to detect that the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Each of these View fields holds a clickable view only so unbind can remove its listener later;
   * the activity's own field is nulled separately.
   */
  private View etStartDateView;

  private View etEndDateView;

  private View txtRegXieyiView;

  private View btnPreviewPlanView;

  /**
   * Each findRequired call throws if the id is missing from source or the view has the wrong type.
   * The quoted text names the field or method in that error message.
   */
  @UiThread
  public CreditRepay1Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlCreditCardBg = Utils.findRequiredViewAsType(source, R.id.rl_credit_card_bg, "field 'rlCreditCardBg'", RelativeLayout.class);
    target.ivBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'ivBankIcon'", ImageView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankInfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_info, "field 'tvBankInfo'", TextView.class);
    target.tvStatementDate = Utils.findRequiredViewAsType(source, R.id.tv_statement_date, "field 'tvStatementDate'", TextView.class);
    target.tvRepayDate = Utils.findRequiredViewAsType(source, R.id.tv_repay_date, "field 'tvRepayDate'", TextView.class);
    target.etRepayAmount = Utils.findRequiredViewAsType(source, R.id.et_repay_amount, "field 'etRepayAmount'", EditText.class);
    // Lookup and cast happen in two steps here because the same view needs both a typed activity
    // field and a click listener.
    view = Utils.findRequiredView(source, R.id.et_start_date, "field 'etStartDate' and method 'previewPlanOnClick'");
    target.etStartDate = Utils.castView(view, R.id.et_start_date, "field 'etStartDate'", EditText.class);
    etStartDateView = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so a double tap does not run previewPlanOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPlanOnClick(p0);
      }
    });
    // Start date, end date, agreement text and preview button all call the same handler, so
    // previewPlanOnClick has to tell them apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.et_end_date, "field 'etEndDate' and method 'previewPlanOnClick'");
    target.etEndDate = Utils.castView(view, R.id.et_end_date, "field 'etEndDate'", EditText.class);
    etEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPlanOnClick(p0);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.tvBondAmount = Utils.findRequiredViewAsType(source, R.id.tv_bond_amount, "field 'tvBondAmount'", TextView.class);
    target.cboxReg = Utils.findRequiredViewAsType(source, R.id.cbox_reg, "field 'cboxReg'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.txt_reg_xieyi, "field 'txtRegXieyi' and method 'previewPlanOnClick'");
    target.txtRegXieyi = Utils.castView(view, R.id.txt_reg_xieyi, "field 'txtRegXieyi'", TextView.class);
    txtRegXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPlanOnClick(p0);
      }
    });
    target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line_2, "field 'tvLine2'", TextView.class);
    target.repayDate = Utils.findRequiredViewAsType(source, R.id.repay_date, "field 'repayDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_preview_plan, "field 'btnPreviewPlan' and method 'previewPlanOnClick'");
    target.btnPreviewPlan = Utils.castView(view, R.id.btn_preview_plan, "field 'btnPreviewPlan'", Button.class);
    btnPreviewPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPlanOnClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the View fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the activity from holding references to views of a torn-down
    // layout.
    target.rlCreditCardBg = null;
    target.ivBankIcon = null;
    target.tvBankName = null;
    target.tvBankInfo = null;
    target.tvStatementDate = null;
    target.tvRepayDate = null;
    target.etRepayAmount = null;
    target.etStartDate = null;
    target.etEndDate = null;
    target.radioGroup = null;
    target.tvBondAmount = null;
    target.cboxReg = null;
    target.txtRegXieyi = null;
    target.tvLine2 = null;
    target.repayDate = null;
    target.btnPreviewPlan = null;

    // The anonymous listeners capture target, so detaching them releases that reference from the
    // views.
    etStartDateView.setOnClickListener(null);
    etStartDateView = null;
    etEndDateView.setOnClickListener(null);
    etEndDateView = null;
    txtRegXieyiView.setOnClickListener(null);
    txtRegXieyiView = null;
    btnPreviewPlanView.setOnClickListener(null);
    btnPreviewPlanView = null;

    this.target = null;
  }
}
