/*
 * Shows the user's cards on two swipeable pages, credit cards first and debit cards second, under
 * a tab strip whose titles carry each count. initView wires the indicator, the two child fragments
 * and the pager. getCardInfoHttp then posts the merchant number, parses the reply with Gson,
 * pushes each list to its page and rewrites the tab titles. A fetch starts whenever the fragment
 * becomes visible and on eventOnClick, so the counts shown come from the latest successful reply.
 */
package cn.albeza.superrepay.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.CardInfoBean;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.bean.DepositCardInfo;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.UserData;
import cn.albeza.superrepay.view.SimpleViewPagerIndicator;

import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseFragment;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Map;

/**
 * 页面：还款
 * 通过viewpager切换信用卡和储蓄卡列表
 */
public class FragmentCreditCardRepay extends BaseFragment {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.books_tabs)
    SimpleViewPagerIndicator mIndicator;
    @BindView(R.id.books_pager)
    ViewPager mViewPager;

    /**
     * Titles start with zero counts and each successful reply overwrites them in place. Their
     * length sets both the page count returned by the adapter and the size of mFragments.
     */
    private String[] mTitles = new String[]{"我的信用卡(0)", "我的储蓄卡(0)"};
    private BaseFragment[] mFragments = new BaseFragment[mTitles.length];
    private FragmentPagerAdapter mAdapter;

    /**
     * These hold the last card lists from the server; each successful reply replaces them rather
     * than merging.
     */
    private List<CreditCardInfo> creditCardInfoList;
    private List<DepositCardInfo> depositCardInfoList;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_credit_card_repay;
    }

    @Override
    public void initView() {
        mIndicator.setIndicatorColor(R.color.text_red_color_nor);
        mIndicator.setColorTextHighlightcolor(R.color.text_red_color_nor);
        mIndicator.setColorTextNormal(R.color.gray_text_color_6);
        mIndicator.setTitles(mTitles);

        // Index order matters here: the response handler casts slot 0 to FragmentMyCreditCard and
        // slot 1 to FragmentMyDepositCard.
        mFragments[0] = new FragmentMyCreditCard();
        mFragments[1] = new FragmentMyDepositCard();

        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        };

        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);
    }


    @Override
    public void eventOnClick() {
        getCardInfoHttp();
    }

    @Override
    public void onNetChange(int netType) {

    }


    private void getCardInfoHttp() {
        showWaitDialog();
        final Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("merchantNo", UserData.getUserDataInSP().getMerchant_no());

        OkHttpClientManager.postAsyn(ApiUtil.card_info_url, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The wait dialog opened at the start of the fetch is closed on both paths, before
                // any parsing.
                hideWaitDialog();
                LogUtils.d("getCardInfo  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.card_info_tag));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    CardInfoBean cardInfoBean = new Gson().fromJson(response, CardInfoBean.class);
                    // Status is compared as a string. Any other value shows the server's msg and
                    // leaves titles and lists as they were. Example: a reply with 3 credit cards
                    // and 1 debit card sets the titles to 我的信用卡(3) and 我的储蓄卡(1).
                    if ("200".equals(cardInfoBean.getStatus())) {
                        creditCardInfoList = cardInfoBean.getData().getCreditCardList();
                        depositCardInfoList = cardInfoBean.getData().getDebitCardList();

                        int creditSize = cardInfoBean.getData().getCreditCardList().size();
                        int depositSize = cardInfoBean.getData().getDebitCardList().size();

                        mTitles[0] = "我的信用卡(" + creditSize + ")";
                        mTitles[1] = "我的储蓄卡(" + depositSize + ")";
                        mIndicator.setTitles(mTitles);

                        ((FragmentMyCreditCard) mFragments[0]).onDataChange(creditCardInfoList);
                        ((FragmentMyDepositCard) mFragments[1]).onDataChange(depositCardInfoList);

                    } else {
                        showToast(cardInfoBean.getMsg());
                    }
                } catch (Exception e) {
                    // A malformed body, or a null data object or list, lands here and shows the
                    // exception_getdata message instead of network_error.
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.card_info_tag));
                }
            }
        }, ApiUtil.reg_url);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {  //fragment当前可见
            getCardInfoHttp();
        }
    }
}
