// Stand-in for the WaterDropListView library: a ListView that refreshes when pulled down at its top
// and loads more at its end (scrolled up to it, or its footer tapped), through its listener.
package medusa.theone.waterdroplistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class WaterDropListView extends ListView {
    private final int refreshHeight;
    private final TextView headerText;
    private final TextView footerText;
    private IWaterDropListViewListener listener;
    private boolean pullLoadEnable;
    private boolean showFooter = true;
    private boolean refreshing;
    private boolean loading;
    private boolean upward;
    private float lastY = -1;

    public WaterDropListView(Context context) {
        this(context, null);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The header is plain text whose height follows half the drag distance, whereas the
        // library draws a stretching water-drop shape there.
        headerText = new TextView(context);
        addHeaderView(row(headerText, 0), null, false);
        footerText = new TextView(context);
        footerText.setText("加载更多");
        View footer = row(footerText, refreshHeight);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footer, null, false);
        updateFooter();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE && upward && getLastVisiblePosition() == getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    private static View row(TextView text, int height) {
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        FrameLayout row = new FrameLayout(text.getContext());
        row.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    public void isShowFooterView(boolean show) {
        showFooter = show;
        updateFooter();
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("加载更多");
    }

    private void updateFooter() {
        footerText.setVisibility(pullLoadEnable && showFooter ? VISIBLE : GONE);
    }

    private void setHeaderHeight(float height) {
        headerText.getLayoutParams().height = (int) Math.max(0, height);
        headerText.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "松开刷新" : "下拉刷新");
        headerText.requestLayout();
    }

    private void loadMore() {
        if (pullLoadEnable && !loading && !refreshing && listener != null) {
            loading = true;
            footerText.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pulled = headerText.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (dy != 0) {
                    upward = dy < 0;
                }
                if (!refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
                    if (pulled == 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    setHeaderHeight(pulled + dy / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && pulled > 0) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= refreshHeight && listener != null) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
