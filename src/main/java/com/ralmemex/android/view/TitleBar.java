/*
 * A RelativeLayout that inflates its own children, reads the title and the visibility of the left
 * button from XML attributes, and sends left-button taps to a listener that can be replaced. The
 * click handler reads leftListener at tap time, so setLeftBtnOnClickListener takes effect whenever
 * it is called after construction. With no listener set, a tap finishes the context if that
 * context is an Activity; otherwise the tap does nothing.
 */
package com.ralmemex.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmemex.android.R;

/**
 * 标题栏：左侧返回按钮（默认关闭所在 Activity），中间标题。
 * 布局中 android:text 为标题，app:showLeft="false" 隐藏返回按钮。
 */
public class TitleBar extends RelativeLayout {
    private TextView tvTitle;
    private TextView tvLeft;
    private LeftBtnOnClickListener leftListener;

    /**
     * Only the constructor used by XML inflation exists, so the bar is created from layouts rather
     * than in code.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the inflated views become children of this layout, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ab_title_bar, this, true);
        // A background set in the layout is kept; only a bar without one gets the default title
        // colour.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.ab_title_bg));
        }
        tvTitle = (TextView) findViewById(R.id.ab_title_text);
        tvLeft = (TextView) findViewById(R.id.ab_title_left_text);
        View left = findViewById(R.id.ab_title_left);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        tvTitle.setText(a.getText(R.styleable.TitleBar_android_text));
        // The left button is shown unless the layout sets showLeft to false.
        left.setVisibility(a.getBoolean(R.styleable.TitleBar_showLeft, true) ? VISIBLE : GONE);
        // The TypedArray is recycled only after every attribute has been read from it.
        a.recycle();
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setTiteTextView(String title) {
        // Delegates to setTitleText, so both names set the same TextView.
        setTitleText(title);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    /** 替换返回按钮的默认动作（关闭页面） */
    public void setLeftBtnOnClickListener(LeftBtnOnClickListener listener) {
        leftListener = listener;
    }

    public interface LeftBtnOnClickListener {
        void onClick(View v);
    }
}
