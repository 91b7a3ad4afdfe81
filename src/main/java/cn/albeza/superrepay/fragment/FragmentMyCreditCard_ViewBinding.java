/*
 * Butter Knife binding: the constructor looks up lv_credit_card in the given root view and assigns
 * it to the fragment's lvCreditCard, failing if the view is missing or is not a ListView. unbind
 * clears that field and may run only once.
 */
package cn.albeza.superrepay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

/**
 * Binds FragmentMyCreditCard's card list.
 */
public class FragmentMyCreditCard_ViewBinding<T extends FragmentMyCreditCard> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMyCreditCard_ViewBinding(T target, View source) {
    this.target = target;

    target.lvCreditCard = Utils.findRequiredViewAsType(source, R.id.lv_credit_card, "field 'lvCreditCard'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvCreditCard = null;

    // Dropping the target lets the fragment be collected even if this binder is kept.
    this.target = null;
  }
}
