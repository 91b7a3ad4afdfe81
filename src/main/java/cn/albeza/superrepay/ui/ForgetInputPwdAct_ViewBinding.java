/*
 * Connects ForgetInputPwdAct's title bar, both password fields and the submit button. It gives the
 * button a debouncing listener that calls the no-argument forgetClick. unbind nulls the fields and
 * detaches the listener, and it throws if it runs a second time.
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

public class ForgetInputPwdAct_ViewBinding<T extends ForgetInputPwdAct> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the listener from the button even after the target's field has
   * been nulled.
   */
  private View btnForgetView;

  @UiThread
  public ForgetInputPwdAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time, naming the field, if the layout lacks the id or the view has
    // another type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etForgetPwd = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd, "field 'etForgetPwd'", EditText.class);
    target.etForgetPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_again, "field 'etForgetPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'forgetClick'");
    target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", Button.class);
    btnForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled on the way out, so this check is what makes a repeated call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etForgetPwd = null;
    target.etForgetPwdAgain = null;
    target.btnForget = null;

    btnForgetView.setOnClickListener(null);
    btnForgetView = null;

    this.target = null;
  }
}
