/*
 * Shows the 451 course introduction. It fetches a yearly price for a fixed banner id and shows it
 * in red. A tap on the watch label leads to login or to the course list, depending on whether a
 * user id is stored. A long press on the same label places a phone call. The long press asks for
 * call permission through PermissionUtilsLi with REQUEST_CODE, and onRequestPermissionsResult
 * answers a denial with a toast.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 451课程介绍
 */
public class IntroCourse451Activity2 extends Activity implements View.OnClickListener, View.OnLongClickListener {

    private final Context MY_CONTEXT = this;
    private TextView tv_watch;
    private TextView tv_price;
    /**
     * Passed to PermissionUtilsLi and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_451);
        init();
    }

    private void init() {
        TextView tv_book = (TextView) findViewById(R.id.tv_common_toolbar_title);
        tv_book.setText("451课程介绍");
        findViewById(R.id.iv_common_toolbar_back).setOnClickListener(this);

        tv_watch = (TextView) findViewById(R.id.tv_watch);
        tv_watch.setText(R.string.watch_now);
        tv_watch.setOnClickListener(this);
        tv_watch.setOnLongClickListener(this);

        tv_price = (TextView) findViewById(R.id.tv_price);
        getPrice();
    }

    /**
     * 获取价格
     */
    private void getPrice() {
        // Network errors and non-JSON replies are ignored, as is an empty Content, leaving the
        // price label as the layout defines it.
        String url = "http://api.app.example/api/GetMoney";
        OkHttpUtils.post().url(url).addParams("BannerId", "DA5B0034-FDF1-4743-8552-BE46E146A4DA").build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject json = new JSONObject(s);
                    String content = json.getString("Content");
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Html.fromHtml with a flags argument exists only from API 24 (N); older
                    // devices get plain text coloured red as a whole. For Content "199", newer
                    // devices show 价格：¥199/年 with only ¥199/年 in red, and older ones show 价格：199年
                    // all in red.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        String str = "价格：<font color='#ff0000'>" + "¥" + content + "/年" + "</font>";
                        tv_price.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tv_price.setText("价格：" + content + "年");
                        tv_price.setTextColor(Color.parseColor("#ff0000"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_toolbar_back:
                finish();
                break;
            case R.id.tv_watch:
                // An empty stored user id counts as not logged in, so the user goes to
                // LoginActivity instead of the course list.
                String userId = SPUtils.getInstance(MY_CONTEXT).getSP().getString("userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(MY_CONTEXT, LoginActivity.class));
                } else {
                    startActivity(new Intent(MY_CONTEXT, Course451ListActivity.class));
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (PermissionUtilsLi.hasCallPermission(this, REQUEST_CODE)) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "075500000000"));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
        // Returning true consumes the long press, so onClick does not also fire for the same
        // touch.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked; a grant, an empty result array or another request
            // code produces no toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showToast(MY_CONTEXT, "您拒绝了应用拨打电话的权限，相关功能不可用了");
            }
        }
    }
}
