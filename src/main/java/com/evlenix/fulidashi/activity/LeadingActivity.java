/*
 * First-run guide screen: a ViewPager swipes through four fixed fragments while a privacy dialog
 * that cannot be cancelled sits on top. The dialog appears only while "first_use1" is still true
 * in the shared preferences, the same flag LaunchActivity checks to route here. Agreeing clears
 * the flag and initializes the SDK through InitHelper. Refusing finishes the activity. Links in
 * the dialog open the agreement, privacy and third-party SDK pages without closing it.
 */
package com.evlenix.fulidashi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evlenix.fulidashi.InitHelper;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.adapter.LeadingPageAdapter;
import com.evlenix.fulidashi.fragment.LeadingFragment1;
import com.evlenix.fulidashi.fragment.LeadingFragment2;
import com.evlenix.fulidashi.fragment.LeadingFragment3;
import com.evlenix.fulidashi.fragment.LeadingFragment4;
import com.evlenix.fulidashi.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class LeadingActivity extends FragmentActivity {
    private final Context CTXT = this;

    private ViewPager vp;
    private List<Fragment> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leading);
        // The pager is filled before the dialog is shown, so the guide pages sit behind the
        // dialog.
        initview();

        showPrivacyPolicy();
    }

    private void initview() {
        vp = (ViewPager) findViewById(R.id.vp);

        // The order of adding sets the page order: index 0 is LeadingFragment1, through index 3
        // for LeadingFragment4.
        list = new ArrayList<>();
        LeadingFragment1 lf1 = new LeadingFragment1();
        LeadingFragment2 lf2 = new LeadingFragment2();
        LeadingFragment3 lf3 = new LeadingFragment3();
        LeadingFragment4 lf4 = new LeadingFragment4();
        list.add(lf1);
        list.add(lf2);
        list.add(lf3);
        list.add(lf4);

        LeadingPageAdapter adapter = new LeadingPageAdapter(getSupportFragmentManager(),list);
        vp.setAdapter(adapter);
    }

    /**
     * 首次启动app时，需要显示隐私政策协议让用户点击同意/不同意
     */
    private void showPrivacyPolicy() {
        /**首次使用弹出隐私政策dialog*/
        boolean isFrist = SPUtils.getInstance(this).getSP().getBoolean("first_use1",true);
        if(isFrist) {
            // Together these two flags mean neither Back nor a tap outside can close the dialog;
            // only the two buttons can.
            final Dialog dialog = new Dialog(this, R.style.custom_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_privacy_policy,null);
            view.findViewById(R.id.policy_tv_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each of the three text links opens its document on top of this activity, and
                    // the dialog is still showing on return.
                    startActivity(new Intent(LeadingActivity.this,AgreementActivity.class));
                }
            });
            view.findViewById(R.id.policy_tv_privacy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(LeadingActivity.this,PrivacyPolicyActivity.class));
                }
            });
            view.findViewById(R.id.policy_tv_third).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(LeadingActivity.this,ThirdPartySdkActivity.class));
                }
            });
            view.findViewById(R.id.policy_btn_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refusing closes only this activity; the flag stays true, so the next launch
                    // shows the guide and the dialog again.
                    finish();
                }
            });
            view.findViewById(R.id.policy_btn_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // False must be stored on agree, because both this screen and LaunchActivity
                    // treat a missing or true flag as a first run.
                    SPUtils.getInstance(LeadingActivity.this).put("first_use1",false);//设置为非首次启动
                    InitHelper.initSdk(LeadingActivity.this.getApplication());//初始化sdk
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }
}
