/*
 * Binds the registration screen's two text fields, check box, code link, agreement link and
 * register button to views in a source view, and sends clicks on the code link, agreement link and
 * register button to the target's regClick. The constructor and unbind mirror each other, and
 * unbind may be called only once.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

public class RegAct_ViewBinding<T extends RegAct> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View txtRegMsgcodeView;

  private View txtRegXieyiView;

  private View btnRegView;

  @UiThread
  public RegAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if either id is absent or does not belong to an EditText.
    target.etRegPhone = Utils.findRequiredViewAsType(source, R.id.et_reg_phone, "field 'etRegPhone'", EditText.class);
    target.etRegMsgcode = Utils.findRequiredViewAsType(source, R.id.et_reg_msgcode, "field 'etRegMsgcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_reg_msgcode, "field 'txtRegMsgcode' and method 'regClick'");
    target.txtRegMsgcode = Utils.castView(view, R.id.txt_reg_msgcode, "field 'txtRegMsgcode'", TextView.class);
    txtRegMsgcodeView = view;
    // All three listeners call the same regClick, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClick(p0);
      }
    });
    target.cboxReg = Utils.findRequiredViewAsType(source, R.id.cbox_reg, "field 'cboxReg'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.txt_reg_xieyi, "field 'txtRegXieyi' and method 'regClick'");
    target.txtRegXieyi = Utils.castView(view, R.id.txt_reg_xieyi, "field 'txtRegXieyi'", TextView.class);
    txtRegXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'regClick'");
    target.btnReg = Utils.castView(view, R.id.btn_reg, "field 'btnReg'", Button.class);
    btnRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etRegPhone = null;
    target.etRegMsgcode = null;
    target.txtRegMsgcode = null;
    target.cboxReg = null;
    target.txtRegXieyi = null;
    target.btnReg = null;

    // Clearing the listeners releases the anonymous classes that capture target.
    txtRegMsgcodeView.setOnClickListener(null);
    txtRegMsgcodeView = null;
    txtRegXieyiView.setOnClickListener(null);
    txtRegXieyiView = null;
    btnRegView.setOnClickListener(null);
    btnRegView = null;

    this.target = null;
  }
}
