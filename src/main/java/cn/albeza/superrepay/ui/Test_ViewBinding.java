/*
 * Fills Test's text view and edit text fields from the inflated layout and sends debounced clicks
 * on the text view to the activity. unbind() must follow exactly once to drop the fields and the
 * listener.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

/**
 * Binds Test's views; tv_test runs onViewClicked(View).
 */
public class Test_ViewBinding<T extends Test> implements Unbinder {
  protected T target;

  /**
   * Keeps the clickable view itself, because unbind() nulls target.tvTest before it removes the
   * listener from this one.
   */
  private View tvTestView;

  @UiThread
  public Test_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
    target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
    tvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound after the click wiring; the order does not matter, because each lookup is independent
    // of the others.
    target.etTest = Utils.findRequiredViewAsType(source, R.id.et_test, "field 'etTest'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTest = null;
    target.etTest = null;

    tvTestView.setOnClickListener(null);
    tvTestView = null;

    this.target = null;
  }
}
