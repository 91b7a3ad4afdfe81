/*
 * Builds one equal-width, clickable title per string, colours the selected one, and draws an
 * underline that follows the ViewPager while it scrolls. setViewPager routes page-scroll events
 * into mOffset, which moves the line in dispatchDraw, and page-selected events into mPosition,
 * which highlight() uses to recolour the titles. Clicking a title changes the pager page, so the
 * clicks do nothing until setViewPager has been called.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles over a ViewPager, with a line under the current tab. The colour setters take
 * colour resource ids.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private final Paint mPaint = new Paint();
    private int mColorTextHighlight = Color.RED;
    private int mColorTextNormal = Color.GRAY;
    private ViewPager mViewPager;
    private int mPosition;
    /**
     * Page index plus scroll fraction, for example 1.5 while halfway from page 1 to page 2; it
     * positions the underline.
     */
    private float mOffset;

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The underline paint starts in the default highlight colour, but only setIndicatorColor
        // changes it later; the text colour setters leave it alone.
        mPaint.setColor(mColorTextHighlight);
    }

    public void setIndicatorColor(int colorRes) {
        mPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setColorTextHighlightcolor(int colorRes) {
        mColorTextHighlight = ContextCompat.getColor(getContext(), colorRes);
        highlight();
    }

    public void setColorTextNormal(int colorRes) {
        mColorTextNormal = ContextCompat.getColor(getContext(), colorRes);
        highlight();
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            // Zero width with weight 1 gives each title an equal share of the row.
            tv.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tv);
        }
        highlight();
    }

    public void setViewPager(ViewPager viewPager, int pos) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mOffset = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                highlight();
            }
        });
        // mPosition and mOffset are set directly, so the highlight and the underline are right
        // before any pager event arrives.
        viewPager.setCurrentItem(pos);
        mPosition = pos;
        mOffset = pos;
        highlight();
    }

    private void highlight() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mPosition ? mColorTextHighlight : mColorTextNormal);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children so it sits on top of the title views.
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            // Example: a width of 900 with 3 tabs gives 300 per tab; at mOffset 1.5 the line spans
            // x 450 to 750 and is 2dp tall along the bottom edge.
            float tabWidth = (float) getWidth() / getChildCount();
            float lineHeight = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(mOffset * tabWidth, getHeight() - lineHeight, (mOffset + 1) * tabWidth, getHeight(), mPaint);
        }
    }
}
