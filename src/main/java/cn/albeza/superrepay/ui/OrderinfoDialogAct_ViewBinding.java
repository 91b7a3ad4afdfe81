/*
 * Binds the order-info screen's twelve SuperTextView fields and two Button fields to views found
 * by id in a source view, and sends clicks on both buttons to the target's single onViewClicked
 * method. The constructor fills the target's fields and attaches the listeners, and unbind
 * reverses each step. unbind must be called once, after the constructor, because a second call
 * throws.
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

public class OrderinfoDialogAct_ViewBinding<T extends OrderinfoDialogAct> implements Unbinder {
  /**
   * Held until unbind. A null value afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept apart from target.btnStop so that unbind can still detach the listener after the target's
   * field has been nulled.
   */
  private View btnStopView;

  private View btnSureView;

  @UiThread
  public OrderinfoDialogAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not a SuperTextView, so a
    // layout mismatch shows up at bind time rather than as a later null.
    target.sTvOrderno = Utils.findRequiredViewAsType(source, R.id.s_tv_orderno, "field 'sTvOrderno'", SuperTextView.class);
    target.sTv_detailedinfo = Utils.findRequiredViewAsType(source, R.id.stv_detailedinfo, "field 'sTv_detailedinfo'", SuperTextView.class);
    target.sTvId = Utils.findRequiredViewAsType(source, R.id.s_tv_id, "field 'sTvId'", SuperTextView.class);
    target.sTvName = Utils.findRequiredViewAsType(source, R.id.s_tv_name, "field 'sTvName'", SuperTextView.class);
    target.sTvTaskamount = Utils.findRequiredViewAsType(source, R.id.s_tv_taskamount, "field 'sTvTaskamount'", SuperTextView.class);
    target.sTvCashDeposit = Utils.findRequiredViewAsType(source, R.id.s_tv_cashDeposit, "field 'sTvCashDeposit'", SuperTextView.class);
    target.sTvPoundage = Utils.findRequiredViewAsType(source, R.id.s_tv_poundage, "field 'sTvPoundage'", SuperTextView.class);
    target.sTvCashDepositpercent = Utils.findRequiredViewAsType(source, R.id.s_tv_cashDepositpercent, "field 'sTvCashDepositpercent'", SuperTextView.class);
    target.sTvOrderstatus = Utils.findRequiredViewAsType(source, R.id.s_tv_status, "field 'sTvOrderstatus'", SuperTextView.class);
    target.sTvRepaymentTime = Utils.findRequiredViewAsType(source, R.id.s_tv_repaymentTime, "field 'sTvRepaymentTime'", SuperTextView.class);
    target.sTvRepaymentask = Utils.findRequiredViewAsType(source, R.id.s_tv_repaymentask, "field 'sTvRepaymentask'", SuperTextView.class);
    target.sTvCreateTime = Utils.findRequiredViewAsType(source, R.id.s_tv_createTime, "field 'sTvCreateTime'", SuperTextView.class);
    // The description names both the field and the method, so the error for a missing view says
    // what needed it.
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onViewClicked'");
    target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", Button.class);
    btnStopView = view;
    // DebouncingOnClickListener ignores a click that comes before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same method and pass the clicked view as the argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sTvOrderno = null;
    target.sTv_detailedinfo = null;
    target.sTvId = null;
    target.sTvName = null;
    target.sTvTaskamount = null;
    target.sTvCashDeposit = null;
    target.sTvPoundage = null;
    target.sTvCashDepositpercent = null;
    target.sTvOrderstatus = null;
    target.sTvRepaymentTime = null;
    target.sTvRepaymentask = null;
    target.sTvCreateTime = null;
    target.btnStop = null;
    target.btnSure = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;

    this.target = null;
  }
}
