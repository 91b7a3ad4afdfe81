// Stand-in for the Android-PickerView library's option picker: up to three linked lists; 确定 hands
// the chosen indexes to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.List;

public class OptionsPickerView<T> extends PickerDialog {
    private final OnOptionsSelectListener listener;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context, 3);
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        setItems(0, options1, 0);
        select(0, 0);
    }

    @Override
    void select(int column, int index) {
        super.select(column, index);
        if (column == 0) {
            setItems(1, at(options2, index), 0);
        }
        if (column < 2) {
            setItems(2, at(at(options3, selected[0]), selected[1]), 0);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    @Override
    void onConfirm(View v) {
        listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(context, listener);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
