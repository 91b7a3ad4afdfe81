/*
 * ButterKnife binder that fills WelcomeAct's constraintLayout from the main_layout id and clears
 * it on unbind. A second unbind call throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

public class WelcomeAct_ViewBinding<T extends WelcomeAct> implements Unbinder {
  /**
   * unbind sets this to null, and a null here means the bindings were already cleared.
   */
  protected T target;

  @UiThread
  public WelcomeAct_ViewBinding(T target, View source) {
    this.target = target;

    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.constraintLayout = null;

    this.target = null;
  }
}
