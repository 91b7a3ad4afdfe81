// Stand-in for the SuperTextView library: a row with a left label (app:sLeftTextString), a centre
// and a right text, which reports a click to its listener.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private final TextView centerView;
    private final TextView rightView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(3 * padding);
        TextView leftView = addText(0xFF333333, ALIGN_PARENT_LEFT);
        rightView = addText(0xFF999999, ALIGN_PARENT_RIGHT);
        centerView = addText(0xFF666666, CENTER_VERTICAL);
        centerView.setGravity(Gravity.CENTER);
        LayoutParams params = (LayoutParams) centerView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.addRule(RIGHT_OF, leftView.getId());
        params.addRule(LEFT_OF, rightView.getId());
        params.setMargins(padding, 0, padding, 0);
        // Only app:sLeftTextString is read from XML. The library's other attributes, such as
        // sCenterTextString, sRightTextString, colours and sizes, are ignored by this stub, so
        // those texts must be set in code.
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue(NS, "sLeftTextString", 0);
            leftView.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(NS, "sLeftTextString"));
        }
    }

    private TextView addText(int color, int rule) {
        TextView text = new TextView(getContext());
        text.setId(View.generateViewId());
        text.setTextColor(color);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(text, params);
        return text;
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerView.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public SuperTextView setOnSuperTextViewClickListener(final OnSuperTextViewClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickListener(SuperTextView.this);
            }
        });
        return this;
    }

    public interface OnSuperTextViewClickListener {
        void onClickListener(SuperTextView superTextView);
    }
}
