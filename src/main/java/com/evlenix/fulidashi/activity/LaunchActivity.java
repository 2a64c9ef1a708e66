package com.evlenix.fulidashi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evlenix.fulidashi.MainActivity;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.Calendar;

public class LaunchActivity extends Activity {
    private final Context CTXT = this;

    /**
     * Fallback year, kept when the calendar lookup throws or yields 0.
     */
    private int year = 2019;

    private TextView copyright;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 1: {
                    startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                    finish();
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1、看第一次运行app时，是否要尽量去向引导页
        SPUtils sp = SPUtils.getInstance(CTXT);
        boolean first_use1 = sp.getSP().getBoolean("first_use1",true);
        if (first_use1){
            startActivity(new Intent(CTXT, LeadingActivity.class));
            finish();
        }else {
            setContentView(R.layout.activity_launch);
            try{
                Calendar calendar = Calendar.getInstance();
                int yearInt = calendar.get(Calendar.YEAR);
                if (yearInt!=0)year = yearInt;
            }catch (Exception e){
            }
            copyright = (TextView) findViewById(R.id.copyright);
            if (copyright!=null){
                copyright.setText(String.format("copyright © %d company.example  All  rights  reserved", year));
            }
            // Sends message 1 after 1500 ms, and the handler turns it into the switch to
            // MainActivity.
            handler.sendEmptyMessageDelayed(1,1500);
        }
    }
}
