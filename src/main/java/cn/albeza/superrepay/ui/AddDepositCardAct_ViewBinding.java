/*
 * Butter Knife binding for the add-deposit-card screen. The constructor finds each view by id,
 * puts it into the activity's fields and attaches a debounced click listener to each clickable
 * view, which passes the click on to the activity. Views that get listeners are also kept in
 * private fields so unbind can detach them. unbind must run exactly once; afterwards all of the
 * activity's bound fields are null.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

/**
 * Binds AddDepositCardAct's views; the eight clickable ids run onViewClicked(View), and iv_add_photo
 * also runs onViewClicked().
 */
public class AddDepositCardAct_ViewBinding<T extends AddDepositCardAct> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps a view whose listener was set, so unbind can clear it;
   * ivBranchIssueView is the only reference to that view, since the activity has no field for it.
   */
  private View btnAddBankCardView;

  private View tvBankNameView;

  private View tvBankAreaView;

  private View etBranchNameView;

  private View tvSendSmsCodeView;

  private View ivAddPhoto1View;

  private View ivAddPhotoView;

  private View ivBranchIssueView;

  /**
   * target is final because each anonymous listener captures it; the listeners call the activity
   * directly, not through this binder.
   */
  @UiThread
  public AddDepositCardAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable id: the view is found, cast into the activity field, stored here
    // and then given its listener.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the named type; the
    // quoted text names the field in that error.
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'etAccountName'", EditText.class);
    target.etIdCardNo = Utils.findRequiredViewAsType(source, R.id.et_id_card_no, "field 'etIdCardNo'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_bank_card, "field 'btnAddBankCard' and method 'onViewClicked'");
    target.btnAddBankCard = Utils.castView(view, R.id.btn_add_bank_card, "field 'btnAddBankCard'", Button.class);
    btnAddBankCardView = view;
    // Butter Knife's debouncing listener drops rapid repeated taps, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAccountNo = Utils.findRequiredViewAsType(source, R.id.et_account_no, "field 'etAccountNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName' and method 'onViewClicked'");
    target.tvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    tvBankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_area, "field 'tvBankArea' and method 'onViewClicked'");
    target.tvBankArea = Utils.castView(view, R.id.tv_bank_area, "field 'tvBankArea'", TextView.class);
    tvBankAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_branch_name, "field 'etBranchName' and method 'onViewClicked'");
    // Cast to TextView, which an EditText also passes, and it gets a click listener like the bank
    // name and area fields.
    target.etBranchName = Utils.castView(view, R.id.et_branch_name, "field 'etBranchName'", TextView.class);
    etBranchNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_sms_code, "field 'tvSendSmsCode' and method 'onViewClicked'");
    target.tvSendSmsCode = Utils.castView(view, R.id.tv_send_sms_code, "field 'tvSendSmsCode'", TextView.class);
    tvSendSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_photo1, "field 'ivAddPhoto1' and method 'onViewClicked'");
    target.ivAddPhoto1 = Utils.castView(view, R.id.iv_add_photo1, "field 'ivAddPhoto1'", ImageView.class);
    ivAddPhoto1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_photo, "field 'ivAddPhoto' and method 'onViewClicked'");
    target.ivAddPhoto = Utils.castView(view, R.id.iv_add_photo, "field 'ivAddPhoto'", ImageView.class);
    ivAddPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Order matters: the view-based handler runs first and the no-argument one second, both on
        // the same click.
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    // Bound without a listener, so unbind only nulls this field.
    target.rlAddPhoto = Utils.findRequiredViewAsType(source, R.id.rl_add_photo, "field 'rlAddPhoto'", RelativeLayout.class);
    // Bound only for its click; the activity must recognise this id inside onViewClicked(View).
    view = Utils.findRequiredView(source, R.id.iv_branch_issue, "method 'onViewClicked'");
    ivBranchIssueView = view;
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
    // Guards against a second call, which would otherwise throw a NullPointerException on the
    // listener views already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the activity's view fields so it holds no views after unbinding; any later use of
    // them sees null.
    target.etAccountName = null;
    target.etIdCardNo = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.btnAddBankCard = null;
    target.etAccountNo = null;
    target.tvBankName = null;
    target.tvBankArea = null;
    target.etBranchName = null;
    target.tvSendSmsCode = null;
    target.ivAddPhoto1 = null;
    target.ivAddPhoto = null;
    target.rlAddPhoto = null;

    // Listeners are removed before the references are dropped, because they capture the activity
    // and would keep it reachable through the views.
    btnAddBankCardView.setOnClickListener(null);
    btnAddBankCardView = null;
    tvBankNameView.setOnClickListener(null);
    tvBankNameView = null;
    tvBankAreaView.setOnClickListener(null);
    tvBankAreaView = null;
    etBranchNameView.setOnClickListener(null);
    etBranchNameView = null;
    tvSendSmsCodeView.setOnClickListener(null);
    tvSendSmsCodeView = null;
    ivAddPhoto1View.setOnClickListener(null);
    ivAddPhoto1View = null;
    ivAddPhotoView.setOnClickListener(null);
    ivAddPhotoView = null;
    ivBranchIssueView.setOnClickListener(null);
    ivBranchIssueView = null;

    // Cleared last; this null is what the guard above checks.
    this.target = null;
  }
}
