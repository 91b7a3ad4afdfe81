/*
 * Measures normally first. Then, unless the height spec is EXACTLY, it measures every page at
 * unlimited height and measures itself again at the tallest page's height.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Banner pager whose height follows its pages unless the parent fixes it.
 */
public class CustomDisplayView extends ViewPager {

    public CustomDisplayView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // With pages 120 and 200 pixels tall, the pager becomes 200 pixels tall; with no
                // pages, it becomes 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
