/*
 * ButterKnife binding for FragmentMe: the constructor fills each view field from the inflated
 * layout and attaches the withdraw button's click handler, and unbind undoes both. It needs the
 * inflated source view, and unbind can succeed only once per instance.
 */
package cn.albeza.superrepay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.view.ScrollGridView;

import com.ralmemex.android.view.TitleBar;

public class FragmentMe_ViewBinding<T extends FragmentMe> implements Unbinder {
  protected T target;

  /**
   * Kept separately from target.btnTixian so unbind can still detach the listener after the
   * target's fields are nulled.
   */
  private View btnTixianView;

  @UiThread
  public FragmentMe_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvMyicon = Utils.findRequiredViewAsType(source, R.id.tv_myicon, "field 'tvMyicon'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.rlMyName = Utils.findRequiredViewAsType(source, R.id.rl_my_name, "field 'rlMyName'", RelativeLayout.class);
    View view;
    // The button is looked up once as a plain View, then cast to Button, so the same object gets
    // both the field and the listener; a missing id or a non-Button view throws.
    view = Utils.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian' and method 'fragmentMyClick'");
    target.btnTixian = Utils.castView(view, R.id.btn_tixian, "field 'btnTixian'", Button.class);
    btnTixianView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted after the first one
    // runs, so a quick double tap starts TiXianAct only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fragmentMyClick(p0);
      }
    });
    target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", RelativeLayout.class);
    target.tvMyBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_balance, "field 'tvMyBalance'", TextView.class);
    target.tvMyFrozen = Utils.findRequiredViewAsType(source, R.id.tv_my_frozen, "field 'tvMyFrozen'", TextView.class);
    target.gvMyShop = Utils.findRequiredViewAsType(source, R.id.gv_my_shop, "field 'gvMyShop'", ScrollGridView.class);
    target.shopRlBanner = Utils.findRequiredViewAsType(source, R.id.shop_rl_banner, "field 'shopRlBanner'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.tvMyicon = null;
    target.tvName = null;
    target.tvNumber = null;
    target.rlMyName = null;
    target.btnTixian = null;
    target.rlBalance = null;
    target.tvMyBalance = null;
    target.tvMyFrozen = null;
    target.gvMyShop = null;
    target.shopRlBanner = null;

    // The anonymous listener holds the fragment through the captured target, so removing it
    // releases that reference.
    btnTixianView.setOnClickListener(null);
    btnTixianView = null;

    this.target = null;
  }
}
