package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Stand-in for Android-PickerView 4.1.9's OnTimeSelectListener (not served by any registry). */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
