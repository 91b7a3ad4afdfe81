/*
 * Binds SupporCardAct's cancel icon and bank list to views found in the given root. Icon taps go
 * to supportCardClick, with the tapped view, through a debouncing listener. unbind clears both
 * fields and the listener, and throws if called a second time.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

public class SupporCardAct_ViewBinding<T extends SupporCardAct> implements Unbinder {
  protected T target;

  private View ivCancelView;

  @UiThread
  public SupporCardAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'supportCardClick'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    // Kept so that unbind can remove the listener after the target's icon field has been nulled.
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that supportCardClick can switch on its id.
        target.supportCardClick(p0);
      }
    });
    target.bankcardListview = Utils.findRequiredViewAsType(source, R.id.bankcard_listview, "field 'bankcardListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCancel = null;
    target.bankcardListview = null;

    ivCancelView.setOnClickListener(null);
    ivCancelView = null;

    this.target = null;
  }
}
