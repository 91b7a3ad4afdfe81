/*
 * Binds ActivateBeforeAct's title bar field and routes debounced clicks on the activate button to
 * its no-argument activateClick(). The button has no field in the activity, so its view is kept
 * here only so unbind() can remove the listener. unbind() clears both and throws if called again.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

import com.ralmemex.android.view.TitleBar;

public class ActivateBeforeAct_ViewBinding<T extends ActivateBeforeAct> implements Unbinder {
  protected T target;

  private View btnActivateView;

  @UiThread
  public ActivateBeforeAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    // Only the method is named in the error text, because this view is bound to no field.
    view = Utils.findRequiredView(source, R.id.btn_activate, "method 'activateClick'");
    btnActivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;

    btnActivateView.setOnClickListener(null);
    btnActivateView = null;

    this.target = null;
  }
}
