// Part of the stand-in for the Android-PickerView library: a dialog at the bottom of the screen with
// a 取消/确定 bar over one list per column, built in code.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

abstract class PickerDialog {
    final int[] selected;
    private final ListView[] columns;
    private final Dialog dialog;

    PickerDialog(Context context, int count) {
        float density = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF0F0F0);
        bar.addView(button(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(button(context, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm(v);
            }
        }));
        LinearLayout lists = new LinearLayout(context);
        selected = new int[count];
        columns = new ListView[count];
        for (int i = 0; i < count; i++) {
            final int column = i;
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only a tap changes the selection here, and scrolling a list leaves selected
                    // as it was. The library's wheels instead select whichever item comes to rest
                    // in the centre.
                    select(column, position);
                }
            });
            lists.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
        root.addView(lists, ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView button(Context context, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(0xFF1E88E5);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    void setItems(int column, List<?> items, int index) {
        ListView list = columns[column];
        selected[column] = 0;
        list.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_single_choice, texts));
        if (!texts.isEmpty()) {
            selected[column] = Math.max(0, Math.min(index, texts.size() - 1));
            list.setItemChecked(selected[column], true);
            list.setSelection(selected[column]);
        }
    }

    void select(int column, int index) {
        selected[column] = index;
    }

    abstract void onConfirm(View v);

    public void show() {
        dialog.show();
    }
}
