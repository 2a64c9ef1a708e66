/*
 * Settings screen that shows the app version and the size of a cache folder in internal storage,
 * with actions to clear that folder, toggle a push icon, open policy pages and log out.
 * calculateCacheSize and clearFulidashiCache reset cacheSize and cacheNum, let a recursive walk
 * add every file into them, then wrap the totals in MyCache for display. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy. Logging out posts events, finishes this
 * screen and opens LoginActivity.
 */
package com.evlenix.fulidashi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.customview.MyDialog2;
import com.evlenix.fulidashi.event.AskSuccessRefreshEvent;
import com.evlenix.fulidashi.kotlin.util.CommUtil;
import com.evlenix.fulidashi.listener.OnDialogCheckListener;
import com.evlenix.fulidashi.model.MyCache;
import com.evlenix.fulidashi.model.MyEvent;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 *
 */
public class SettingsActivity  extends Activity implements View.OnClickListener {

    private ImageView iv_on_off;//推送
    /**
     * Starts true each time the activity is created; clickPushBtn only flips it and the icon, and
     * nothing here stores it.
     */
    private boolean isPushOn = true;
    private final Context MY_CONTEXT = this;

    private TextView tv_cache;
    private TextView tv_registerId;
    private TextView tv_version;

    /**
     * Only compared in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 100;// 权限请求码
    /**
     * Running totals shared by the recursive walks; they must be reset before each walk, or counts
     * from the previous walk carry over.
     */
    private long cacheSize = 0;
    private int cacheNum = 0;
    /**
     * Created on the first logout tap and reused afterwards.
     */
    BottomSheetDialog bottomSheetDialog = null;

    /**
     * on create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Paired with unregister in onDestroy; without that, the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * on destroy
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * init view
     */
    private void initView() {
        ((TextView)findViewById(R.id.title)).setText("设置");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_on_off = (ImageView) findViewById(R.id.iv_on_off);
        iv_on_off.setOnClickListener(this);

        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.btn_exit_login).setOnClickListener(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        tv_version = (TextView) findViewById(R.id.version);
        tv_registerId = (TextView) findViewById(R.id.registerId);

        // Runs before the policy links are wired; if the folder is absent, the cache label keeps
        // its layout text.
        calculateCacheSize();
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_third).setOnClickListener(this);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, versionName "1.2" shows "V1.2"; on NameNotFoundException the label
            // keeps its layout text.
            tv_version.setText("V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the label only when the folder exists and is a readable, writable directory.
     */
    private void calculateCacheSize() {
        cacheSize = 0;//reset
        cacheNum = 0;
        // The folder is under internal app storage, which needs neither an SD card nor a permission.
        File rootFile = new File(getFilesDir().getAbsolutePath() + "/fulidashi");
        if (rootFile.exists() && rootFile.isDirectory() && rootFile.canRead() && rootFile.canWrite()) {
            MyCache result = recursiveCalculateFile(rootFile);
            // The size is shown in MB with two decimals, for example "(2.34M缓存)".
            tv_cache.setText("(" + result.getResultSize() + "M缓存)");
        }
    }

    //权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked; an empty result array, as on a cancelled request,
            // shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                ToastUtil.showToast(MY_CONTEXT, "您拒绝了读写权限，无法使用清除缓存功能");//用户拒绝了授权
        }
    }

    /**
     * on click
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_on_off:
                clickPushBtn();
                break;
            case R.id.rl_clear_cache:
                // The back key can cancel the dialog; only onClickOk runs the clearing.
                final MyDialog2 dialog = new MyDialog2(MY_CONTEXT, R.style.my_dialog);
                //是否可取消窗口
                dialog.setCancelable(true);
                dialog.show();
                dialog.setOnDialogCheckListener(new OnDialogCheckListener() {
                    @Override
                    public void onClickOk() {
                        clearFulidashiCache();
                    }
                });
                break;
            case R.id.btn_exit_login:
                showAlert();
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
     * show alert
     */
    private void showAlert() {
        // The dialog and its listeners are built once, and later taps just show it again.
        // setCancelable(false) leaves cancel and ok as the only ways to close it.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setContentView(R.layout.view_dialog_login);
            bottomSheetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });
            bottomSheetDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // exitLogin runs before dismiss, so the dialog closes while the activity is
                    // already finishing.
                    exitLogin();
                    bottomSheetDialog.dismiss();
                }
            });
        }
        bottomSheetDialog.show();
    }

    private void clearFulidashiCache() {
        cacheSize = 0;
        cacheNum = 0;
        // The folder is under internal app storage, which needs neither an SD card nor a permission.
        File rootFile = new File(getFilesDir().getAbsolutePath() + "/fulidashi");
        if (rootFile.exists() && rootFile.isDirectory() && rootFile.canRead() && rootFile.canWrite()) {



            // Deletion runs synchronously on this thread between show and dismiss.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("正在清理缓存，请稍后...");
            progressDialog.show();

            MyCache mycache = recursiveDeleteFile(rootFile);

            progressDialog.dismiss();
            // A null result means recursiveDeleteFile caught an exception; the counters may
            // already hold partial totals.
            if(mycache == null){
                ToastUtil.showToast(MY_CONTEXT,"清理异常，请稍后重试");
            }else {
                ToastUtil.showToast(MY_CONTEXT,"清理完成，共清理了" + mycache.getCacheNum() + "个文件，释放了" + mycache.getResultSize() + "M的内存空间");
                // The label is set to zero directly rather than recomputed.
                tv_cache.setText("(0.00M缓存)");
            }
        } else {
            ToastUtil.showToast(MY_CONTEXT, "没有需要清理的项目");
        }
    }

    /**
     * Adds each file's length and a count to the shared fields, then deletes the file; directories
     * are walked but not removed. The nested calls' return values are ignored because the totals
     * live in the fields, and any exception makes the whole result null.
     */
    private MyCache recursiveDeleteFile(File file) {
        try {
            File[] listFiles = file.listFiles();
            for (File temp : listFiles) {
                if (temp.isFile()) {
                    cacheSize += temp.length();
                    cacheNum++;
                    temp.delete();
                } else if (temp.isDirectory()) {
                    recursiveDeleteFile(temp);
                }
            }

            // Bytes become MB by dividing by 1,000,000, truncated to two places: 2,345,678 bytes
            // gives 2.34.
            BigDecimal result = new BigDecimal(cacheSize).divide(new BigDecimal(1000000), 2, BigDecimal.ROUND_DOWN);

            return new MyCache(cacheNum,result);
        }catch (Exception e){
            return null;
        }
    }
    /**
     * 递归查询
     */
    private MyCache recursiveCalculateFile(File file) {

        // The same walk as recursiveDeleteFile, but it deletes nothing and does not catch
        // exceptions.
        File[] listFiles = file.listFiles();
        for (File temp : listFiles) {
            if (temp.isFile()) {
                cacheSize += temp.length();
                cacheNum++;
            } else if (temp.isDirectory()) {
                recursiveCalculateFile(temp);
            }
        }

        BigDecimal result = new BigDecimal(cacheSize).divide(new BigDecimal(1000000), 2, BigDecimal.ROUND_DOWN);

        return new MyCache(cacheNum,result);
    }

    private void exitLogin() {
        // Clears stored user data and the login_money entry before notifying other screens through
        // the bus.
        CommUtil.INSTANCE.clearUserInfo(MY_CONTEXT);
        SPUtils.getInstance(MY_CONTEXT).remove("login_money");
        // MyEvent(1) and AskSuccessRefreshEvent go to every registered subscriber, including this
        // activity's empty MyEvent handler.
        MyEvent myEvent = new MyEvent(1);
        EventBus.getDefault().post(myEvent);
        Set<String> tmpSet = new HashSet<>();
        tmpSet.add("qifu_not_login");
        EventBus.getDefault().post(new AskSuccessRefreshEvent());
        // finish only schedules the close, so the LoginActivity start below still runs.
        setResult(RESULT_OK);
        finish();

        startActivity(new Intent(this, LoginActivity.class));
    }

    private void clickPushBtn() {
        // The icon is chosen from the state before flipping: when push is on, it shows btn_off and
        // the flag becomes false.
        if (isPushOn) {
            iv_on_off.setImageResource(R.mipmap.btn_off);
        } else {
            iv_on_off.setImageResource(R.mipmap.btn_on);
        }
        isPushOn = !isPushOn;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEventReceived(MyEvent event) {}
}
