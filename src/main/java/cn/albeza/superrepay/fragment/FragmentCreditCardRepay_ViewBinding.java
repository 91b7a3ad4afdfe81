/*
 * ButterKnife binding for FragmentCreditCardRepay: the constructor fills the title bar, tab
 * indicator and pager fields from the inflated view, and unbind clears them.
 */
package cn.albeza.superrepay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.view.SimpleViewPagerIndicator;

import com.ralmemex.android.view.TitleBar;

public class FragmentCreditCardRepay_ViewBinding<T extends FragmentCreditCardRepay> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentCreditCardRepay_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has another type, so
    // the layout must keep all three ids.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.books_tabs, "field 'mIndicator'", SimpleViewPagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.books_pager, "field 'mViewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.mIndicator = null;
    target.mViewPager = null;

    this.target = null;
  }
}
