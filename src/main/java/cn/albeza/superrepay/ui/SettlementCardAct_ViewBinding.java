/*
 * Fills the activity's two view fields from the inflated layout and attaches one debounced
 * listener. unbind() reverses both steps and may run only once.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

/**
 * Binds SettlementCardAct's views; tv_cancel runs supportCardClick(View).
 */
public class SettlementCardAct_ViewBinding<T extends SettlementCardAct> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can still reach the cancel view to remove its listener after target.tvCancel
   * has been set to null.
   */
  private View tvCancelView;

  @UiThread
  public SettlementCardAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'supportCardClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.supportCardClick(p0);
      }
    });
    // Only the field is set for the ListView; no listener is attached to it here.
    target.settBankcardListview = Utils.findRequiredViewAsType(source, R.id.sett_bankcard_listview, "field 'settBankcardListview'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.settBankcardListview = null;

    // Detaching the listener lets go of the target it captures.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    this.target = null;
  }
}
