// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served by any
// registry): a date picker with year / month / day NumberPickers, starting at today.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Year, month and day wheels start at today; changing year or month refits the day range, clamping
 * the pick (31 becomes 29 in leap February); confirm reports that date at midnight.
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Wheel year, month, day;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context, null);
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        year = new Wheel(context);
        month = new Wheel(context);
        day = new Wheel(context);
        year.setRange(1900, 2100);
        month.setRange(1, 12);
        year.setValue(now.get(Calendar.YEAR));
        month.setValue(now.get(Calendar.MONTH) + 1);
        fitDays();
        day.setValue(now.get(Calendar.DAY_OF_MONTH));
        year.onChange = this::fitDays;
        month.onChange = this::fitDays;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        int selected = day.getValue();
        day.setRange(1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(Math.max(1, Math.min(selected, day.getMaxValue())));
    }

    @Override
    protected NumberPicker[] wheels() {
        return new NumberPicker[]{year, month, day};
    }

    @Override
    protected void onConfirm(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        listener.onTimeSelect(c.getTime(), v);
    }
}
