/*
 * Wires a RegInputPwdAct to its layout. The constructor looks up the password field and the
 * register button in the given root view, and routes button taps to regClick through a debouncing
 * listener. unbind later clears those fields and the listener, and it may run only once per
 * binding.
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

public class RegInputPwdAct_ViewBinding<T extends RegInputPwdAct> implements Unbinder {
  protected T target;

  private View btnRegView;

  @UiThread
  public RegInputPwdAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etRegPwd = Utils.findRequiredViewAsType(source, R.id.et_reg_pwd, "field 'etRegPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'regClick'");
    target.btnReg = Utils.castView(view, R.id.btn_reg, "field 'btnReg'", Button.class);
    // Held so that unbind can detach the click listener after the target's button field has been
    // nulled.
    btnRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etRegPwd = null;
    target.btnReg = null;

    btnRegView.setOnClickListener(null);
    btnRegView = null;

    this.target = null;
  }
}
