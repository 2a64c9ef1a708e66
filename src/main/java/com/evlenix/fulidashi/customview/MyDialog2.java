/*
 * Shows a two-button dialog built from a fixed layout: the ok view notifies an optional listener
 * and then closes the dialog, while the cancel view only closes it and never calls the listener.
 * Both handlers are bound in onCreate after the content is set, so they work from the first
 * showing.
 */
package com.evlenix.fulidashi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.listener.OnDialogCheckListener;

public class MyDialog2 extends Dialog {

    private Context context;
    private OnDialogCheckListener onDialogCheckListener;

    public MyDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public MyDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MyDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * May be called any time before the click, because the ok handler reads this field when
     * pressed; leaving it null makes ok just dismiss.
     */
    public void setOnDialogCheckListener(OnDialogCheckListener onDialogCheckListener) {
        this.onDialogCheckListener = onDialogCheckListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_2);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogCheckListener != null) {
                    onDialogCheckListener.onClickOk();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
