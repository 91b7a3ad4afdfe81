/*
 * Butter Knife binding that puts the title bar, the WaterDropListView of orders and the no-data
 * text view into OrderDetailAct by id, with no click listeners. The constructor throws if any of
 * the three ids is missing or has another type. unbind nulls all three and throws on a second
 * call.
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
 * Binds OrderDetailAct's view fields by id.
 */
public class OrderDetailAct_ViewBinding<T extends OrderDetailAct> implements Unbinder {
  protected T target;

  @UiThread
  public OrderDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    // Typed as WaterDropListView, so the layout must use that class for lv_order_detail or the
    // type check fails.
    target.lvOrderDetail = Utils.findRequiredViewAsType(source, R.id.lv_order_detail, "field 'lvOrderDetail'", WaterDropListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.lvOrderDetail = null;
    target.tvNoData = null;

    // Nulling target last makes a repeated unbind fail at the guard instead of clearing the fields
    // twice.
    this.target = null;
  }
}
