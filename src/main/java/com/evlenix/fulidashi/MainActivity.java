package com.evlenix.fulidashi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evlenix.fulidashi.event.AskEvent;
import com.evlenix.fulidashi.fragment.HomeFragment;
import com.evlenix.fulidashi.fragment.MyFragment;
import com.evlenix.fulidashi.fragment.NeicanFragment;
import com.evlenix.fulidashi.kotlin.fragment.BoutiqueSeriesFragment;
import com.evlenix.fulidashi.kotlin.fragment.CourseFragment;
import com.evlenix.fulidashi.kotlin.fragment.InvestmentConsultantFragment;
import com.evlenix.fulidashi.kotlin.fragment.QifuFragment;
import com.evlenix.fulidashi.kotlin.fragment.ResearchProjectFragment;
import com.evlenix.fulidashi.kotlin.fragment.ResearchReportFragment;
import com.evlenix.fulidashi.model.MyEvent;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.AppVersionModel;
import com.evlenix.fulidashi.mvp.module.teach.LearnerFragment;
import com.evlenix.fulidashi.mvp.ui.MineCenterFragment;
import com.evlenix.fulidashi.mvp.ui.fragment.AskStockFragment;
import com.evlenix.fulidashi.service.MyDownloadService;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's home: a bottom tab bar over one container. Each tab's fragment is created once and shown or hidden.
 */
public class MainActivity extends AppCompatActivity {
    private static final int REQUEST_INSTALL = 1001;
    private TabLayout tabLayout;
    private final List<Fragment> fragments = new ArrayList<>();
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        addTab("首页", new HomeFragment());
        addTab("课程", new CourseFragment());
        addTab("投顾", new InvestmentConsultantFragment());
        addTab("问股", new AskStockFragment());
        addTab("学员", new LearnerFragment());
        addTab("研究", new ResearchProjectFragment());
        addTab("学员专享", new ResearchReportFragment());
        addTab("精品", new BoutiqueSeriesFragment());
        addTab("启富", new QifuFragment());
        addTab("内参", new NeicanFragment());
        addTab("我的", new MineCenterFragment());
        addTab("账户", new MyFragment());
        if (!fragments.isEmpty()) {
            showTab(0);
        }
        EventBus.getDefault().register(this);
        checkAppVersion();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The Mine tab's photo helper starts its pick and crop from this activity: its results go to the tab shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0 && current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAskEvent(AskEvent event) {
        showTab(event.target);
    }

    /** The update was downloaded but the app may not install packages yet: ask for that permission. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEvent(MyEvent event) {
        if (event.isDownloadCompleted()) {
            PermissionUtilsLi.hasInstallPermission(this, REQUEST_INSTALL);
        }
    }

    /** Offers a newer version from the server; the download service fetches and installs it. */
    private void checkAppVersion() {
        RetrofitGenerator.createService(ApiService.class).checkAppVersion("a").enqueue(new Callback<AppVersionModel>() {
            @Override
            public void onResponse(Call<AppVersionModel> call, Response<AppVersionModel> response) {
                AppVersionModel version = response.body();
                if (version == null || !version.isSuccess() || isFinishing()
                        || version.getVersionCode2() <= installedVersionCode()) {
                    return;
                }
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("发现新版本 " + version.getVersionName())
                        .setMessage(version.getVersionDescription())
                        .setCancelable(!version.isIsForceUpdate())
                        .setPositiveButton("立即更新", (dialog, which) -> startService(
                                new Intent(MainActivity.this, MyDownloadService.class)
                                        .putExtra(MyDownloadService.DOWNLOAD_URL, version.getVersionUrl())))
                        .setNegativeButton(version.isIsForceUpdate() ? null : "以后再说", null)
                        .show();
            }

            @Override
            public void onFailure(Call<AppVersionModel> call, Throwable t) {
            }
        });
    }

    private int installedVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void addTab(String title, Fragment fragment) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + fragments.size());
        if (restored != null) {
            fragment = restored;
            if (!restored.isHidden()) {
                current = restored;
            }
        }
        fragments.add(fragment);
        tabLayout.addTab(tabLayout.newTab().setText(title), false);
    }

    private void showTab(int index) {
        if (tabLayout.getSelectedTabPosition() != index) {
            tabLayout.selectTab(tabLayout.getTabAt(index));   // comes back here through onTabSelected
            return;
        }
        Fragment target = fragments.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.container, target, "tab" + index);
        }
        transaction.commit();
        current = target;
    }
}
