/*
 * Shows the personal screen. On activity creation it fills the authority and service-period labels
 * from shared preferences and attaches click handlers to the rows. Four rows check for a stored
 * user id first and open LoginActivity when it is empty. Row ll_5 shows a hint on tap and places a
 * call on long press. The fragment is registered on the default EventBus while its view exists, so
 * a flag 1 event can blank both labels.
 */
package com.evlenix.fulidashi.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.activity.MyCouponActivity;
import com.evlenix.fulidashi.activity.PlayerActivity;
import com.evlenix.fulidashi.activity.RiskAlertActivity;
import com.evlenix.fulidashi.activity.SettingsActivity;
import com.evlenix.fulidashi.model.MyEvent;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener{
    private final String INTRODUCE_VIDEO_URL = "http://video.example/intro/v.f30.mp4";
    /**
     * Passed to PermissionUtilsLi and matched again in onRequestPermissionsResult; both uses must
     * keep the same value for the denial message to appear.
     */
    private final int REQUEST_CODE = 100;

    private View view;
    private String userId;
    private TextView tv_authority, tv_service_era;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, null);

        // Registration here is paired with unregister in onDestroyView, so events reach
        // onMyEventReceived only while this view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode makes EventBus deliver on the main thread, which the TextView updates require;
     * flags other than 1 fall through and change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEventReceived(MyEvent event){
        switch (event.getFlag()){
            case 1:
                //重置权限和期限
                tv_authority.setText("");
                tv_service_era.setText("");
                break;
        }
    }

    /**
     * This runs from onActivityCreated, after onCreateView has set view, so view is non-null here.
     */
    private void init() {
        tv_authority = (TextView) view.findViewById(R.id.tv_authority);
        tv_service_era = (TextView) view.findViewById(R.id.tv_service_era);
        String authority = SPUtils.getInstance(getActivity()).getSP().getString("authority", "");
        String endTime = SPUtils.getInstance(getActivity()).getSP().getString("endtime", "");
        if ( !TextUtils.isEmpty(authority))
            tv_authority.setText(authority + "");
        // An endtime stored as the literal text null is treated like a missing value, so the label
        // is filled only for a real date.
        if (!TextUtils.isEmpty(endTime) && !"null".equals(endTime))
            tv_service_era.setText("截止日期："+endTime);

        view.findViewById(R.id.ll_1).setOnClickListener(this);
        view.findViewById(R.id.ll_2).setOnClickListener(this);
        view.findViewById(R.id.ll_3).setOnClickListener(this);
        view.findViewById(R.id.ll_4).setOnClickListener(this);
        view.findViewById(R.id.ll_5).setOnClickListener(this);
        // ll_5 is the only row with a long-click listener; its short click merely hints at the
        // long press.
        view.findViewById(R.id.ll_5).setOnLongClickListener(this);
        view.findViewById(R.id.ll_6).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The user id is read from preferences again on each tap rather than cached, so a
            // login or logout made elsewhere takes effect at once; ll_3, ll_4 and ll_6 repeat the
            // same check.
            case R.id.ll_1://优惠卷管理
                //判断登录情况
                userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                if(TextUtils.isEmpty(userId)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                }
                break;

            case R.id.ll_3://入门必读
                //判断登录情况
                userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                if(TextUtils.isEmpty(userId)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    // PlayerActivity takes the video_url and video_title extras, the same keys
                    // NeicanFragment and VideoCurrentFragment use.
                    Intent intent = new Intent();
                    intent.putExtra("video_url", INTRODUCE_VIDEO_URL);
                    intent.putExtra("video_title", "入门必读");
                    intent.setClass(getActivity(), PlayerActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ll_4:   //风险提示

                //判断登录情况
                userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                if(TextUtils.isEmpty(userId)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), RiskAlertActivity.class));
                }

                break;

            case R.id.ll_5:   //客服
                ToastUtil.showToast(getActivity(), "常按可以拨打客服电话哦~");
                break;

            case R.id.ll_6:   //设置

                //判断登录情况
                userId = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                if(TextUtils.isEmpty(userId)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){

            case R.id.ll_5:
                // ACTION_CALL dials without showing the dialer, so the call is made only when
                // hasCallPermission returns true; an exception from starting it is caught and
                // ignored.
                if ( PermissionUtilsLi.hasCallPermission(getActivity(), REQUEST_CODE)){
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:05550100000"));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                break;
        }
        // Returning true consumes every long press, so no ordinary click follows it.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                // Only the first entry is checked; an empty result array, which Android returns
                // when the request is interrupted, shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.showToast(getActivity(), "您拒绝了应用拨打电话的权限，相关功能不可用了");
                }
                break;
            default:
                break;
        }
    }
}
