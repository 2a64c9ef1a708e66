/*
 * Shows a one-button dialog built from a fixed layout; pressing its ok view notifies an optional
 * listener and then closes the dialog. The listener is read at click time, so it can be set before
 * or after the dialog is shown.
 */
package com.evlenix.fulidashi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.listener.OnDialogCheckListener;

public class MyDialog extends Dialog {

    private Context context;
    private OnDialogCheckListener onDialogCheckListener;

    public MyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public void setOnDialogCheckListener(OnDialogCheckListener onDialogCheckListener) {
        this.onDialogCheckListener = onDialogCheckListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_1);
        // Bound in onCreate, which runs when the dialog is first shown, after setContentView so
        // the view exists; the listener runs before dismiss, and a null listener means the button
        // only closes.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogCheckListener != null) {
                    onDialogCheckListener.onClickOk();
                }
                dismiss();
            }
        });
    }
}
