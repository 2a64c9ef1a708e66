package com.bin.david.form.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for SmartTable 2.2.0's SmartTable view (not served by any registry; the app only configures it). */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private boolean zoom;

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setZoom(boolean zoom) {
        // Only stored here; the library turns pinch zoom on with it.
        this.zoom = zoom;
    }
}
