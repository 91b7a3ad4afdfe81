/*
 * Connects UpdateBankcardAct's annotated fields and click handler to views in its layout, in the
 * form ButterKnife generates for @BindView and @OnClick. The constructor looks up each required
 * view by id and assigns the six fields. It also attaches debouncing listeners to the two day
 * labels and the submit button, and all of them forward to onViewClicked. unbind reverses this by
 * clearing fields and listeners, and it may run only once.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

public class UpdateBankcardAct_ViewBinding<T extends UpdateBankcardAct> implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Click-bound views are kept here so unbind can detach their listeners even after the target's
   * fields are cleared.
   */
  private View etActivateZddayView;

  private View etActivateHkdayView;

  private View btnActivateView;

  @UiThread
  public UpdateBankcardAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etActivateRealname = Utils.findRequiredViewAsType(source, R.id.et_activate_realname, "field 'etActivateRealname'", EditText.class);
    target.etActivateIdcard = Utils.findRequiredViewAsType(source, R.id.et_activate_idcard, "field 'etActivateIdcard'", EditText.class);
    target.etActivateBankcard = Utils.findRequiredViewAsType(source, R.id.et_activate_bankcard, "field 'etActivateBankcard'", EditText.class);
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.et_activate_zdday, "field 'etActivateZdday' and method 'onViewClicked'");
    // castView checks that the found view is a TextView before storing it in the field.
    target.etActivateZdday = Utils.castView(view, R.id.et_activate_zdday, "field 'etActivateZdday'", TextView.class);
    etActivateZddayView = view;
    // The debouncing listener ignores rapid repeat taps. Each accepted tap goes to onViewClicked,
    // which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_activate_hkday, "field 'etActivateHkday' and method 'onViewClicked'");
    target.etActivateHkday = Utils.castView(view, R.id.et_activate_hkday, "field 'etActivateHkday'", TextView.class);
    etActivateHkdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etActivatePhone = Utils.findRequiredViewAsType(source, R.id.et_activate_phone, "field 'etActivatePhone'", EditText.class);
    // The submit button has only a click binding and no field, so this class is the only place it
    // is kept.
    view = Utils.findRequiredView(source, R.id.btn_activate, "method 'onViewClicked'");
    btnActivateView = view;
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
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etActivateRealname = null;
    target.etActivateIdcard = null;
    target.etActivateBankcard = null;
    target.etActivateZdday = null;
    target.etActivateHkday = null;
    target.etActivatePhone = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    etActivateZddayView.setOnClickListener(null);
    etActivateZddayView = null;
    etActivateHkdayView.setOnClickListener(null);
    etActivateHkdayView = null;
    btnActivateView.setOnClickListener(null);
    btnActivateView = null;

    this.target = null;
  }
}
