/*
 * Login screen that checks the typed credentials and posts them to the login API. On success it
 * caches the returned account data in SharedPreferences through SPUtils and finishes with
 * RESULT_OK. The form also toggles a protocol-agreement check and links to registration, password
 * reset and the legal pages. login() runs three local checks before any request, then shows a
 * spinner. A successful login also builds role and user-ID tags and posts an
 * AskSuccessRefreshEvent on EventBus so other screens can reload.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.event.AskSuccessRefreshEvent;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText et_name;
    private EditText et_psw;
    private ProgressDialog pd;
    private ImageView iv_agree_state;
    /**
     * The agreement state starts unchecked, and login() sends no request until the icon has been
     * toggled on.
     */
    private boolean isAgree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        init();
    }

    private void init() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("登录");

        et_name = (EditText) findViewById(R.id.et_login_username);
        et_psw = (EditText) findViewById(R.id.et_login_psw);

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_registerNow).setOnClickListener(this);
        findViewById(R.id.tv_forget_psw).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_third).setOnClickListener(this);

        iv_agree_state = (ImageView) findViewById(R.id.iv_agree_state);
        iv_agree_state.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_registerNow:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.tv_forget_psw:
                startActivity(new Intent(LoginActivity.this, ForgetPswActivity1.class));
                break;
            case R.id.tv_privacy://点击查看隐私政策
                startActivity(new Intent(LoginActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.tv_xieyi://点击查看用户协议
                startActivity(new Intent(LoginActivity.this, AgreementActivity.class));
                break;
            case R.id.tv_third:
                startActivity(new Intent(LoginActivity.this, ThirdPartySdkActivity.class));
                break;
            case R.id.iv_agree_state:
                // Each tap flips the flag and swaps the icon to match, so two taps return to the
                // unchecked state.
                isAgree = !isAgree;
                if (isAgree) {
                    iv_agree_state.setImageResource(R.mipmap.ic_agree_protocol);
                } else {
                    iv_agree_state.setImageResource(R.mipmap.ic_not_agree);
                }
                break;
            default:
                break;
        }

    }

    private void login() {
        // Both fields are trimmed, so a value of only spaces counts as empty, and the trimmed
        // password is what gets sent and stored.
        String userName = et_name.getText().toString().trim();
        String userPsw = et_psw.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userPsw)) {
            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //判断是否同意协议
        if (!isAgree){
            ToastUtil.showToast(this,"需同意协议才能登录");
            return;
        }
        pd = new ProgressDialog(LoginActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner can be cancelled; the request still completes and its response is still
        // handled.
        pd.setCancelable(true);
        pd.setMessage("正在登录中，请稍后...");
        pd.show();
        // Timestamp in milliseconds, captured once, sent as LoginTime and later saved under
        // "login_time" as the same string.
        final long loginTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserName", userName);
        params.put("PassWord", userPsw);
        params.put("LoginTime", loginTime + "");
        OkHttpUtils.post().url("http://api.example/api/MyUpdateLogin").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows the shared error toast and dismisses the spinner only if
                // it is still up, since the user may have cancelled it.
                ToastUtil.showToastWithNetError(LoginActivity.this);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtilLi.getInstance().logger("tag0219", "登录的response:" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    // optBoolean yields false when IsSuccess is missing, so a reply without the
                    // flag falls into the failure branch.
                    boolean isSuccess = jobj.optBoolean("IsSuccess");
                    if (isSuccess) {
                        String content = jobj.optString("Content");
                        // Content holds a JSON object encoded as a string, so it is parsed a
                        // second time; an absent Content gives an empty string and a
                        // JSONException, caught below.
                        JSONObject jobj2 = new JSONObject(content);
                        // optInt gives 0 when Money is absent, and the optString calls below give
                        // empty strings for absent fields.
                        int money = jobj2.optInt("Money");

                        String endtime = jobj2.optString("EndTime");
                        String authity = jobj2.optString("Role");
                        String userId = jobj2.optString("UserID");
                        String roleString = jobj2.optString("RoleStr");
                        String loginName = jobj2.optString("UserName");
                        String headUrl = jobj2.optString("HeadImg");
                        //保存用户名和密码到本地
                        SPUtils.getInstance(LoginActivity.this).put("name", loginName);
                        SPUtils.getInstance(LoginActivity.this).put("psw", userPsw);
                        SPUtils.getInstance(LoginActivity.this).put("login_money", money);
                        SPUtils.getInstance(LoginActivity.this).put("authority", authity);
                        SPUtils.getInstance(LoginActivity.this).put("userid", userId);
                        SPUtils.getInstance(LoginActivity.this).put("endtime", endtime);
                        SPUtils.getInstance(LoginActivity.this).put("headUrl", headUrl);
                        SPUtils.getInstance(LoginActivity.this).put("login_time", loginTime + "");

                        //角色记下来
                        SPUtils.getInstance(LoginActivity.this).put("role_string",roleString);

                        // Builds tags from the comma-separated role string and the user ID.
                        setJpushTags(roleString,userId);

                        EventBus.getDefault().post(new AskSuccessRefreshEvent());  //登录成功刷新页面

                        pd.dismiss();
                        // RESULT_OK tells a caller that started this screen for a result that
                        // login succeeded.
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        pd.dismiss();
                        // A non-empty server Exception text is shown as is; otherwise a generic
                        // wrong-account-or-password message appears.
                        String exception = jobj.optString("Exception");
                        if (TextUtils.isEmpty(exception)) {
                            Toast.makeText(LoginActivity.this, "账号或密码不对", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, exception, Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Message 0 expects a JSONObject in obj and toasts its nickname when that key exists; message
     * 1 expects a Bitmap.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSONObject jobj = (JSONObject) msg.obj;
                if (jobj.has("nickname")) {
                    try {
                        ToastUtil.showToast(LoginActivity.this, jobj.getString("nickname"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
            }
        }
    };

    /**
     * 将用户类型及用户id整理为标签集合
     */
    private void setJpushTags(String roles,String userId){
        try {
            // Example: roles "1,,3" with userId "ab-cd" gives the pieces "1", "" and "3". The
            // empty piece is skipped and the set ends as {"1","3","abcd"}, with duplicates
            // collapsing because it is a HashSet.
            String[] split = roles.split(",");
            Set<String> set = new HashSet<>();
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    set.add(s);
                }
            }
            //添加用户ID 作为标签(去掉-)
            if (!TextUtils.isEmpty(userId)){
                String newUserId = userId.replace("-","");
                LogUtilLi.getInstance().logger("tag0219", "newUserId:" + newUserId);
                set.add(newUserId);
            }
        } catch (Exception e){
            LogUtilLi.getInstance().logger("tag0219", "设置过程异常");
        }
    }
}
