/*
 * Puts the TiXianAct layout's title bar, two text views, amount EditText and button into the
 * activity's fields, then routes debounced button clicks to target.onViewClicked(View). Every
 * lookup is required, so a layout missing any of these ids throws IllegalStateException during
 * construction. unbind() clears the five fields and the listener, and a second call throws.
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

/**
 * Binds TiXianAct's views; btn_tixian runs onViewClicked(View).
 */
public class TiXianAct_ViewBinding<T extends TiXianAct> implements Unbinder {
  protected T target;

  /**
   * Kept separately so the listener can still be removed once target.btnTixian has been cleared.
   */
  private View btnTixianView;

  @UiThread
  public TiXianAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvTixianBalance = Utils.findRequiredViewAsType(source, R.id.tv_tixian_balance, "field 'tvTixianBalance'", TextView.class);
    target.tvTixianFrozen = Utils.findRequiredViewAsType(source, R.id.tv_tixian_frozen, "field 'tvTixianFrozen'", TextView.class);
    target.etTixianAmount = Utils.findRequiredViewAsType(source, R.id.et_tixian_amount, "field 'etTixianAmount'", EditText.class);
    // The button is first found as a plain View, so the same reference can be cast into the field,
    // stored here and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian' and method 'onViewClicked'");
    target.btnTixian = Utils.castView(view, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    btnTixianView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvTixianBalance = null;
    target.tvTixianFrozen = null;
    target.etTixianAmount = null;
    target.btnTixian = null;

    btnTixianView.setOnClickListener(null);
    btnTixianView = null;

    this.target = null;
  }
}
