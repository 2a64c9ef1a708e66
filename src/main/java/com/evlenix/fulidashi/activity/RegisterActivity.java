/*
 * Shows a registration form that takes a phone number, password and SMS code, asks the app's HTTP
 * API to send the code, and then submits the account. Every click goes through onClick. The code
 * button calls getCheckCode, which checks the number, posts a request and, on success, starts
 * TimeDown to count down on the button. The finish button calls register, which checks the inputs
 * and the isAgree toggle before posting. The enabled state of tv_getCode is shared between the
 * click handler, both request callbacks and the timer.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.utils.GenerateMd5StrUtil;
import com.evlenix.fulidashi.utils.GenerateRandomStrUtil;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    /** 手机正则表达式 **/
    private String regExp = "^1(3[0-9]|4[579]|5[0-35-9]|6[6]|7[0-35-9]|8[0-9]|9[89])\\d{8}$";
 
    /**
     * Acts as both the code-request button and the countdown display; onClick, the request
     * callbacks and TimeDown all switch its enabled flag.
     */
    private TextView tv_getCode;

    /**
     * Set only after a successful code request; each success replaces it with a new 60-second
     * timer.
     */
    private TimeDown timeDown;

	/**
	 * Lets the anonymous callbacks below pass the activity as a Context without writing
	 * RegisterActivity.this.
	 */
	private final Context MY_CONTEXT = this;

    private String username_regex = "^([A-Za-z]|[^\\x00-\\xff])(\\w|[^\\x00-\\xff]){1,9}$";
    /**
     * Starts false each time the activity is created, so the user must tap the agreement icon
     * before register sends anything.
     */
    private boolean isAgree = false;//是否同意协议
    private String MD5Params = "YOUR_MD5_PARAMS";

    private EditText et_num;
    private EditText et_psw;
    private EditText et_check_code;
    private ImageView iv_agree_state;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    /**
     * Sets the title, looks up the inputs and wires every clickable view to onClick; it must run
     * after setContentView, or the lookups return null.
     */
    private void init() {
        ((TextView)findViewById(R.id.title)).setText("注册");
        findViewById(R.id.back).setOnClickListener(this);
        et_num = (EditText) findViewById(R.id.et_num);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_check_code = (EditText) findViewById(R.id.et_check_code);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        tv_getCode.setOnClickListener(this);

        findViewById(R.id.btn_finish).setOnClickListener(this);
        iv_agree_state = findViewById(R.id.iv_agree_state);
        iv_agree_state.setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_third).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_getCode:
                // Disabled before validation so a second tap cannot start a parallel request;
                // getCheckCode enables it again on each failure path.
                tv_getCode.setEnabled(false);
                getCheckCode();
                break;
            case R.id.btn_finish:
                register();
                break;
            case R.id.iv_agree_state:
                // Each tap flips the flag and swaps the icon, so the icon and the flag stay in
                // step.
                isAgree = !isAgree;
                if(isAgree){
                    iv_agree_state.setImageResource(R.mipmap.ic_agree_protocol);
                }else{
                    iv_agree_state.setImageResource(R.mipmap.ic_not_agree);
                }
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(MY_CONTEXT, AgreementActivity.class));
                break;
            case R.id.tv_privacy:
                startActivity(new Intent(MY_CONTEXT, PrivacyPolicyActivity.class));
                break;
            case R.id.tv_third:
                startActivity(new Intent(MY_CONTEXT, ThirdPartySdkActivity.class));
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: empty phone, empty
     * password, empty code, bad phone format, then the agreement flag. Inputs are trimmed, so a
     * field holding only spaces counts as empty.
     */
    private void register() {
        String num = et_num.getText().toString().trim();
        String psw = et_psw.getText().toString().trim();
        String check_code = et_check_code.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            ToastUtil.showToast(MY_CONTEXT, "手机号不能为空");
            return;
        } else if (TextUtils.isEmpty(psw)) {
            ToastUtil.showToast(MY_CONTEXT, "密码不能为空");
            return;
        }
        else if (TextUtils.isEmpty(check_code)) {
            ToastUtil.showToast(MY_CONTEXT, "验证码不能为空");
            return;
        }
        else if (!isValid(num, regExp)) {
            ToastUtil.showToast(MY_CONTEXT, "手机格式不正确");
            return;
        }
        else if (!isAgree){
            ToastUtil.showToast(MY_CONTEXT, "需同意协议才能注册");
            return;
        }else {
            Map<String, String> params = new HashMap<>();
            params.put("Telphone", num);
            params.put("PassWord", psw);
            params.put("SmCode",check_code);

            OkHttpUtils.post()
                    .url("https://app-api.example/api/UpdateRegedit")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network or HTTP failure only shows a generic toast, and the form
                            // stays open for another try.
                            ToastUtil.showToastWithNetError(MY_CONTEXT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtilLi.getInstance().logger("注册 response->",response);
                            try {
                                // A missing IsSuccess or Exception key throws JSONException, which
                                // is only printed, so the user sees no message in that case.
                                JSONObject js = new JSONObject(response);
                                boolean isSuccess = js.getBoolean("IsSuccess");
                                String reason = js.getString("Exception");
                                if (isSuccess) {
                                    ToastUtil.showToast(MY_CONTEXT, "注册成功！");
                                    finish();
                                } else {
                                    ToastUtil.showToast(MY_CONTEXT, "注册失败：" + reason);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
    }

    /**
     * Checks the phone number, then posts it with a random request string and a check value
     * derived from that string. The button is enabled again on every path except a successful
     * send, where the countdown takes over.
     */
    private void getCheckCode() {
        String num = et_num.getText().toString().trim();
    	
        if (TextUtils.isEmpty(num)) {
            ToastUtil.showToast(this, "手机号不能为空");
            tv_getCode.setEnabled(true);
            return;
        }
        if (!isValid(num, regExp)) {
            ToastUtil.showToast(this, "手机号格式不对");
            tv_getCode.setEnabled(true);
            return;
        }else{
            // getRandomStr(16,4) supplies the per-request string. RequestCheckCode is getMd5 of
            // that string with a fixed suffix appended, upper-cased.
            String requestStr = GenerateRandomStrUtil.getRandomStr(16,4);
            String check_code = GenerateMd5StrUtil.getMd5(requestStr + "YOUR_API_SALT").toUpperCase();

            Map<String, String> params = new HashMap<>();
            params.put("Telphone", num);
            params.put("RequestStr", requestStr);
            params.put("RequestCheckCode", check_code);
            LogUtilLi.getInstance().logger("register", params.toString());
            OkHttpUtils.post()
                    .url("https://app-api.example/api/GetMySmCode")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showToastWithNetError(MY_CONTEXT);
                            tv_getCode.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtilLi.getInstance().logger("获取验证码 response->",response);
                            // Enabled again as soon as any response arrives; after a success, the
                            // timer's first tick disables it straight away.
                            tv_getCode.setEnabled(true);

                            try {
                                JSONObject js = new JSONObject(response);
                                boolean isSuccess = js.getBoolean("IsSuccess");
                                String reason = js.getString("Exception");
                                if (isSuccess) {
                                    // CountDownTimer delivers ticks through the looper of the
                                    // thread that creates it, so it is built and started on the
                                    // main thread, where the ticks may touch tv_getCode.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            timeDown = new TimeDown(60 * 1000, 1000);
                                            timeDown.start();
                                        }
                                    });
                                } else {
                                    ToastUtil.showToast(MY_CONTEXT, "发送验证码失败，请稍后重试：" + reason);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Compiles the pattern on every call. matches() must cover the whole string: "13800001111"
     * passes the phone pattern, while the 12-digit "138000011112" fails.
     */
    private boolean isValid(String str, String regex) {

        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(str);

        return matcher.matches();
    }

    //	 定义内部类继承CountDownTimer
    class TimeDown extends CountDownTimer {
        public TimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,500 ms left shows "59s".
            tv_getCode.setText(millisUntilFinished / 1000 + "s");
            tv_getCode.setTextColor(Color.LTGRAY);
            // Repeated on every tick so the button stays locked, even after the response callback
            // has enabled it before the first tick.
            tv_getCode.setClickable(false); //防止重复点击
            tv_getCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
        	// Restores the label, re-enables clicks and sets a fixed text color so the user can
        	// request another code.
        	tv_getCode.setText("重新获取");
        		tv_getCode.setClickable(true);
        		tv_getCode.setEnabled(true);//重新获得点击
        		tv_getCode.setTextColor(0xfffab519);

        }
    }
}
