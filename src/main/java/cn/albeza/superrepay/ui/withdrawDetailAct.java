/*
 * Shows the merchant's withdrawal history as a paged list with pull-to-refresh and load-more.
 * pageNum selects the page to fetch: refresh resets it to 1, load-more raises it only when the
 * last response reported another page, and a failed later page lowers it back. Page 1 replaces the
 * adapter's rows and later pages append to them. isNextPage from each successful response controls
 * the footer and whether load-more goes on.
 */
package cn.albeza.superrepay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.adapter.withdrawDetailAdapter;
import cn.albeza.superrepay.bean.WithdrawDetailInfo;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.OkHttpManagerBuilder;
import cn.albeza.superrepay.utils.UserData;

import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import medusa.theone.waterdroplistview.view.WaterDropListView;

public class withdrawDetailAct extends BaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.lv_withdraw_detail)
    WaterDropListView lvWithdrawDetail;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    private withdrawDetailAdapter withdrawDetailAdapter;
    /**
     * Set from each successful response's nextPage field, and true only when that field equals
     * "1". It gates load-more.
     */
    private boolean isNextPage = false;
    /**
     * One-based page index sent as pageNum. It is raised before the request, so a failed request
     * has to lower it again.
     */
    private int pageNum = 1;
    /**
     * One map is reused for every request and cleared first, so no parameters carry over between
     * pages.
     */
    private Map<String, String> mParams = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    public void initView() {
        titlebar.setLeftText("返回");
        withdrawDetailAdapter = new withdrawDetailAdapter(mContext);
        lvWithdrawDetail.setAdapter(withdrawDetailAdapter);
        getAppWithdrawHisListHttp();
    }

    private void getAppWithdrawHisListHttp() {
        mParams.clear();
        // The merchant number comes from the stored user data.
        mParams.put("merchantNo", UserData.getUserDataInSP().getMerchant_no());
        mParams.put("pageNum", String.valueOf(pageNum));
        showWaitDialog();
        // The request is tagged "304", and its result is parsed into WithdrawDetailInfo using the
        // type from getType.
        new OkHttpManagerBuilder.Builder<WithdrawDetailInfo>()
                .requestPath(ApiUtil.GET_APPWITHDRAWHISLIST_URL)
                .setTag("304")
                .setParams(mParams)
                .setResultCallBack(new OkHttpManagerBuilder.ResultCallBack<WithdrawDetailInfo>() {
                    @Override
                    public void onSucceed(Object tag, WithdrawDetailInfo result) {
                        hideWaitDialog();
                        // TextUtils.equals accepts a null nextPage, and null counts as no further
                        // page.
                        if (TextUtils.equals(result.getData().getNextPage(), "1")) {
                            isNextPage = true;
                        } else {
                            isNextPage = false;
                        }
                        // The list footer shows only while another page is available.
                        lvWithdrawDetail.isShowFooterView(isNextPage);
                        List<WithdrawDetailInfo.DataBeanX.DataBean> detailList = result.getData().getData();
                        if (detailList != null && detailList.size() > 0) {
                            // After a refresh, pageNum is 1 and setList replaces every row. A
                            // load-more to page 2 calls addAll, so the first page's rows stay
                            // above the new ones.
                            if (pageNum == 1) {  //第一页
                                withdrawDetailAdapter.setList(detailList);
                            } else {  //更多
                                withdrawDetailAdapter.addAll(detailList);
                            }
                        } else if (pageNum == 1) {
                            // An empty first page shows the no-data view. An empty later page
                            // keeps the rows already shown.
                            showNoDataView();
                        }
                    }

                    @Override
                    public void onFailure(Object tag, String msg) {
                        hideWaitDialog();
                        showToast(msg);
                        // A failed later page keeps the rows shown and is asked for again on the
                        // next load-more. Only a failure with no rows shows the no-data view.
                        if (pageNum > 1) {
                            pageNum--;
                        } else if (withdrawDetailAdapter.getCount() == 0) {
                            showNoDataView();
                        }
                    }

                    @Override
                    public Type getType() {
                        // The anonymous TypeToken subclass keeps the full generic type, so the
                        // builder can parse the response into it.
                        return new TypeToken<WithdrawDetailInfo>() {
                        }.getType();
                    }
                })
                .build()
                .start();
    }

    /**
     * Hides the list and shows the empty-data message in its place.
     */
    private void showNoDataView() {
        tvNoData.setVisibility(View.VISIBLE);
        lvWithdrawDetail.setVisibility(View.GONE);
    }

    @Override
    public void eventOnClick() {
        // Load-more must be enabled for onLoadMore to be called.
        lvWithdrawDetail.setPullLoadEnable(true);
        lvWithdrawDetail.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh always starts over at page 1, however many pages were loaded before.
                pageNum = 1;
                getAppWithdrawHisListHttp();
                // The refresh indicator stops as soon as the request is started, not when it
                // returns.
                lvWithdrawDetail.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                if (isNextPage) {
                    pageNum++;
                    getAppWithdrawHisListHttp();
                } else {
                    // When the last response reported no further page, pageNum stays the same and
                    // only the last-page toast appears.
                    showToast("已经是最后一页了");
                }
                // The load-more indicator likewise stops right away, whether or not a request was
                // sent.
                lvWithdrawDetail.stopLoadMore();
            }
        });
    }

}
