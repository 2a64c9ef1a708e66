/*
 * Shows the signed-in user's coupons in a RecyclerView or in an empty-state panel. initview wires
 * the list to the adapter and calls getDatas, which reads "userid" from preferences and posts it
 * to the coupon API. The reply's Content string holds an object whose "value" string is a JSON
 * array. Each entry becomes a MyCoupon appended to the shared list, and a handler message then
 * either shows the empty panel or refreshes the adapter. Tapping any coupon opens a dialog whose
 * OK action places a phone call after a permission check.
 */
package com.evlenix.fulidashi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.adapter.MyCouponAdapter;
import com.evlenix.fulidashi.customview.MyDialog;
import com.evlenix.fulidashi.listener.OnDialogCheckListener;
import com.evlenix.fulidashi.listener.OnRvItemClickListener;
import com.evlenix.fulidashi.model.MyCoupon;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponActivity extends Activity implements OnRvItemClickListener,OnDialogCheckListener {
    private final Context CTXT = this;

    private View rl_exception;
    private ImageView iv_exception;
    private TextView tv_exception;
    private RecyclerView rv;
    private MyCouponAdapter adapter;
    private List<MyCoupon> list;
    private String userId;
    /**
     * Request code passed to the permission helper and matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_rv_list);
        initview();
    }

    private void initview() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText("我的优惠券");

        rl_exception = findViewById(R.id.rl_exception);
        iv_exception = (ImageView) findViewById(R.id.iv_exception);
        tv_exception = (TextView) findViewById(R.id.tv_exception);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(CTXT));

        list = new ArrayList<>();
        adapter = new MyCouponAdapter(CTXT);
        // The adapter gets the same list instance that getDatas later fills, and is handed it
        // again once items arrive.
        adapter.setList(list);
        rv.setAdapter(adapter);
        adapter.setOnRvItemClickListener(this);

        getDatas();
    }

    private void getDatas() {
        userId = SPUtils.getInstance(CTXT).getSP().getString("userid","");
        // Without a stored user ID no request is sent, so the list stays empty and the empty panel
        // is not shown either.
        if (TextUtils.isEmpty(userId)){
            ToastUtil.showToast(CTXT,"请重新登录");
            return;
        }
        OkHttpUtils.post().url("http://api.example/api/SelectGetCoupons")
                .addParams("UserID",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // getBoolean and getString throw JSONException on missing keys, so a malformed
                    // reply is caught below and changes nothing on screen.
                    boolean isSuccess = jobj.getBoolean("IsSuccess");
                    if (isSuccess){
                        String content = jobj.getString("Content");
                        JSONObject jobj2 = new JSONObject(content);
                        String value = jobj2.getString("value");
                        JSONArray jarr = new JSONArray(value);
                        // An empty array sends message 1 for the empty panel; otherwise message 2
                        // is sent after every item has been added.
                        if (jarr.length()==0){
                            handler.sendEmptyMessage(1);
                        }else {
                            for (int i = 0; i < jarr.length(); i++) {
                                JSONObject o = jarr.getJSONObject(i);
                                String createtime = o.getString("CreateTimeStr1");
                                String money = o.getString("Money");
                                String img = o.getString("MyImg");
                                // Constructor arguments are image, money and creation time, in
                                // that order.
                                list.add(new MyCoupon(img,money,createtime));
                            }
                            handler.sendEmptyMessage(2);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // What 1 hides the list and shows the empty-state image and text.
                case 1: {  //暂无
                    rl_exception.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    iv_exception.setImageResource(R.mipmap.pic_no_access);
                    tv_exception.setText("您还没有领取任何优惠券哦");
                    break;
                }
                case 2: {  //有的
                    // What 2 sets the filled list again so the adapter redraws with the new items.
                    adapter.setList(list);
                    break;
                }
            }
        }
    };

    @Override
    public void onRvItemClick(View view, int position) {
        // The clicked position is not used; every item opens the same dialog, with this activity
        // as its OK listener.
        final MyDialog dialog = new MyDialog(CTXT,R.style.my_dialog);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setOnDialogCheckListener(this);
    }

    @Override
    public void onClickOk() {
        // The call goes out only when the helper reports the permission as held. A grant that
        // arrives later does not place the call here, so the call happens on the next tap of OK.
        if (PermissionUtilsLi.hasCallPermission(MyCouponActivity.this,REQUEST_CODE)){
            try {
                // Any exception from starting the call is ignored.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "01234567890")));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Only a denial of the first requested permission shows a toast; an empty result array
            // shows nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showToast(CTXT,"您拒绝了应用拨打电话的权限，相关功能不可用了");
            }
        }
    }
}
