/*
 * Builds the personal centre page: name and merchant number from UserData, a four-item menu grid
 * that opens activities, a banner area, and available and frozen balances. A single method,
 * meSendHttpRequest, serves both network calls; its taskId picks the URL and parameters, and later
 * picks how the reply is parsed. Banner ads load once from initView, starting from a single empty
 * placeholder banner, while balances reload each time the fragment becomes visible. The withdraw
 * button hands the last loaded balance strings to TiXianAct.
 */
package cn.albeza.superrepay.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.adapter.SaleAdvAdapter;
import cn.albeza.superrepay.adapter.ShopGirdAdapter;
import cn.albeza.superrepay.bean.AccInfoBean;
import cn.albeza.superrepay.model.BannerInfo;
import cn.albeza.superrepay.model.ShopInfo;
import cn.albeza.superrepay.ui.NoticeAct;
import cn.albeza.superrepay.ui.OrderDetailAct;
import cn.albeza.superrepay.ui.SettingAct;
import cn.albeza.superrepay.ui.TiXianAct;
import cn.albeza.superrepay.ui.withdrawDetailAct;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.CardTools;
import cn.albeza.superrepay.utils.UserData;
import cn.albeza.superrepay.view.CustomDisplayView;
import cn.albeza.superrepay.view.ScrollGridView;

import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseFragment;
import com.ralmemex.android.util.MathUtil;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentMe extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_myicon)
    TextView tvMyicon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rl_my_name)
    RelativeLayout rlMyName;
    @BindView(R.id.btn_tixian)
    Button btnTixian;
    @BindView(R.id.rl_balance)
    RelativeLayout rlBalance;
    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;
    @BindView(R.id.tv_my_frozen)
    TextView tvMyFrozen;
    @BindView(R.id.gv_my_shop)
    ScrollGridView gvMyShop;
    @BindView(R.id.shop_rl_banner)
    RelativeLayout shopRlBanner;
    Unbinder unbinder;
    private List<ShopInfo> datas;
    private ShopGirdAdapter gridAdapter;
    private SaleAdvAdapter adapter;
    private CustomDisplayView displayView;
    private Bundle bundle;
    private Intent mIntent;
    /**
     * Balance strings default to 0.00 and keep that value until a balance reply with status 200
     * arrives; the withdraw button sends whatever they hold.
     */
    private String strAvaliBalance = "0.00";
    private String strFreezeAmount = "0.00";
    /**
     * This map is shared between calls to meSendHttpRequest; each call replaces it with a fresh
     * map from ApiUtil.getParams.
     */
    private Map<String, String> params;
    private ShopInfo shopInfo;


    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView() {
        titleBar.setTitleText("个人中心");
        // Name and number are set only when UserData holds a non-empty value; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(UserData.getInstance().getUser_name())) {
            tvName.setText(CardTools.hideNameWithStar(UserData.getInstance().getUser_name()));
        }
        if (!TextUtils.isEmpty(UserData.getInstance().getMerchant_no())) {
            tvNumber.setText("编号:" + UserData.getInstance().getMerchant_no());
        }
        datas = new ArrayList<>();
        // Item labels come from string resources, and onItemClick matches on that displayed text,
        // so these resources must equal the literals there.
        datas.add(new ShopInfo(getString(R.string.order_details), R.drawable.order_details_selector));
        datas.add(new ShopInfo(getString(R.string.presentation_details), R.drawable.tixian_tocash_selector));
        datas.add(new ShopInfo(getString(R.string.system_announcement), R.drawable.system_notice_selector));
        datas.add(new ShopInfo(getString(R.string.system_setting), R.drawable.system_set_selector));
        gridAdapter = new ShopGirdAdapter(getContext());
        gridAdapter.addAll(datas);
        gvMyShop.setAdapter(gridAdapter);
        gvMyShop.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvMyShop.setOnItemClickListener(this);
        // A single banner entry with empty URLs and name fills the banner area until the ad reply
        // arrives.
        List<BannerInfo.DataBeanX.DataBean> tempBannerList = new ArrayList<>();
        BannerInfo.DataBeanX.DataBean oneData = new BannerInfo.DataBeanX.DataBean();
        oneData.setHttpUrl("");
        oneData.setImageUrl("");
        oneData.setBannerName("");
        tempBannerList.add(oneData);
        initBanner(tempBannerList);
        // Ads (GUANG_GAO_TAG) load once here. The balance (MERCHANT_ACCINFO_TAG) loads each time
        // the page becomes visible.
        meSendHttpRequest(ApiUtil.GUANG_GAO_TAG);
    }

    @Override
    public void eventOnClick() {

    }

    @Override
    public void onNetChange(int netType) {

    }

    @OnClick(R.id.btn_tixian)
    void fragmentMyClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tixian:
                // TiXianAct receives the balances under the keys strAvaliBalance and
                // strFreezeAmount, as formatted strings rather than numbers.
                bundle = new Bundle();
                bundle.putString("strAvaliBalance", strAvaliBalance);
                bundle.putString("strFreezeAmount", strFreezeAmount);
                mIntent = new Intent();
                mIntent.setClass(mContext, TiXianAct.class);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Dispatch goes by the item's name string, not by position; a name that matches none of
        // the four cases does nothing.
        shopInfo = (ShopInfo) adapterView.getAdapter().getItem(position);
        switch (shopInfo.getName()) {
            case "订单详情":
                goActivity(OrderDetailAct.class);
                break;
            case "提现明细":
                goActivity(withdrawDetailAct.class);
                break;
            case "系统公告":
                goActivity(NoticeAct.class);
                break;
            case "系统设置":
                goActivity(SettingAct.class);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {  //fragment当前可见
            // This runs each time the page is switched back to, so the balance is refreshed every
            // time it is shown.
            meSendHttpRequest(ApiUtil.MERCHANT_ACCINFO_TAG);
        }
    }


    /**
     * Each call creates a new SaleAdvAdapter and CustomDisplayView and appends the view to
     * shopRlBanner. Views added by earlier calls stay in the layout, so after a successful ad
     * reply the placeholder view is still there alongside the new one.
     */
    private void initBanner(List<BannerInfo.DataBeanX.DataBean> bannerDatas) {
        adapter = new SaleAdvAdapter(getContext());
        adapter.setDatas(bannerDatas);
        displayView = new CustomDisplayView(getContext());
        displayView.setAdapter(adapter);
        shopRlBanner.addView(displayView);
    }


    /**
     * taskId MERCHANT_ACCINFO_TAG fetches the merchant balance and GUANG_GAO_TAG fetches banner
     * ads. Any other value puts no "url" into params.
     */
    private void meSendHttpRequest(final int taskId) {
        // The map is built before the switch, and the URL is read back from it under the key url,
        // which also travels as a request parameter.
        params = ApiUtil.getParams(mContext);
        switch (taskId) {
            case ApiUtil.MERCHANT_ACCINFO_TAG:  //获取商户余额信息
                params.put("tag", String.valueOf(ApiUtil.MERCHANT_ACCINFO_TAG));
                params.put("url", ApiUtil.MERCHANT_ACCINFO_URL);
                params.put("merNo", UserData.getInstance().getMerchant_no());
                params.put("c", "");
                break;
            case ApiUtil.GUANG_GAO_TAG:
                params.put("tag", String.valueOf(ApiUtil.GUANG_GAO_TAG));
                params.put("url", ApiUtil.GUANG_GAO_URL);
                params.put("merchantNo", UserData.getInstance().getMerchant_no());
                params.put("agentNo", UserData.getInstance().getAgent_no());
                break;
        }
        OkHttpClientManager.getAsyn(params.get("url"), params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // onError formats network_error with the numeric taskId, so the message shows
                // which of the two requests failed.
                hideWaitDialog();
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), taskId));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                try {
                    // The callback dispatches on the task that sent the request: params may hold a later one.
                    switch (taskId) {
                        case ApiUtil.MERCHANT_ACCINFO_TAG:
                            AccInfoBean accInfoBean = new Gson().fromJson(response, AccInfoBean.class);
                            if ("200".equals(accInfoBean.getStatus())) {
                                // Only the first entry of data is read; an empty list throws and
                                // is caught below with no message shown.
                                AccInfoBean.DataBean dataBean = accInfoBean.getData().get(0);
                                double avaliBalance = dataBean.getAvaliBalance();
                                double freezeAmount = dataBean.getFreezeAmount();

                                // Both amounts go from double to String to MathUtil.twoNumber, and
                                // the result is both shown and kept for the withdraw bundle.
                                strAvaliBalance = MathUtil.twoNumber(String.valueOf(avaliBalance));
                                strFreezeAmount = MathUtil.twoNumber(String.valueOf(freezeAmount));

                                tvMyBalance.setText(strAvaliBalance);
                                tvMyFrozen.setText(strFreezeAmount);
                                LogUtils.d("strAvaliBalance:" + strAvaliBalance + "  strFreezeAmount:" + strFreezeAmount);
                            }
                            break;
                        case ApiUtil.GUANG_GAO_TAG:
                            BannerInfo bannerInfo = new Gson().fromJson(response, BannerInfo.class);
                            // A status other than 200 leaves the placeholder banner as the only
                            // content.
                            if ("200".equals(bannerInfo.getStatus())) {
                                List<BannerInfo.DataBeanX.DataBean> banList = bannerInfo.getData().getData();
                                initBanner(banList);
                            }
                            break;

                    }
                } catch (Exception e) {
                    // Parse failures are only printed; unlike onError, no toast reaches the user.
                    e.printStackTrace();
                }
            }
        }, params.get("url"));
    }
}
