// Stand-in for the Android-PickerView library's date picker: lists for the fields that setType
// turns on (year, month, day, hour, minute, second); 确定 hands the chosen date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends PickerDialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar calendar = Calendar.getInstance();

    private TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        super(context, FIELDS.length);
        this.listener = listener;
        this.type = type;
        setDate(calendar);
    }

    public void setDate(Calendar date) {
        // A null date throws here, whereas the library falls back to the current time.
        calendar.setTimeInMillis(date.getTimeInMillis());
        for (int column = 0; column < FIELDS.length; column++) {
            fill(column);
        }
    }

    private static int first(int column) {
        return column == 0 ? START_YEAR : column == 2 ? 1 : 0;
    }

    private void fill(int column) {
        if (!type[column]) {
            setItems(column, null, 0);
            return;
        }
        int last = column == 0 ? END_YEAR : calendar.getActualMaximum(FIELDS[column]);
        List<String> items = new ArrayList<>();
        for (int value = first(column); value <= last; value++) {
            items.add((column == 1 ? value + 1 : value) + UNITS[column]);
        }
        setItems(column, items, calendar.get(FIELDS[column]) - first(column));
    }

    @Override
    void select(int column, int index) {
        super.select(column, index);
        if (column < 2) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(FIELDS[column], first(column) + index);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            fill(2);
        } else {
            calendar.set(FIELDS[column], first(column) + index);
        }
    }

    @Override
    void onConfirm(View v) {
        listener.onTimeSelect(calendar.getTime(), v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * All six fields are on by default in this stub. The library's builder defaults to year,
         * month and day only, with hour, minute and second hidden.
         */
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(context, listener, type);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
