/*
 * Callback type with one no-argument method, onClickOk, that implementers fill in.
 */
package com.evlenix.fulidashi.listener;

public interface OnDialogCheckListener {
    void onClickOk();
}
