/*
 * Binds NoticeAct's title bar, notice list and no-data text from a root view and clears them again
 * on unbind. The target reference is its only state and marks whether the bindings are live.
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

public class NoticeAct_ViewBinding<T extends NoticeAct> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id under source and casts the view to the given class.
    // The quoted field name is used in the error raised when a view is missing.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.noticeListview = Utils.findRequiredViewAsType(source, R.id.notice_listview, "field 'noticeListview'", WaterDropListView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'txtNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.noticeListview = null;
    target.txtNoData = null;

    this.target = null;
  }
}
