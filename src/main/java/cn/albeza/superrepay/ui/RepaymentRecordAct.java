/*
 * Shows a paged list of repayment order details for one batch number taken from the launch bundle.
 * initView attaches the adapter and loads page 1. Pull-to-refresh resets pageNum to 1, and
 * load-more advances it only while the last response flagged another page. Each load sends batchNo
 * and pageNum through the shared mParams map. The callback either replaces the rows (page 1) or
 * appends to them, and the nextPage flag from the response drives both the footer and the next
 * load-more.
 */
package cn.albeza.superrepay.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.adapter.RepaymentInfoAdapter;
import cn.albeza.superrepay.bean.RepaymentInfoBean;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.OkHttpManagerBuilder;

import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import medusa.theone.waterdroplistview.view.WaterDropListView;

public class RepaymentRecordAct extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.lv_repayment_detail)
    WaterDropListView lvRepaymentDetail;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    private String batchNo;
    /**
     * Set from each successful response's nextPage flag. It is false until the first reply
     * arrives, so a load-more before then only shows the toast.
     */
    private boolean isNextPage = false;
    /**
     * 1-based page to request. It is changed before a request and read again in the callback to
     * choose between replacing and appending.
     */
    private int pageNum = 1;
    private Map<String, String> mParams = new HashMap<>();
    private RepaymentInfoAdapter repaymentInfoAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repayment_record;
    }

    @Override
    public void initView() {
        // A missing key gives an empty batch number, which is still sent.
        batchNo = bundle.getString("batchNo", "");
        repaymentInfoAdapter = new RepaymentInfoAdapter(mContext);
        lvRepaymentDetail.setAdapter(repaymentInfoAdapter);
        getAppMerRepayPlanDetailHttp();
    }

    @Override
    public void eventOnClick() {
        lvRepaymentDetail.setPullLoadEnable(true);//开启上拉加载
        lvRepaymentDetail.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {

            @Override
            public void onRefresh() {
                pageNum = 1;
                getAppMerRepayPlanDetailHttp();
                lvRepaymentDetail.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                if (isNextPage) {
                    pageNum++;
                    getAppMerRepayPlanDetailHttp();
                } else {
                    showToast("已经是最后一页了");
                }
                lvRepaymentDetail.stopLoadMore();
            }
        });
    }

    /**
     * 查询用户还款计划包含的详细订单
     */
    private void getAppMerRepayPlanDetailHttp() {
        // The map is reused across requests, so it is cleared first. Each request carries exactly
        // batchNo and pageNum.
        mParams.clear();
        mParams.put("batchNo", batchNo);
        mParams.put("pageNum", String.valueOf(pageNum));
        showWaitDialog();
        new OkHttpManagerBuilder.Builder<RepaymentInfoBean>()
                .requestPath(ApiUtil.GET_APPMERREPAYPLANDETAIL_URL)
                .setTag("305")
                .setParams(mParams)
                .setResultCallBack(new OkHttpManagerBuilder.ResultCallBack<RepaymentInfoBean>() {
                    @Override
                    public void onSucceed(Object tag, RepaymentInfoBean bean) {
                        hideWaitDialog();
                        // Only the string "1" means another page; null or any other value ends
                        // paging. For example, nextPage "1" on page 2 lets the next load-more ask
                        // for page 3.
                        if (TextUtils.equals(bean.getData().getNextPage(), "1")) {
                            isNextPage = true;
                        } else {
                            isNextPage = false;
                        }
                        lvRepaymentDetail.isShowFooterView(isNextPage);

                        List<RepaymentInfoBean.DataBeanX.DataBean> data = bean.getData().getData();
                        if (data != null && data.size() > 0) {
                            // pageNum is read after the reply arrives, so it must still hold the
                            // page that was requested. Page 1, from the first load or a refresh,
                            // goes through setList.
                            if (pageNum == 1) {
                                repaymentInfoAdapter.setList(data);
                            } else {
                                repaymentInfoAdapter.addAll(data);
                            }
                        } else if (pageNum == 1) {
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
                            // For example, if load-more moved pageNum from 2 to 3 and the call
                            // failed, it goes back to 2.
                            pageNum--;
                        } else if (repaymentInfoAdapter.getCount() == 0) {
                            showNoDataView();
                        }
                    }

                    @Override
                    public Type getType() {
                        return new TypeToken<RepaymentInfoBean>() {
                        }.getType();
                    }
                }).build().start();
    }


    /**
     * Hides the list and shows tvNoData in its place.
     */
    private void showNoDataView() {
        tvNoData.setVisibility(View.VISIBLE);
        lvRepaymentDetail.setVisibility(View.GONE);
    }
}
