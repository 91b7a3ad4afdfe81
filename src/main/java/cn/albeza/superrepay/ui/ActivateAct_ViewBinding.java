/*
 * Binds the views of ActivateAct's activation form to that activity's fields, and routes clicks on
 * five of them to its single activateClick(View) method. The constructor looks up every view by id
 * in the source view. The quoted strings name the field and method that the ButterKnife error
 * message reports when an id is missing or has the wrong type. unbind() reverses the constructor's
 * work by clearing the target's fields, detaching the listeners and dropping the target. After
 * that the binding is spent, and a second unbind() throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

import com.ralmemex.android.view.TitleBar;

public class ActivateAct_ViewBinding<T extends ActivateAct> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() relies on this to detect a repeated call.
   */
  protected T target;

  /**
   * Each *View field keeps one clicked view so unbind() can still detach its listener after the
   * target's fields are nulled.
   */
  private View ivewActivateIssueView;

  private View etActivateZddayView;

  private View etActivateHkdayView;

  private View txtActivateMsgcodeView;

  private View btnActivateView;

  @UiThread
  public ActivateAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: the plain View is found once, cast into the target's field,
    // kept in a *View field and given the listener.
    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etActivateRealname = Utils.findRequiredViewAsType(source, R.id.et_activate_realname, "field 'etActivateRealname'", EditText.class);
    target.etActivateIdcard = Utils.findRequiredViewAsType(source, R.id.et_activate_idcard, "field 'etActivateIdcard'", EditText.class);
    target.etActivateBankcard = Utils.findRequiredViewAsType(source, R.id.et_activate_bankcard, "field 'etActivateBankcard'", EditText.class);
    // Clickable views are looked up as plain View first so that one object serves both the typed
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.ivew_activate_issue, "field 'ivewActivateIssue' and method 'activateClick'");
    target.ivewActivateIssue = Utils.castView(view, R.id.ivew_activate_issue, "field 'ivewActivateIssue'", ImageView.class);
    ivewActivateIssueView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so activateClick is not run
    // several times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this handler and pass the clicked view, so the activity
        // must tell them apart by id.
        target.activateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_activate_zdday, "field 'etActivateZdday' and method 'activateClick'");
    target.etActivateZdday = Utils.castView(view, R.id.et_activate_zdday, "field 'etActivateZdday'", TextView.class);
    etActivateZddayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_activate_hkday, "field 'etActivateHkday' and method 'activateClick'");
    target.etActivateHkday = Utils.castView(view, R.id.et_activate_hkday, "field 'etActivateHkday'", TextView.class);
    etActivateHkdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateClick(p0);
      }
    });
    target.etActivatePhone = Utils.findRequiredViewAsType(source, R.id.et_activate_phone, "field 'etActivatePhone'", EditText.class);
    target.etActivateMsgcode = Utils.findRequiredViewAsType(source, R.id.et_activate_msgcode, "field 'etActivateMsgcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_activate_msgcode, "field 'txtActivateMsgcode' and method 'activateClick'");
    target.txtActivateMsgcode = Utils.castView(view, R.id.txt_activate_msgcode, "field 'txtActivateMsgcode'", TextView.class);
    txtActivateMsgcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateClick(p0);
      }
    });
    // The layout id and the field name differ here; the binding goes by the id given.
    target.txtAddBankHint = Utils.findRequiredViewAsType(source, R.id.txt_addcard_hint, "field 'txtAddBankHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_activate, "field 'btnActivate' and method 'activateClick'");
    target.btnActivate = Utils.castView(view, R.id.btn_activate, "field 'btnActivate'", Button.class);
    btnActivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on any call after the first, because the first call nulls this.target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target keeps no references to this layout's views after unbinding.
    target.titlebar = null;
    target.etActivateRealname = null;
    target.etActivateIdcard = null;
    target.etActivateBankcard = null;
    target.ivewActivateIssue = null;
    target.etActivateZdday = null;
    target.etActivateHkday = null;
    target.etActivatePhone = null;
    target.etActivateMsgcode = null;
    target.txtActivateMsgcode = null;
    target.txtAddBankHint = null;
    target.btnActivate = null;

    // The listeners are removed through the saved views because the target's matching fields were
    // already set to null above.
    ivewActivateIssueView.setOnClickListener(null);
    ivewActivateIssueView = null;
    etActivateZddayView.setOnClickListener(null);
    etActivateZddayView = null;
    etActivateHkdayView.setOnClickListener(null);
    etActivateHkdayView = null;
    txtActivateMsgcodeView.setOnClickListener(null);
    txtActivateMsgcodeView = null;
    btnActivateView.setOnClickListener(null);
    btnActivateView = null;

    // Cleared last, so a failure earlier in this method leaves the guard above still passable.
    this.target = null;
  }
}
