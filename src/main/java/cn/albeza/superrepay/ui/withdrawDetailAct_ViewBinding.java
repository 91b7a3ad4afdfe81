/*
 * Copies the title bar, the WaterDropListView and the no-data TextView from the inflated layout
 * into withdrawDetailAct's fields; unbind() sets those three back to null. Nothing else is wired,
 * so there is no listener to detach.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

import com.ralmemex.android.view.TitleBar;

import medusa.theone.waterdroplistview.view.WaterDropListView;

/**
 * Binds withdrawDetailAct's view fields by id.
 */
public class withdrawDetailAct_ViewBinding<T extends withdrawDetailAct> implements Unbinder {
  protected T target;

  @UiThread
  public withdrawDetailAct_ViewBinding(T target, View source) {
    // Holding target is also the once-only guard: unbind() nulls it last, so a repeat call finds
    // null and throws.
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.lvWithdrawDetail = Utils.findRequiredViewAsType(source, R.id.lv_withdraw_detail, "field 'lvWithdrawDetail'", WaterDropListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.lvWithdrawDetail = null;
    target.tvNoData = null;

    this.target = null;
  }
}
