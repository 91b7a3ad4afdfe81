/*
 * Looks up the title bar, the WaterDropListView and the no-data text in the inflated root view and
 * stores each in the activity's field. unbind() later sets the same three fields back to null. No
 * click listeners are attached, so unbinding only releases references.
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
 * Binds RepaymentRecordAct's view fields by id.
 */
public class RepaymentRecordAct_ViewBinding<T extends RepaymentRecordAct> implements Unbinder {
  protected T target;

  @UiThread
  public RepaymentRecordAct_ViewBinding(T target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.lvRepaymentDetail = Utils.findRequiredViewAsType(source, R.id.lv_repayment_detail, "field 'lvRepaymentDetail'", WaterDropListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, because the first call sets target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebar = null;
    target.lvRepaymentDetail = null;
    target.tvNoData = null;

    this.target = null;
  }
}
