package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView 4.1.9's TimePickerView (not served by any registry): a dialog with a date picker
 * held to the range; its confirm button reports the picked date to the listener and closes the dialog.
 */
public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean outSideCancelable, Calendar startDate, Calendar endDate) {
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker picker = new DatePicker(context);
        if (startDate != null) picker.setMinDate(startDate.getTimeInMillis());
        if (endDate != null) picker.setMaxDate(endDate.getTimeInMillis());
        // There is only a confirm button; the library's title bar also has a cancel button.
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            listener.onTimeSelect(picked.getTime(), v);
            dialog.dismiss();
        });
        layout.addView(picker);
        layout.addView(submit);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
