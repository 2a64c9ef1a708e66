/*
 * Second step of password recovery: takes the phone number handed over by ForgetPswActivity1 and
 * posts a new password for it once both password fields match. On success it posts MyEvent with
 * flag 2 so ForgetPswActivity1 finishes, then closes itself, taking the user back past both steps.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.model.MyEvent;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswActivity2 extends Activity implements View.OnClickListener {

    private EditText et_new_psw;
    private EditText et_check_psw;
    private String phoneNum;
    private final Context CONTXT = this;
    /**
     * Extra key shared with ForgetPswActivity1, which writes the verified number under it.
     */
    public static final String TELPHONE_NUM = "telphone_num";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw2);
        // EventBus refuses to register a class with no @Subscribe method; the empty
        // onMyEventReceived below supplies one.
        EventBus.getDefault().register(this);
        initview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initview() {
        findViewById(R.id.iv_common_toolbar_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_common_toolbar_title);
        title.setText("重置密码");
        et_new_psw = (EditText) findViewById(R.id.et_new_psw);
        et_check_psw = (EditText) findViewById(R.id.et_check_psw);
        Intent intent = getIntent();
        // Without an intent or a non-empty number, the finish button gets no listener, so no reset
        // request can be sent without a number.
        if (intent == null) {
            return;
        }
        phoneNum = intent.getStringExtra(TELPHONE_NUM);
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_toolbar_back:
                finish();
                break;
            case R.id.btn_finish:
                resetPsw();
                break;
            default:
                break;
        }
    }

    /**
     * Both fields are trimmed before they are compared, so "abc " and "abc" count as equal, and
     * the trimmed value is the one sent.
     */
    private void resetPsw() {
        String psw_new = et_new_psw.getText().toString().trim();
        String psw_check = et_check_psw.getText().toString().trim();

        if (TextUtils.isEmpty(psw_new) || TextUtils.isEmpty(psw_check)) {
            ToastUtil.showToast(CONTXT, "密码不能为空");
            return;
        }

        if (!psw_check.equals(psw_new)) {
            ToastUtil.showToast(CONTXT, "两次密码输入不一致，请重新输入");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("Telphone", phoneNum);
        map.put("Password", psw_new);
        String url = "http://api.app.example/api/UpdatePasswad";
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToastWithNetError(CONTXT);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject json = new JSONObject(s);
                    boolean isSuccess = json.getBoolean("IsSuccess");
                    if (isSuccess) {
                        ToastUtil.showToast(CONTXT, "重置密码成功！");
                        // Posted before finish so ForgetPswActivity1, still registered in the back
                        // stack, receives flag 2 and closes as well.
                        MyEvent myEvent = new MyEvent(2);
                        EventBus.getDefault().post(myEvent);
                        finish();
                    } else {
                        ToastUtil.showToast(CONTXT, "重置密码失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives every MyEvent, including the one this activity posts itself, and ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEventReceived(MyEvent myEvent) {
    }
}
