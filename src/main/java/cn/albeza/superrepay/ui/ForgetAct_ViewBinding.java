/*
 * Connects ForgetAct's views and its click handler. The constructor looks up each required view in
 * source by id and stores it in the target's fields. It also gives the get-code link and the
 * submit button debouncing listeners, and both listeners call forgetClick with the clicked view.
 * unbind reverses this once, nulling the fields and removing the listeners, and a second call
 * throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

import com.ralmemex.android.view.TitleBar;

public class ForgetAct_ViewBinding<T extends ForgetAct> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field so that unbind can still detach the listener after it has
   * nulled that field.
   */
  private View txtForgetMsgcodeView;

  private View btnForgetView;

  @UiThread
  public ForgetAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the view
    // has another type. A layout change therefore breaks here, at bind time.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etForgetPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'etForgetPhone'", EditText.class);
    target.etForgetMsgcode = Utils.findRequiredViewAsType(source, R.id.et_forget_msgcode, "field 'etForgetMsgcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_forget_msgcode, "field 'txtForgetMsgcode' and method 'forgetClick'");
    target.txtForgetMsgcode = Utils.castView(view, R.id.txt_forget_msgcode, "field 'txtForgetMsgcode'", TextView.class);
    txtForgetMsgcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'forgetClick'");
    target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", Button.class);
    btnForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so only the first call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.etForgetPhone = null;
    target.etForgetMsgcode = null;
    target.txtForgetMsgcode = null;
    target.btnForget = null;

    txtForgetMsgcodeView.setOnClickListener(null);
    txtForgetMsgcodeView = null;
    btnForgetView.setOnClickListener(null);
    btnForgetView = null;

    this.target = null;
  }
}
