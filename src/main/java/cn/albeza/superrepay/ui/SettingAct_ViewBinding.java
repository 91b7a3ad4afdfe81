/*
 * Wires the settings screen: a title bar plus six clickable rows, all routing clicks through the
 * single target.onViewClicked(View), which receives the clicked view to tell the rows apart. Every
 * lookup is required, so the layout must be inflated first and any missing id throws
 * IllegalStateException. Each row's View is also kept in its own field so that unbind() can detach
 * its listener. For the exit row, that field is the only reference, because the activity has no
 * field for it.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.view.TitleBar;

/**
 * Binds SettingAct's views; the six setting rows run onViewClicked(View).
 */
public class SettingAct_ViewBinding<T extends SettingAct> implements Unbinder {
  protected T target;

  /**
   * Held alongside target.sTvModifyPhone because unbind() clears that field before it removes this
   * view's listener.
   */
  private View sTvModifyPhoneView;

  private View sTvModifyPwdView;

  private View sTvBindWechatView;

  private View sTvCurrentVersionView;

  private View sTvContactUsView;

  private View sTvExitView;

  @UiThread
  public SettingAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable row: the row is found once, cast into the activity's field, kept
    // here, then given its listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // The description text only feeds the error message thrown when R.id.s_tv_modify_phone is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.s_tv_modify_phone, "field 'sTvModifyPhone' and method 'onViewClicked'");
    target.sTvModifyPhone = Utils.castView(view, R.id.s_tv_modify_phone, "field 'sTvModifyPhone'", SuperTextView.class);
    sTvModifyPhoneView = view;
    // Debounced: after one click, further clicks on any debounced view are ignored until the
    // library's posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_modify_pwd, "field 'sTvModifyPwd' and method 'onViewClicked'");
    target.sTvModifyPwd = Utils.castView(view, R.id.s_tv_modify_pwd, "field 'sTvModifyPwd'", SuperTextView.class);
    sTvModifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_bind_wechat, "field 'sTvBindWechat' and method 'onViewClicked'");
    target.sTvBindWechat = Utils.castView(view, R.id.s_tv_bind_wechat, "field 'sTvBindWechat'", SuperTextView.class);
    sTvBindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_current_version, "field 'sTvCurrentVersion' and method 'onViewClicked'");
    target.sTvCurrentVersion = Utils.castView(view, R.id.s_tv_current_version, "field 'sTvCurrentVersion'", SuperTextView.class);
    sTvCurrentVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_tv_contact_us, "field 'sTvContactUs' and method 'onViewClicked'");
    target.sTvContactUs = Utils.castView(view, R.id.s_tv_contact_us, "field 'sTvContactUs'", SuperTextView.class);
    sTvContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The exit row is looked up with a plain findRequiredView and never cast, because the activity
    // has no field for it; only its click is bound.
    view = Utils.findRequiredView(source, R.id.s_tv_exit, "method 'onViewClicked'");
    sTvExitView = view;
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
    // Calling unbind() twice throws here, because the first call ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.sTvModifyPhone = null;
    target.sTvModifyPwd = null;
    target.sTvBindWechat = null;
    target.sTvCurrentVersion = null;
    target.sTvContactUs = null;

    // Each anonymous listener captures target, so removing the listeners keeps a row that outlives
    // the activity from holding the activity.
    sTvModifyPhoneView.setOnClickListener(null);
    sTvModifyPhoneView = null;
    sTvModifyPwdView.setOnClickListener(null);
    sTvModifyPwdView = null;
    sTvBindWechatView.setOnClickListener(null);
    sTvBindWechatView = null;
    sTvCurrentVersionView.setOnClickListener(null);
    sTvCurrentVersionView = null;
    sTvContactUsView.setOnClickListener(null);
    sTvContactUsView = null;
    sTvExitView.setOnClickListener(null);
    sTvExitView = null;

    this.target = null;
  }
}
