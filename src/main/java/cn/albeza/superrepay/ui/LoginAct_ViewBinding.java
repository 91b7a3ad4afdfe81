/*
 * Connects LoginAct's annotated fields to views in its inflated layout and routes clicks on six
 * views to loginClick, implementing ButterKnife's Unbinder. The constructor looks up each required
 * view, casting it where a field needs it, and keeps the clickable views in fields. unbind later
 * detaches their listeners and drops every reference, including the target.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

public class LoginAct_ViewBinding<T extends LoginAct> implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View ivDelAllView;

  private View loginEyeView;

  private View btnLoginView;

  private View txtRegView;

  private View txtForgetView;

  private View ivewLoginWechatView;

  @UiThread
  public LoginAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is absent or the view has the wrong type, and the
    // quoted text names the field or method in the error message.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del_all, "field 'ivewDel' and method 'loginClick'");
    target.ivewDel = Utils.castView(view, R.id.iv_del_all, "field 'ivewDel'", ImageView.class);
    ivDelAllView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a quick
    // double tap does not run loginClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_eye, "field 'ivewEye' and method 'loginClick'");
    target.ivewEye = Utils.castView(view, R.id.login_eye, "field 'ivewEye'", ImageView.class);
    loginEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'loginClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    // layoutWechat is bound as a field only and gets no click listener here.
    target.layoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'layoutWechat'", LinearLayout.class);
    // Registration, forgot-password and the authorization icon have no field, only the click route
    // to loginClick.
    view = Utils.findRequiredView(source, R.id.txt_reg, "method 'loginClick'");
    txtRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forget, "method 'loginClick'");
    txtForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivew_login_wechat, "method 'loginClick'");
    ivewLoginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.ivewDel = null;
    target.etPwd = null;
    target.ivewEye = null;
    target.btnLogin = null;
    target.layoutWechat = null;

    // Removing the listeners drops their references to the activity, so these views no longer
    // reach it after unbind.
    ivDelAllView.setOnClickListener(null);
    ivDelAllView = null;
    loginEyeView.setOnClickListener(null);
    loginEyeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    txtRegView.setOnClickListener(null);
    txtRegView = null;
    txtForgetView.setOnClickListener(null);
    txtForgetView = null;
    ivewLoginWechatView.setOnClickListener(null);
    ivewLoginWechatView = null;

    // Cleared last so a later unbind call hits the check above.
    this.target = null;
  }
}
