/*
 * Binds thirteen display views of the result screen and one button into TiXianSuccessAct, and
 * sends debounced button clicks to target.onViewClicked(View). The layout must hold both a success
 * container with its content block and a failure container with a message view. Any missing id
 * throws IllegalStateException here. unbind() nulls all fourteen fields, detaches the button's
 * listener and can be called only once.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

import com.ralmemex.android.view.TitleBar;

/**
 * Binds TiXianSuccessAct's views; btn_tixian runs onViewClicked(View).
 */
public class TiXianSuccessAct_ViewBinding<T extends TiXianSuccessAct> implements Unbinder {
  protected T target;

  /**
   * The button reference outlives target.btnTixian during unbind(), which clears the fields before
   * it removes the listener.
   */
  private View btnTixianView;

  @UiThread
  public TiXianSuccessAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType both finds and casts the view; a view of the wrong class throws
    // IllegalStateException naming the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvTixianSuccess = Utils.findRequiredViewAsType(source, R.id.tv_tixian_success, "field 'tvTixianSuccess'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvRepayment = Utils.findRequiredViewAsType(source, R.id.tv_repayment, "field 'tvRepayment'", TextView.class);
    target.tvBond = Utils.findRequiredViewAsType(source, R.id.tv_bond, "field 'tvBond'", TextView.class);
    target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tv_poundage, "field 'tvPoundage'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvRepaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_repayment_time, "field 'tvRepaymentTime'", TextView.class);
    // The id tv_tv_repayment_cycle and the field tvTvRepaymentCycle must match the layout and the
    // activity exactly; renaming one side breaks this line.
    target.tvTvRepaymentCycle = Utils.findRequiredViewAsType(source, R.id.tv_tv_repayment_cycle, "field 'tvTvRepaymentCycle'", TextView.class);
    // The success and failure containers are bound side by side; which of them is visible is left
    // to the activity.
    target.llTixianSuccess = Utils.findRequiredViewAsType(source, R.id.ll_tixian_success, "field 'llTixianSuccess'", LinearLayout.class);
    target.llTixianSuccessContent = Utils.findRequiredViewAsType(source, R.id.ll_tixian_success_content, "field 'llTixianSuccessContent'", LinearLayout.class);
    target.tvFailMsg = Utils.findRequiredViewAsType(source, R.id.tv_fail_msg, "field 'tvFailMsg'", TextView.class);
    target.llTixianFailure = Utils.findRequiredViewAsType(source, R.id.ll_tixian_failure, "field 'llTixianFailure'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian' and method 'onViewClicked'");
    target.btnTixian = Utils.castView(view, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    btnTixianView = view;
    // Debounced, so a rapid double tap on the button produces one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvTixianSuccess = null;
    target.tvOrder = null;
    target.tvRepayment = null;
    target.tvBond = null;
    target.tvPoundage = null;
    target.tvTotal = null;
    target.tvRepaymentTime = null;
    target.tvTvRepaymentCycle = null;
    target.llTixianSuccess = null;
    target.llTixianSuccessContent = null;
    target.tvFailMsg = null;
    target.llTixianFailure = null;
    target.btnTixian = null;

    btnTixianView.setOnClickListener(null);
    btnTixianView = null;

    this.target = null;
  }
}
