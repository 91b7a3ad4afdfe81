/*
 * Drives the final step of a credit-card repayment. It shows the amount and card passed in the
 * start bundle, loads the merchant's card list, lets the user pick a paying card, collects CVV2
 * and expiry, and posts a quick-pay request. Every network call goes through rePay3HttpRequest,
 * keyed by a task number, and shares the params map and the bundle field with the click and dialog
 * handlers. When the pay reply names the HLB channel, the map is refilled from that reply and an
 * SMS dialog adds the code before the confirm task sends it. Other outcomes open TiXianSuccessAct
 * with a result key and then finish.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.CreditCardBean;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.bean.QuickPay1Bean;
import cn.albeza.superrepay.bean.QuickPay2Bean;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.CardTools;
import cn.albeza.superrepay.utils.UserData;

import com.allen.library.SuperTextView;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreditRepay3Act extends BaseActivity{

	@BindView(R.id.titleBar)
	TitleBar titleBar;
	@BindView(R.id.s_tv_pay_amount)
	SuperTextView sTvPayAmount;
	@BindView(R.id.s_tv_choose_card)
	TextView sTvChooseCard;
	@BindView(R.id.s_tv_bank_card)
	SuperTextView sTvBankCard;
	@BindView(R.id.et_validity_date)
	EditText etValidityDate;
	@BindView(R.id.et_cvv2)
	EditText etCvv2;
	@BindView(R.id.btn_confirm_pay)
	Button btnConfirmPay;
	@BindView(R.id.layout_validity_date)
	LinearLayout layoutValidityDate;
	@BindView(R.id.layout_cvv2)
	LinearLayout layoutCvv2;

	/**
	 * rePayCardNo is the card being repaid and stays fixed for the card-list request. payCardNo
	 * starts equal to it and is replaced by whichever card the user picks in onActivityResult.
	 */
	private String rePayCardNo,payCardNo;
	/**
	 * Amount text from the start bundle, shown in the amount row and sent as transAmount in the
	 * pay request.
	 */
	private String ensureAndFee;
	/**
	 * All requests share this map. Every task except 209 rebuilds it; each reply is handled by the
	 * task that sent it.
	 */
	private Map<String,String> params;
	private String orderNo;//订单号
	private String batchNo;//批次号
	/**
	 * Cards returned by task 108. It is null until a 200 reply arrives and is reset to null on a
	 * 403, which makes the card row retry the load instead of opening the picker.
	 */
	private List<CreditCardInfo> merCardListBean = null;
	/**
	 * The request code sent to SettlementCardAct; the picked card is applied only when it comes
	 * back with CARD_LIST_RESULT_CODE.
	 */
	private static final int CARD_LIST_REQUEST_CODE = 200;
	private static final int CARD_LIST_RESULT_CODE = 202;

	@Override
	public int getLayoutId() {
		return R.layout.activity_credit_repay_3;
	}

	@Override
	public void initView() {
		// Without a start bundle, batchNo, ensureAndFee and both card numbers stay null and the
		// amount row is left unset.
		if (null != bundle) {
			batchNo = bundle.getString("batch_no");
			ensureAndFee = bundle.getString("ensure_and_fee");
			rePayCardNo = bundle.getString("card_no");
			payCardNo = rePayCardNo;
			sTvBankCard.setRightString(bundle.getString("repay_card_info"));
		}
		if (!TextUtils.isEmpty(ensureAndFee)) {
			sTvPayAmount.setRightString(ensureAndFee);
		}
		// Loads the card list at once so the picker has data when the card row is tapped.
		rePay3HttpRequest(108);

	}

	@Override
	public void eventOnClick() {
		// Both fields use the same watcher type, so any edit re-runs the silent check that
		// restyles the pay button.
		etCvv2.addTextChangedListener(new MyTextWatcher());
		etValidityDate.addTextChangedListener(new MyTextWatcher());
	}

	@OnClick({R.id.s_tv_bank_card, R.id.btn_confirm_pay})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.s_tv_bank_card:
				// Opens the picker only once a card list has loaded; otherwise it toasts and asks
				// for the list again.
				if (null != merCardListBean) {
					// A new bundle replaces the start extras here, so later code that reads the
					// bundle field sees this one.
					bundle = new Bundle();
					bundle.putString("intent_flag", "flag_pay");
					bundle.putParcelableArrayList("merCardList", (ArrayList<CreditCardInfo>) merCardListBean);
					goActivityForResult(SettlementCardAct.class, bundle, CARD_LIST_REQUEST_CODE);
				} else {
					Toast.makeText(mContext, "卡加载失败，请稍后重试!", Toast.LENGTH_LONG).show();
					rePay3HttpRequest(108);
				}
				break;
			case R.id.btn_confirm_pay:
				// Flag 2 toasts the first empty field; the pay task runs only when both CVV2 and
				// expiry are filled.
				if (checkWidget(2)) {
					rePay3HttpRequest(107);
				}
				break;
		}
	}
	/**
	 * Set only by the task 208 reply. While it is false, the pay request carries CVV2 and expiry
	 * from the inputs.
	 */
	private boolean hasToken = false;

	/**
	 * Sends request taskId (107 pay, 108 card list, 208 token check, 209 SMS confirm) as a POST, so
	 * the CVV2 and expiry date travel in the body, and handles the reply by taskId.
	 */
	private void rePay3HttpRequest(final int taskId) {
		if (209 != taskId) {//快捷支付确认接口沿用已有参数
			// A fresh map from ApiUtil replaces the shared one and drops the keys left by any
			// earlier task.
			params = ApiUtil.getParams(mContext);
		}
		switch (taskId) {
			case 107://快捷支付
				showWaitDialog();
				params.put("from", "app");
				params.put("tag", String.valueOf(107));
				params.put("url", ApiUtil.QUICKPAY_URL);
				params.put("batchNo", batchNo);
				params.put("merchantNo", UserData.getUserDataInSP().getMerchant_no());
				params.put("cardNo", payCardNo);
				params.put("transAmount", ensureAndFee);
				// With a token on file the card fields are hidden and left out of the body.
				if (!hasToken) {
					params.put("cvn2", etCvv2.getText().toString().trim());
					params.put("expDate", etValidityDate.getText().toString().trim());
				}
				break;
			case 108://获取还款卡列表
				params.put("tag", String.valueOf(108));
				params.put("url", ApiUtil.CLIENT_CREDITCARDLIST_URL);
				params.put("cardNo", rePayCardNo);
				params.put("merchantNo", UserData.getUserDataInSP().getMerchant_no());
				params.put("c", "");
				break;
			case 208://判断还款卡是否有token
				params.put("tag", String.valueOf(208));
				params.put("url", ApiUtil.CARD_HAS_TOKEN_URL);
				params.put("cardNo", payCardNo);
				params.put("planNo", batchNo);
				break;
			case 209://快捷支付确认接口
				showWaitDialog();
				params.put("tag", String.valueOf(209));
				params.put("url", ApiUtil.QUICK_PAY_CONFIRM_URL);
				break;
		}
		// The url is read from the map each case filled. For 209 it is added on top of the fields
		// the 107 reply stored, and the same url is passed again as the last argument.
		OkHttpClientManager.postAsyn(params.get("url"), params, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				hideWaitDialog();
				LogUtils.d("  onError : ");
				// network_error is formatted with taskId, so the toast tells which task failed.
				showToast(String.format(getString(R.string.network_error), taskId));
			}

			@Override
			public void onResponse(String response) {
				LogUtils.d("response  : " + taskId);
				hideWaitDialog();
				try {
					Gson gson = new Gson();
					// Dispatches on the task that sent the request: the shared map may hold a later one.
					switch (taskId) {
						case 107://快捷支付
							CommonBean comBean = gson.fromJson(response, CommonBean.class);
							// Status is read first through CommonBean; only a 200 reply is parsed
							// again as QuickPay1Bean.
							if ("200".equals(comBean.getStatus())) {
								QuickPay1Bean succBean = gson.fromJson(response, QuickPay1Bean.class);
								if ("HLB".equals(succBean.getData().getAcqCode())) {//HLB通道，弹出短信验证码确认
									// The map is rebuilt here rather than in rePay3HttpRequest
									// because task 209 skips the rebuild and sends these fields,
									// plus the SMS code, as they stand.
									params = ApiUtil.getParams(mContext);
									params.put("batchNo", succBean.getData().getBatchNo());
									params.put("orderNo", succBean.getData().getOrderNo());
									params.put("cardNo", payCardNo);
									params.put("merchantNo", UserData.getUserDataInSP().getMerchant_no());
									params.put("transAmount", succBean.getData().getTransAmount());
									params.put("acqFeeRate", succBean.getData().getAcqFeeRate());
									params.put("cvn2", succBean.getData().getCvn2());
									orderNo = succBean.getData().getOrderNo();
									showSMSDialog();
								} else {
									// This reuses the current bundle field, so the success screen
									// also receives any extras that bundle already holds.
									bundle.putInt("tixian_repay_key", 1);
									bundle.putString("order_no", succBean.getData().getOrderNo());
									goActivity(TiXianSuccessAct.class, bundle);
									finish();
								}

							} else {
								QuickPay2Bean quickPayBean = gson.fromJson(response, QuickPay2Bean.class);
								String failMsg;
								// Prefers the top-level msg and falls back to data.resMsg; for
								// example, an empty msg with resMsg set shows the resMsg text.
								if (!TextUtils.isEmpty(quickPayBean.getMsg())) {
									failMsg = quickPayBean.getMsg();
								} else {
									failMsg = quickPayBean.getData().getResMsg();
								}
								bundle = new Bundle();
								bundle.putInt("tixian_repay_key", 2);
								bundle.putString("fail_msg", failMsg);
								goActivity(TiXianSuccessAct.class, bundle);
								finish();
							}
							break;
						case 108://获取还款卡列表
							CreditCardBean tempCardListBean = gson.fromJson(response, CreditCardBean.class);
							if ("200".equals(tempCardListBean.getStatus())) {
								merCardListBean = tempCardListBean.getData();
							} else if ("403".equals(tempCardListBean.getStatus())) {
								merCardListBean = null;
							}
							break;
						case 208://判断还款卡是否有token
							CommonBean bean = gson.fromJson(response, CommonBean.class);
							// Only status 200 counts as having a token; any other status shows
							// both input rows again.
							hasToken = "200".equals(bean.getStatus());
							if (hasToken) {//有token就隐藏过期时间和cvv2框
								layoutCvv2.setVisibility(View.GONE);
								layoutValidityDate.setVisibility(View.GONE);
							} else {
								layoutCvv2.setVisibility(View.VISIBLE);
								layoutValidityDate.setVisibility(View.VISIBLE);
							}
							break;
						case 209://快捷支付确认接口
							CommonBean commonBean1 = gson.fromJson(response, CommonBean.class);
							// A fresh bundle, so the result screen gets only the outcome key and
							// either the order number or the failure text.
							bundle = new Bundle();
							if ("200".equals(commonBean1.getStatus())) {
								bundle.putInt("tixian_repay_key", 1);
								// orderNo was saved from the 107 reply because the confirm reply
								// is not read for it.
								bundle.putString("order_no", orderNo);
							} else {
								QuickPay2Bean quickPayBean = gson.fromJson(response, QuickPay2Bean.class);
								String failMsg;
								if (!TextUtils.isEmpty(quickPayBean.getMsg())) {
									failMsg = quickPayBean.getMsg();
								} else {
									failMsg = quickPayBean.getData().getResMsg();
								}
								bundle.putInt("tixian_repay_key", 2);
								bundle.putString("fail_msg", failMsg);
							}
							goActivity(TiXianSuccessAct.class, bundle);
							finish();
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(String.format(getString(R.string.exception_getdata), taskId));
				}
			}
		}, params.get("url"));
	}

	private void showSMSDialog() {
		final CustomDialog dialog = new CustomDialog(mContext);
		LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.layout_sms_code, null);
		final EditText edit = (EditText) layout.findViewById(R.id.et_sms_code);
		dialog.setTitles("提示")
				.setView(layout)
				.setDismissOnclick(false)
				.setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				})
				.setPositiveButton(getString(R.string.dialog_ok), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String code = edit.getText().toString().trim();
						// An empty code only toasts. The dialog is dismissed just after a code is
						// added and task 209 is sent.
						if (TextUtils.isEmpty(code)) {
							showToast(getString(R.string.activate_msg));
						} else {
							// validateCode joins the map filled by the 107 reply, which task 209
							// sends without rebuilding.
							params.put("validateCode", code);
							rePay3HttpRequest(209);
							dialog.dismiss();
						}
					}
				});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 请求码和返回码
		if (CARD_LIST_REQUEST_CODE == requestCode && null != data) {
			switch (resultCode) {
				case CARD_LIST_RESULT_CODE:
					CreditCardInfo info = data.getExtras().getParcelable("merCardBean");
					// Builds the label as short bank name, " | 尾号", the last four account digits,
					// a space and the starred holder name. For example, an account ending 6789
					// gives 尾号6789; substring needs at least four characters.
					StringBuffer tempCard = new StringBuffer(CardTools.getSimpleBankName(info.getBank_name()));
					tempCard.append(" | ").append("尾号")
							.append(info.getAccount_no().substring(info.getAccount_no().length() - 4))
							.append(" ")
							.append(CardTools.hideNameWithStar(info.getAccount_name()));
					// Only payCardNo changes, so later card-list loads still use the card being
					// repaid.
					payCardNo = info.getCard_no();
					sTvBankCard.setRightString(tempCard);
					break;
			}
		}
	}
	/**
	 * Returns true only when both CVV2 and expiry are non-blank after trimming. CVV2 is checked
	 * first, so with both empty only the CVV2 toast shows; flag 1 checks silently and any other
	 * value toasts.
	 */
	private boolean checkWidget(int flag) {
		boolean isSuccess = false;
		if (TextUtils.isEmpty(etCvv2.getText().toString().trim())) {
			if (1 != flag) {
				showToast(getString(R.string.input_cvv2));
			}
		} else if (TextUtils.isEmpty(etValidityDate.getText().toString().trim())) {
			if (1 != flag) {
				showToast(getString(R.string.input_validity_date));
			}
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}
	class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Changes only the button background; taps are still validated in onViewClicked.
			if (checkWidget(1)) {
				btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_bg_select);
			} else {
				btnConfirmPay.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
			}
		}
	}
}
