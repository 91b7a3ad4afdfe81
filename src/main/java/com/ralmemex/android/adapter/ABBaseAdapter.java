/*
 * Generic list adapter that keeps its own list of rows and inflates or reuses one row layout per
 * position through ABViewHolder; subclasses fill each row in convert. setList replaces the data
 * and addAll appends to it, and both refresh the list.
 */
package com.ralmemex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：每行 inflate getLayoutId()，由 convert 填充
 */
public abstract class ABBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> datas = new ArrayList<T>();
    /**
     * Only stored and returned here; setting it does not refresh the list, so callers call
     * notifyDataSetChanged themselves if convert reads it.
     */
    private int selectItem = 0;

    public ABBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public abstract void convert(ABViewHolder holder, T model, int position);

    public void setList(List<T> list) {
        // Copies the input so later changes to the caller's list don't alter the rows; null gives
        // an empty list.
        datas = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        // Returns the internal list itself; edits made through it show only after
        // notifyDataSetChanged.
        return datas;
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings back its cached holder; this works because every row uses the same
        // getLayoutId().
        ABViewHolder holder = ABViewHolder.get(mContext, convertView, parent, getLayoutId());
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public void goActivity(Class<?> c, Bundle b) {
        Intent intent = new Intent(mContext, c);
        if (b != null) {
            intent.putExtras(b);
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
