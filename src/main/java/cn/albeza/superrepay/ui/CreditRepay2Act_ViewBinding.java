/*
 * Binds the six SuperTextView rows and the next-step button of CreditRepay2Act's layout to its
 * fields. It sends clicks on that button and on the cancel icon to onViewClicked, which picks the
 * action by view id. The cancel icon gets only a listener and no field. unbind clears the fields
 * and detaches both listeners, and throws if it is called after the bindings are already cleared.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

import com.allen.library.SuperTextView;

public class CreditRepay2Act_ViewBinding<T extends CreditRepay2Act> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the button's listener; the activity keeps its own btnNextStep
   * field.
   */
  private View btnNextStepView;

  /**
   * The only handle on the cancel icon, because the activity declares no field for it.
   */
  private View ivCancelView;

  @UiThread
  public CreditRepay2Act_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sTvPlanRepay = Utils.findRequiredViewAsType(source, R.id.s_tv_plan_repay, "field 'sTvPlanRepay'", SuperTextView.class);
    target.sTvBond = Utils.findRequiredViewAsType(source, R.id.s_tv_bond, "field 'sTvBond'", SuperTextView.class);
    target.sTvFee = Utils.findRequiredViewAsType(source, R.id.s_tv_fee, "field 'sTvFee'", SuperTextView.class);
    target.sTvTotal = Utils.findRequiredViewAsType(source, R.id.s_tv_total, "field 'sTvTotal'", SuperTextView.class);
    target.sTvRepayDate = Utils.findRequiredViewAsType(source, R.id.s_tv_repay_date, "field 'sTvRepayDate'", SuperTextView.class);
    target.sTvRepayCycle = Utils.findRequiredViewAsType(source, R.id.s_tv_repay_cycle, "field 'sTvRepayCycle'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onViewClicked'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    btnNextStepView = view;
    // Debounced so a quick double tap does not send the generate request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for its click handler only, so there is no cast and no target field.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    ivCancelView = view;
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
    // After the first unbind, target and both View fields are null, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sTvPlanRepay = null;
    target.sTvBond = null;
    target.sTvFee = null;
    target.sTvTotal = null;
    target.sTvRepayDate = null;
    target.sTvRepayCycle = null;
    target.btnNextStep = null;

    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;

    this.target = null;
  }
}
