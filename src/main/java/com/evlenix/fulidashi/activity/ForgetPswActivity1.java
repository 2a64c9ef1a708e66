/*
 * Runs the first step of password recovery: the user enters a mobile number, asks for an SMS code,
 * then submits the number and code for the server to check. A code request disables the get-code
 * label until the reply comes back. A successful request starts a 60-second TimeDown countdown
 * that keeps the label disabled. When the code is accepted, the number is handed to
 * ForgetPswActivity2. This screen stays open underneath until a MyEvent with flag 2 arrives over
 * EventBus, which ForgetPswActivity2 posts after a successful reset.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.model.MyEvent;
import com.evlenix.fulidashi.utils.GenerateMd5StrUtil;
import com.evlenix.fulidashi.utils.GenerateRandomStrUtil;
import com.evlenix.fulidashi.utils.LogUtilLi;
import com.evlenix.fulidashi.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswActivity1 extends Activity implements View.OnClickListener {

    private final Context MY_CONTEXT = this;
    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9 with limits on the third
     * digit per group, then 8 more digits. For example, 13812345678 matches through 3[0-9] as "38"
     * plus "12345678", while 12012345678 fails because no group starts with 2.
     */
    private String regExp = "^1(3[0-9]|4[579]|5[0-35-9]|6[6]|7[0-35-9]|8[0-9]|9[89])\\d{8}$";
    private EditText et_num;
    /**
     * 倒计时
     */
    private TimeDown timeDown;
    private TextView tv_getCode;
    private EditText et_check_code;
    /**
     * 验证码
     */
    private String checkCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw1);
        // Paired with the unregister in onDestroy; without it the bus would keep this activity
        // referenced and deliver events to it after it is destroyed.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEventReceived(MyEvent myEvent) {
        // Flag 2 is what ForgetPswActivity2 posts after a successful reset, so this step closes
        // too; any other flag is ignored.
        if (myEvent.getFlag() == 2) {
            finish();
        }
    }

    private void init() {
        TextView title = (TextView) findViewById(R.id.tv_common_toolbar_title);
        title.setText("忘记密码");
        findViewById(R.id.iv_common_toolbar_back).setOnClickListener(this);

        et_num = (EditText) findViewById(R.id.et_num);
        et_check_code = (EditText) findViewById(R.id.et_check_code);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        tv_getCode.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_toolbar_back:
                finish();
                break;
            case R.id.tv_getCode:
                // Disabled before the request so repeated taps cannot send several SMS requests;
                // every exit from getCheckCode and its callbacks enables it again.
                tv_getCode.setEnabled(false);
                getCheckCode();
                break;
            case R.id.btn_next://下一步
                next();
                break;
            default:
                break;
        }
    }

    private void next() {
        checkCheckCode();
    }

    /**
     * Checks, in order, a non-empty number, the number format and a non-empty code, stopping at
     * the first failure with a toast. Only then does it post the number and code. On IsSuccess
     * true it opens ForgetPswActivity2 with the number under ForgetPswActivity2.TELPHONE_NUM. A
     * reply that is not JSON, or has no boolean IsSuccess, only prints a stack trace.
     */
    private void checkCheckCode() {
        // Stored in the field so the response callback can still pass it on after the text field
        // changes.
        phoneNum = et_num.getText().toString().trim();
        checkCode = et_check_code.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(MY_CONTEXT, "手机号不能为空");
            return;
        }

        boolean valid = isValid(phoneNum, regExp);
        if (!valid) {
            ToastUtil.showToast(MY_CONTEXT, "手机号格式不对");
            return;
        }

        if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.showToast(MY_CONTEXT, "验证码不能为空");
            return;
        }

        String url = "http://api.app.example/api/GetCode";
        HashMap<String, String> map = new HashMap<>();
        map.put("Telphone",phoneNum);
        map.put("Code",checkCode);
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToastWithNetError(MY_CONTEXT);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject json = new JSONObject(s);
                    boolean IsSuccess = json.getBoolean("IsSuccess");
                    if (IsSuccess) {
                        Intent intent = new Intent();
                        intent.putExtra(ForgetPswActivity2.TELPHONE_NUM,phoneNum);
                        intent.setClass(MY_CONTEXT, ForgetPswActivity2.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(MY_CONTEXT, "验证码错误，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for an SMS code for the entered number, using the same empty and format checks as
     * checkCheckCode. The request is signed with a random string from GenerateRandomStrUtil and
     * the uppercase MD5 of that string joined with a fixed suffix.
     */
    private void getCheckCode() {
        phoneNum = et_num.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(MY_CONTEXT, "手机号不能为空");
            tv_getCode.setEnabled(true);
            return;
        }

        //验证手机号格式是否正确
        if (!isValid(phoneNum, regExp)) {
            ToastUtil.showToast(MY_CONTEXT, "手机号格式不对");
            tv_getCode.setEnabled(true);
            return;
        }

        String requestStr = GenerateRandomStrUtil.getRandomStr(16, 4);
        String md5 = GenerateMd5StrUtil.getMd5(requestStr + "YOUR_API_SALT").toUpperCase();

        String url = "http://api.app.example/api/GetMySmCode";
        HashMap<String, String> map = new HashMap<>();
        map.put("Telphone", phoneNum);
        map.put("RequestStr", requestStr);
        map.put("RequestCheckCode", md5);
        LogUtilLi.getInstance().logger("register", map.toString());
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showToastWithNetError(MY_CONTEXT);
                tv_getCode.setEnabled(true);
            }

            @Override
            public void onResponse(String s, int i) {
                // Re-enabled before parsing so a malformed reply still leaves the label usable; on
                // success the countdown's ticks disable it again.
                tv_getCode.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(s);
                    boolean IsSuccess = json.getBoolean("IsSuccess");
                    // Read before the success check, so a reply with no Exception string throws
                    // JSONException and neither starts the countdown nor shows a toast.
                    String exception = json.getString("Exception");
                    if (IsSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 60 000 ms in total with a tick every 1 000 ms; each successful
                                // request replaces the field with a new TimeDown.
                                timeDown = new TimeDown(60 * 1000, 1000);
                                timeDown.start();
                            }
                        });
                    } else {
                        ToastUtil.showToast(MY_CONTEXT, "发送验证码失败：" + exception);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compiles the pattern on every call and requires the whole string to match, not just a
     * prefix.
     */
    private boolean isValid(String str, String regex) {
        Pattern pattern = Pattern.compile(regex);//正则对象
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Inner class, so its callbacks update tv_getCode of the enclosing activity.
     */
    class TimeDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45 500 ms remaining shows "45s".
            tv_getCode.setText(millisUntilFinished / 1000 + "s");
            tv_getCode.setTextColor(0xffcccccc);
            tv_getCode.setClickable(false);
            // Disabled again on every tick because onResponse enabled the label just before the
            // countdown started.
            tv_getCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Returns the label to its clickable orange state, with text offering another request.
            tv_getCode.setText("重新获取");
            tv_getCode.setClickable(true);
            tv_getCode.setEnabled(true);
            tv_getCode.setTextColor(0xffFAB519);
        }
    }
}
