/*
 * Fills UpdatePhoneAct's title bar, EditText and button fields from the inflated layout and
 * attaches a debounced listener to the button. The handler takes no parameter, so the clicked view
 * p0 is dropped before it reaches the activity. unbind() nulls the three fields, removes the
 * listener and rejects a second call.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

import com.ralmemex.android.view.TitleBar;

/**
 * Binds UpdatePhoneAct's views; btn_update runs onViewClicked().
 */
public class UpdatePhoneAct_ViewBinding<T extends UpdatePhoneAct> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the listener after target.btnUpdate is already null.
   */
  private View btnUpdateView;

  @UiThread
  public UpdatePhoneAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etUpdatePwd = Utils.findRequiredViewAsType(source, R.id.et_update_pwd, "field 'etUpdatePwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etUpdatePwd = null;
    target.btnUpdate = null;

    // Clearing the listener releases the captured target, so the button no longer keeps the
    // activity reachable.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;

    this.target = null;
  }
}
