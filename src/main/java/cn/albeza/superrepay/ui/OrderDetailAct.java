/*
 * Lists repayment plans page by page, either for the account number passed in as account_no or,
 * without one, for the logged-in merchant. getOrderInfoHttp builds the request from pageNum and
 * accountNo. Its callback replaces the rows for page 1 and appends them for later pages, while
 * eventOnClick drives pageNum from pull-to-refresh and load-more. Tapping a plan opens
 * OrderinfoDialogAct for a result. When that screen reports RESULT_OK, which it does after
 * stopping a plan, the list reloads from page 1.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.adapter.OrderDetailInfoAdapter;
import cn.albeza.superrepay.bean.OrderDetailInfo;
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

public class OrderDetailAct extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.lv_order_detail)
    WaterDropListView lvOrderDetail;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    private OrderDetailInfoAdapter orderDetailInfoAdapter;
    private boolean isNextPage = false;
    private int pageNum = 1;
    /**
     * Set once in initView. When it is empty or null, requests go to the merchant-wide plan list
     * instead.
     */
    private String accountNo;
    /**
     * Reused across requests and cleared at the start of each, so no key from the other branch
     * carries over into the next request.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Matches the result in onActivityResult to the plan detail screen started on an item tap.
     */
    private static final int REQUESTCODE = 1001;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        titlebar.setLeftText("返回");
        // A missing bundle or key leaves accountNo null, which selects the merchant-wide request.
        if (null != bundle && bundle.containsKey("account_no")) {
            accountNo = bundle.getString("account_no");
        }

        orderDetailInfoAdapter = new OrderDetailInfoAdapter(mContext);
        lvOrderDetail.setAdapter(orderDetailInfoAdapter);

        getOrderInfoHttp();
    }

    private void getOrderInfoHttp() {
        mParams.clear();
        String url;
        String tag;
        // Example: with account_no passed in, tag 306 goes to the per-account url with accountNo
        // and merchantNo. Without it, tag 301 goes to the merchant url with merchantNo only. Both
        // add pageNum below.
        if (!TextUtils.isEmpty(accountNo)) {
            url = ApiUtil.GET_APPMERREPAYPLAN_BYACCOUNTNO_URL;
            tag = "306";
            mParams.put("accountNo", accountNo);
            mParams.put("merchantNo", UserData.getUserDataInSP().getMerchant_no());
        } else {
            url = ApiUtil.GET_APPMERREPAYPLAN_URL;
            tag = "301";
            mParams.put("merchantNo", UserData.getUserDataInSP().getMerchant_no());
        }
        mParams.put("pageNum", String.valueOf(pageNum));


        showWaitDialog();
        new OkHttpManagerBuilder.Builder<OrderDetailInfo>()
                .requestPath(url)
                .setTag(tag)
                .setParams(mParams)
                .setResultCallBack(new OkHttpManagerBuilder.ResultCallBack<OrderDetailInfo>() {
                    @Override
                    public void onSucceed(Object tag, OrderDetailInfo bean) {
                        hideWaitDialog();
                        // nextPage "1" marks a further page. Any other value, null included, stops
                        // load-more.
                        if (TextUtils.equals(bean.getData().getNextPage(), "1")) {
                            isNextPage = true;
                        } else {
                            isNextPage = false;
                        }
                        // The list footer shows only while another page exists.
                        lvOrderDetail.isShowFooterView(isNextPage);
                        List<OrderDetailInfo.DataBeanX.DataBean> data = bean.getData().getData();
                        if (data != null && data.size() > 0) {
                            // Page 1 replaces the rows, so a refresh, or a reload after the detail
                            // screen, shows only fresh data. Later pages append.
                            if (pageNum == 1) {
                                orderDetailInfoAdapter.setList(data);
                            } else {
                                orderDetailInfoAdapter.addAll(data);
                            }
                        } else if (pageNum == 1) {
                            // An empty first page switches to the no-data view. An empty later
                            // page keeps the rows already shown.
                            showNoDataView();
                        }
                    }

                    @Override
                    public void onFailure(Object tag, String msg) {
                        hideWaitDialog();
                        // A failed later page keeps the rows shown and is asked for again on the
                        // next load-more. Only a failure with no rows shows the no-data view.
                        if (pageNum > 1) {
                            pageNum--;
                        } else if (orderDetailInfoAdapter.getCount() == 0) {
                            showNoDataView();
                        }
                        showToast(msg);
                    }

                    @Override
                    public Type getType() {
                        // The TypeToken subclass keeps the full OrderDetailInfo type available at
                        // runtime.
                        return new TypeToken<OrderDetailInfo>() {
                        }.getType();
                    }
                })
                .build()
                .start();
    }

    /**
     * Hides the list and shows the no-data text in its place.
     */
    private void showNoDataView() {
        tvNoData.setVisibility(View.VISIBLE);
        lvOrderDetail.setVisibility(View.GONE);
    }

    @Override
    public void eventOnClick() {
        lvOrderDetail.setPullLoadEnable(true);
        lvOrderDetail.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
            @Override
            public void onRefresh() {
                // Back to page 1, so the response replaces the rows instead of appending to them.
                pageNum = 1;
                getOrderInfoHttp();
                lvOrderDetail.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                if (isNextPage) {
                    // Example: on page 2 with isNextPage true, this requests page 3. A failure
                    // makes onFailure step back to 2, so the next load-more asks for page 3 again.
                    pageNum++;
                    getOrderInfoHttp();
                } else {
                    showToast("已经是最后一页了");
                }
                lvOrderDetail.stopLoadMore();
            }
        });
        lvOrderDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入还款状态查询
                OrderDetailInfo.DataBeanX.DataBean item = (OrderDetailInfo.DataBeanX.DataBean) parent.getAdapter().getItem(position);
                // This new local Bundle shadows the activity's bundle field, so account_no there
                // is left untouched. The detail screen gets the batch number and status of this
                // row.
                Bundle bundle = new Bundle();
                bundle.putString("batchNo", item.getBatch_no());
                bundle.putString("status", item.getStatus());
                goActivityForResult(OrderinfoDialogAct.class, bundle, REQUESTCODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the detail screen reloads. Its confirm button finishes without
        // setting a result, so the list stays as it was.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            // Resetting to 1 makes the reload replace the whole list with the first page, so rows
            // from later pages need load-more again.
            pageNum = 1;
            getOrderInfoHttp();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
