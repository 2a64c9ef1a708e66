package com.bin.david.form.core;

/** Stand-in for SmartTable 2.2.0's TableConfig (not served by any registry): the display switches the app sets. */
public class TableConfig {
    /**
     * Only stored; the library's table is drawn by these switches.
     */
    private boolean showTableTitle = true, showXSequence = true, showYSequence = true;
    private int columnTitleHorizontalPadding;

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public TableConfig setColumnTitleHorizontalPadding(int padding) {
        this.columnTitleHorizontalPadding = padding;
        return this;
    }

}
