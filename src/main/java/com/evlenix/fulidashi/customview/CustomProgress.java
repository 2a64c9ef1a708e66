/*
 * Shows a modal loading dialog with an animated image and an optional message, through a static
 * show that builds, configures and displays a new instance and keeps it in a shared static field.
 * stopDialog dismisses whatever instance that field last held, so callers can pair show with
 * stopDialog instead of keeping the returned reference. The animation starts when the window's
 * focus changes, after show has put the layout holding the image in place.
 */
package com.evlenix.fulidashi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenix.fulidashi.R;

public class CustomProgress extends Dialog {

    /**
     * Holds only the most recent instance from show; each call replaces it, so stopDialog cannot
     * reach an earlier dialog that is still on screen.
     */
    static CustomProgress dialog;

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Runs on every focus change, gain or loss, and depends on the content layout that show
        // sets before display; without it this lookup finds no view.
        ImageView view = findViewById(R.id.iv_pd);

        AnimationDrawable anim = (AnimationDrawable) view.getBackground();

        anim.start();

    }

    public void setMessage(CharSequence message){
        // Null or empty messages leave the label untouched, so a label that show hid stays hidden;
        // a non-empty one makes it visible and replaces its text.
        if (message != null && message.length() > 0) {
            findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
            TextView txt = this.findViewById(R.id.tv_tips);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static CustomProgress show(Context context, CharSequence message, boolean indeterminate, DialogInterface.OnCancelListener cancelable){

        dialog = new CustomProgress(context, R.style.custom_dialog);
        dialog.setTitle(""); //不显示标题名字
        dialog.setContentView(R.layout.custom_dialog); //加入进度动画效果
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.tv_tips).setVisibility(View.GONE);
        } else {
            TextView txt = dialog.findViewById(R.id.tv_tips);
            txt.setText(message);
        }
        // cannel事件
        dialog.setCancelable(indeterminate);
        // Whatever its name, the indeterminate flag above decides whether the dialog can be
        // cancelled at all; this listener fires only on such a cancel, not on stopDialog's
        // dismiss.
        dialog.setOnCancelListener(cancelable);

        // 设置对齐方式
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes(); // 这句就是设置窗口里控件的透明度的。范围在0~1之间。0为完全透明。1则完全不透明
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 没有这句会怎么样呢？改改代码试下就知道，其实作用也就是没有遮罩层。没有背景。但背景内容还存在。
        wl.dimAmount = 0.2f; // 当然，你可以调整到你满意的透明度
        dialog.getWindow().setAttributes(wl);

        dialog.show();

        return dialog;
    }
    public static void stopDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
