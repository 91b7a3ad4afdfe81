/*
 * Shows a paged list of system notices in a pull-to-refresh list and opens a tapped notice's link
 * in WebViewActivity. initView sets up the title bar and adapter and asks for page 1, and
 * eventOnClick wires refresh, load-more and item taps to the same request method.
 * noticeHttpRequest builds the request in the shared params map, and its callback fills the
 * adapter, replacing the rows for page 1 and appending them for later pages. pageNum and
 * isNextPage carry the paging state between calls: each successful response sets isNextPage, and
 * load-more advances pageNum only while it is true.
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
import cn.albeza.superrepay.adapter.Noticedapter;
import cn.albeza.superrepay.bean.NoticeBean;
import cn.albeza.superrepay.utils.ApiUtil;

import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ScreenSwitch;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Map;

import medusa.theone.waterdroplistview.view.WaterDropListView;

public class NoticeAct extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.notice_listview)
    WaterDropListView noticeListview;
    @BindView(R.id.tv_no_data)
    TextView txtNoData;
    private Bundle mBundle;
    private Intent mIntent;
    private NoticeBean noticeBean;
    private Map<String, String> params;
    private List<NoticeBean.DataBeanX.DataBean> noticeList;
    /**
     * Starts false, so a load-more before the first successful response only shows the last-page
     * toast.
     */
    private boolean isNextPage = false;
    /**
     * The 1-based page to ask for next. Refresh resets it to 1, load-more raises it, and a failed
     * later page lowers it again.
     */
    private int pageNum = 1;
    private static final int CARD_LIST_RESULT_CODE = 202;
    private Noticedapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        titleBar.setTitleText("系统公告");
        titleBar.setLeftText("返回");
        adapter = new Noticedapter(mContext);
        noticeListview.setAdapter(adapter);

        // The first page loads only after the adapter is attached, because the response callback
        // fills that adapter.
        noticeHttpRequest(ApiUtil.NOTICE_GETAPPNOTICE_TAG);
    }

    @Override
    public void eventOnClick() {
        // The listener below is the only place outside the error callback where pageNum changes.
        noticeListview.setPullLoadEnable(true);
        noticeListview.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace the list through setList instead of
                // appending to it.
                pageNum = 1;
                noticeHttpRequest(ApiUtil.NOTICE_GETAPPNOTICE_TAG);
                noticeListview.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                if (isNextPage) {
                    // Example: after page 2 reports nextPage "1", this asks for page 3. If that
                    // request fails, onError steps pageNum back to 2, so the next load-more asks
                    // for 3 again.
                    pageNum++;
                    noticeHttpRequest(ApiUtil.NOTICE_GETAPPNOTICE_TAG);
                } else {
                    showToast("已经是最后一页了");
                }
                noticeListview.stopLoadMore();
            }
        });
        noticeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is read from the adapter the click came from, so the position is looked
                // up in the same adapter that reported it.
                NoticeBean.DataBeanX.DataBean notice = (NoticeBean.DataBeanX.DataBean) adapterView.getAdapter().getItem(position);
                bundle = new Bundle();
                bundle.putString("url", notice.getLink());
                bundle.putString("title", notice.getTitle());
                ScreenSwitch.switchActivity(mContext, WebViewActivity.class, bundle, 0);
            }
        });
    }


    /**
     * Builds the parameters for a task id and fetches one page asynchronously. Only
     * NOTICE_GETAPPNOTICE_TAG adds the notice-specific parameters.
     */
    private void noticeHttpRequest(int taskId) {
        showWaitDialog();
        // A fresh base map from ApiUtil.getParams is stored in the params field. The callbacks
        // read tag and url back from that field, so the tag put here chooses the parse branch.
        params = ApiUtil.getParams(mContext);
        switch (taskId) {
            case ApiUtil.NOTICE_GETAPPNOTICE_TAG:
                params.put("tag", String.valueOf(ApiUtil.NOTICE_GETAPPNOTICE_TAG));
                params.put("url", ApiUtil.NOTICE_GETAPPNOTICE_URL);
                params.put("merchantNo", "861100000000103");
                // pageNum is read when the request is built, so callers set it first, as onRefresh
                // and onLoadMore do.
                params.put("pageNum", String.valueOf(pageNum));
                params.put("c", "");
                break;
        }

        OkHttpClientManager.getAsyn(params.get("url"), params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();

                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), params.get("tag")));
                // A failed later page keeps the rows already shown and is asked for again on the
                // next load-more. Only a failed first page with no rows shows the no-data view.
                if (pageNum > 1) {
                    pageNum--;
                } else if (adapter.getCount() == 0) {
                    noticeListview.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    // The tag string from build time is parsed back to an int here. A parse
                    // failure would land in the catch below.
                    switch (Integer.valueOf(params.get("tag"))) {
                        case ApiUtil.NOTICE_GETAPPNOTICE_TAG:
                            NoticeBean noticeBean = new Gson().fromJson(response, NoticeBean.class);
                            // Only status "200" counts as success. Any other status just shows the
                            // error toast and leaves the list and isNextPage unchanged.
                            if ("200".equals(noticeBean.getStatus())) {
                                // nextPage "1" means a further page exists. Any other value, null
                                // included, ends paging.
                                if (TextUtils.equals(noticeBean.getData().getNextPage(), "1")) {
                                    isNextPage = true;
                                } else {
                                    isNextPage = false;
                                }
                                List<NoticeBean.DataBeanX.DataBean> dataBeanList = noticeBean.getData().getData();
                                if (dataBeanList != null && dataBeanList.size() > 0) {
                                    // Page 1 replaces the adapter's rows. Later pages append, so
                                    // the list grows by one page per load-more.
                                    if (pageNum == 1) {
                                        noticeList = dataBeanList;
                                        adapter.setList(dataBeanList);
                                    } else {
                                        adapter.addAll(dataBeanList);
                                    }
                                } else {
                                    if (pageNum == 1) {
                                        noticeListview.setVisibility(View.GONE);
                                        txtNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                showToast(String.format(mContext.getResources().getString(R.string.network_error), params.get("tag")));
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any failure while parsing or filling lands here, such as a malformed body or
                    // a missing data object. On page 1 it switches to the no-data view, and on
                    // later pages the rows already shown stay.
                    e.printStackTrace();
                    if (pageNum == 1) {
                        noticeListview.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), params.get("tag")));
                }
            }
        }, params.get("url"));
    }

}
