/*
 * Wires CreditRepay3Act's annotated fields to views found by id in the source view, and routes
 * taps on the bank card row and the pay button to onViewClicked through debouncing listeners. The
 * constructor does every lookup at once and fails for any required id that is missing. unbind
 * reverses this by nulling each field, clearing both listeners and dropping the target, so a
 * second unbind throws.
 */
package cn.albeza.superrepay.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.albeza.superrepay.R;

import com.allen.library.SuperTextView;
import com.ralmemex.android.view.TitleBar;

public class CreditRepay3Act_ViewBinding<T extends CreditRepay3Act> implements Unbinder {
	protected T target;

	/**
	 * Kept so that unbind can remove the click listeners it attached.
	 */
	private View sTvBankCardView;
	private View btnConfirmPayView;

	@UiThread
	public CreditRepay3Act_ViewBinding(final T target, View source) {
		this.target = target;

		target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
		target.sTvPayAmount = Utils.findRequiredViewAsType(source, R.id.s_tv_pay_amount, "field 'sTvPayAmount'", SuperTextView.class);
		target.sTvChooseCard = Utils.findRequiredViewAsType(source, R.id.s_tv_choose_card, "field 'sTvChooseCard'", TextView.class);
		// This view is both a bound field and the click source, so it is looked up once and then
		// cast separately.
		View view = Utils.findRequiredView(source, R.id.s_tv_bank_card, "field 'sTvBankCard' and method 'onViewClicked'");
		target.sTvBankCard = Utils.castView(view, R.id.s_tv_bank_card, "field 'sTvBankCard'", SuperTextView.class);
		sTvBankCardView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.etValidityDate = Utils.findRequiredViewAsType(source, R.id.et_validity_date, "field 'etValidityDate'", EditText.class);
		target.etCvv2 = Utils.findRequiredViewAsType(source, R.id.et_cvv2, "field 'etCvv2'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay' and method 'onViewClicked'");
		target.btnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
		btnConfirmPayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.layoutValidityDate = Utils.findRequiredViewAsType(source, R.id.layout_validity_date, "field 'layoutValidityDate'", LinearLayout.class);
		target.layoutCvv2 = Utils.findRequiredViewAsType(source, R.id.layout_cvv2, "field 'layoutCvv2'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// target is nulled at the end of unbind, so this guard makes a repeated call fail instead
		// of touching cleared views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleBar = null;
		target.sTvPayAmount = null;
		target.sTvChooseCard = null;
		target.sTvBankCard = null;
		target.etValidityDate = null;
		target.etCvv2 = null;
		target.btnConfirmPay = null;
		target.layoutValidityDate = null;
		target.layoutCvv2 = null;

		// Listeners are cleared before the references are dropped, so these views no longer call
		// into the activity.
		sTvBankCardView.setOnClickListener(null);
		sTvBankCardView = null;
		btnConfirmPayView.setOnClickListener(null);
		btnConfirmPayView = null;

		this.target = null;
	}
}
