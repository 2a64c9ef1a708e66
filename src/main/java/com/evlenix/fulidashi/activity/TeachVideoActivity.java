/*
 * Decides whether the current user may see the video section, then runs a two-tab "current / past"
 * video screen. `onCreate` reads the stored user id and posts a banner-list request. The callback
 * only sends message 1 (no access) or 2 (access) to `handler`, which switches the views on the
 * main thread. Tab clicks restyle the tab headers and hide or show two lazily created fragments
 * through the shared transaction field `ft`. `hideAllFragment` must open a fresh transaction
 * before each later `showCurrent` or past-tab commit. `onDestroy` cancels the tagged request and
 * drops queued messages.
 */
package com.evlenix.fulidashi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.fragment.VideoCurrentFragment;
import com.evlenix.fulidashi.fragment.VideoPastFragment;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import com.evlenix.fulidashi.utils.HttpUtilsLi;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TeachVideoActivity extends FragmentActivity implements View.OnClickListener {
    private View rl_exception;
    private ImageView iv_exception;
    private TextView tv_exception, tv_call_customer_service;
    private View ll_content;
    private TextView tv_video_now, tv_video_past;
    private View view_video_left, view_video_right;
    private View rl_video_current, rl_video_past;
    /**
     * A transaction can be committed only once. `initview` begins the first one, which
     * `showCurrent` uses when message 2 arrives, and `hideAllFragment` begins every later one.
     */
    private FragmentTransaction ft;
    /**
     * Each fragment is created on its first selection and afterwards only hidden or shown, never
     * added again.
     */
    private VideoCurrentFragment fragment1;
    private VideoPastFragment fragment2;
    /**
     * Label color of the selected tab; `COLOR_GRAY` below is for the unselected one.
     */
    private final int COLOR_YELLOW = 0xfffe9119;
    private final int COLOR_GRAY = 0xff666666;
    /**
     * Empty string when no "userid" is stored; sent as the `UserID` request parameter.
     */
    private String userId;
    private final Context context = TeachVideoActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        initview();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by the same tag used in `showContentOrNot` stops a late response from
        // reaching a destroyed activity, and clearing the handler drops any queued 1/2 message
        // that would touch its views.
        OkHttpUtils.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initview() {
        View btn_return = findViewById(R.id.return_bt);
        btn_return.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("视频");

        rl_exception = findViewById(R.id.rl_exception);
        iv_exception = (ImageView) findViewById(R.id.iv_exception);
        tv_exception = (TextView) findViewById(R.id.tv_exception);
        tv_call_customer_service = (TextView) findViewById(R.id.tv_call_customer_service);
        tv_call_customer_service.setOnClickListener(this);
        ll_content = findViewById(R.id.ll_content);
        tv_video_now = (TextView) findViewById(R.id.tv_video_now);
        tv_video_past = (TextView) findViewById(R.id.tv_video_past);
        view_video_left = findViewById(R.id.view_video_left);
        view_video_right = findViewById(R.id.view_video_right);
        rl_video_current = findViewById(R.id.rl_video_current);
        rl_video_past = findViewById(R.id.rl_video_past);
        rl_video_current.setOnClickListener(this);
        rl_video_past.setOnClickListener(this);

        // Must be read before `showContentOrNot`, which sends it.
        SharedPreferences sp = SPUtils.getInstance(context).getSP();
        userId = sp.getString("userid", "");

        ft = getSupportFragmentManager().beginTransaction();

        // Whether the content or the no-access panel appears is decided only when the response
        // comes back.
        showContentOrNot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_bt:
                finish();
                break;
            // `hideAllFragment` opens a new transaction with the hides queued, and `showCurrent`
            // adds or shows `fragment1` and commits the batch.
            case R.id.rl_video_current://还能看到云视频
                changeTab(1);
                hideAllFragment();
                showCurrent();
                break;
            case R.id.rl_video_past://往期视频
                changeTab(2);
                hideAllFragment();
                // First visit adds the fragment to the container; later visits show it again after
                // `hideAllFragment` hid it.
                if (fragment2 == null) {
                    fragment2 = new VideoPastFragment();
                    ft.add(R.id.fl_video_container, fragment2);
                } else {
                    ft.show(fragment2);
                }
                ft.commit();
                break;
            case R.id.tv_call_customer_service://联系客服
                callService();
                break;
            default:
                break;
        }
    }

    /**
     * 1 selects the current tab and 2 the past tab by swapping label colors and which underline is
     * visible; any other value changes nothing.
     */
    private void changeTab(int tableNum) {
        switch (tableNum) {
            case 1:
                // 设置颜色
                tv_video_now.setTextColor(COLOR_YELLOW);
                tv_video_past.setTextColor(COLOR_GRAY);
                view_video_left.setVisibility(View.VISIBLE);
                view_video_right.setVisibility(View.GONE);
                break;
            case 2:
                // 设置颜色
                tv_video_now.setTextColor(COLOR_GRAY);
                tv_video_past.setTextColor(COLOR_YELLOW);
                view_video_left.setVisibility(View.GONE);
                view_video_right.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The request is tagged with this activity so `onDestroy` can cancel it. The callback never
     * touches views, only posts a message code.
     */
    private void showContentOrNot() {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("App_Index", "04");
        OkHttpUtils.post().url(HttpUtilsLi.URL_NEW_GET_MY_BANNER_LIST).params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is treated the same as having no access.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    String content = json.optString("Content");
                    // True only when IsSuccess is true and Content is a non-empty JSON array.
                    // Content "[]" gives length 0, so message 1, and "[{…}]" gives message 2.
                    // Content that does not start with "[" short-circuits to false before parsing.
                    // A missing IsSuccess or malformed array throws and also ends in message 1.
                    boolean hasBanner = json.getBoolean("IsSuccess") && content.startsWith("[") && new JSONArray(content).length() > 0;
                    handler.sendEmptyMessage(hasBanner ? 2 : 1);
                } catch (JSONException e) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the activity
     * and `handleMessage` runs there. What 1 and 2 mean is set by `showContentOrNot`.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    rl_exception.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.GONE);
                    // The no-access state swaps in its own image and text and exposes the
                    // customer-service link.
                    iv_exception.setImageResource(R.mipmap.pic_no_access);
                    tv_exception.setText(R.string.no_permission);
                    tv_call_customer_service.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rl_exception.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                    // On this first call `showCurrent` commits the transaction begun in
                    // `initview`.
                    showCurrent();
                    break;
            }
        }
    };

    /**
     * Precondition: `ft` is still uncommitted. `commitAllowingStateLoss` lets this commit go
     * through even when it runs from the network-driven handler after the activity's state has
     * been saved.
     */
    private void showCurrent() {
        if (fragment1 == null) {
            fragment1 = new VideoCurrentFragment();
            ft.add(R.id.fl_video_container, fragment1);
        } else {
            ft.show(fragment1);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Starts the transaction that the caller must commit, and queues a hide for each fragment
     * created so far; none is hidden when both are still null.
     */
    public void hideAllFragment() {
        ft = getSupportFragmentManager().beginTransaction();
        if (fragment1 != null)
            ft.hide(fragment1);
        if (fragment2 != null)
            ft.hide(fragment2);
    }

    /**
     * Request code 100 is the one checked in `onRequestPermissionsResult`, and the call is placed
     * only when `PermissionUtilsLi` reports the permission.
     */
    private void callService() {
        if (PermissionUtilsLi.hasCallPermission(TeachVideoActivity.this, 100)) {
            try {
                // `ACTION_CALL` dials at once without the dialer screen. Any exception while
                // starting it is swallowed, so the user gets no feedback.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:01234567890"));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked. An empty `grantResults` array, as when the request is
        // interrupted, shows nothing.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
            ToastUtil.showToast(context, "您拒绝了应用拨打电话的权限，无法在此联系客服");
    }
}
