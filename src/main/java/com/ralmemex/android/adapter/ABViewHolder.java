/*
 * Inflates one row layout and stores itself as the row view's tag, so a recycled row brings its
 * holder back. Child views are cached by id, so each findViewById normally runs once per row, and
 * the setters return the holder so calls can be chained.
 */
package com.ralmemex.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的控件缓存，由 ABBaseAdapter 创建并随行复用
 */
public class ABViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    ABViewHolder(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false the parent only supplies layout params; the list adds the row
        // itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    static ABViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ABViewHolder(context, parent, layoutId);
        }
        // Expects the recycled view to have been created here, so its tag is an ABViewHolder.
        return (ABViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: the caller's target type must match the real view, or the
        // assignment throws ClassCastException.
        return (T) view;
    }

    public ABViewHolder setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ABViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public ABViewHolder setBtnOnClick(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
