/*
 * Shows one expert's profile, received as a serialized ValueBean under KEY_BIG_SHOT, with a tabbed
 * pager of two or three fragments and a bottom sheet for sending that expert a paid question.
 * initData reads the intent, the stored user id and coin balance, and builds the fragment list
 * that initView later hands to the pager along with matching tabs. The ask button re-reads login
 * state and balance, then showBottomSheet checks for at least 38 coins, submits the question
 * through ApiService.addAskStock, deducts 38 locally on success and posts AskSuccessRefreshEvent.
 * A MediaPlayer is created in initData and released in onDestroy.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.event.AskSuccessRefreshEvent;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.model.BigShotListModel;
import com.evlenix.fulidashi.mvp.module.BaseResponse;
import com.evlenix.fulidashi.mvp.ui.adapter.BigShotPagerAdapter;
import com.evlenix.fulidashi.mvp.ui.fragment.BigShotAskStockListFragment;
import com.evlenix.fulidashi.mvp.ui.fragment.BigShotCategoryFragment;
import com.evlenix.fulidashi.mvp.ui.fragment.BigShotClazzFragment;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BigShotActivity extends BasicActivity {

    private ViewPager mViewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private BigShotPagerAdapter mAdapter;
    private TabLayout mTabLayout;
    /**
     * Intent extra key; its value must be a Serializable BigShotListModel.ValueBean.
     */
    public static final String KEY_BIG_SHOT = "KEY_BIG_SHOT";
    /**
     * The expert's id, given to every fragment and sent as the target of addAskStock; it stays
     * null when the extra is missing.
     */
    private String askIdUseId;
    private BigShotListModel.ValueBean valueBean;

    private CircleImageView avatar;
    private TextView nike;
    private TextView introduction;
    private TextView content;
    private String userId;
    private MediaPlayer mediaPlayer;
    /**
     * Cached coin balance from the login_money preference; each question costs 38.
     */
    private int money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_shot;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, valueBean stays null, the optional tab is left out and no profile
            // fields are filled.
            valueBean = (BigShotListModel.ValueBean) intent.getSerializableExtra(KEY_BIG_SHOT);
            if (valueBean != null) {
                askIdUseId = valueBean.getId();
            }
        }

        userId = SPUtils.getInstance(this).getSP().getString("userid", "");

        initFragments();

        // The service field is declared further down; it is created once and reused for every
        // question.
        if (service == null) {
            service = RetrofitGenerator.createService(ApiService.class);
        }

        mediaPlayer = new MediaPlayer();

        money = SPUtils.getInstance(BigShotActivity.this).getSP().getInt("login_money", 0);
    }

    private void initFragments() {
        // fragments and titles are parallel lists built in the same order: opinions first, the
        // consult tab only when the expert takes questions, courses last. That gives three pages,
        // or two without the consult tab.
        fragments.clear();

        //观点
        BigShotCategoryFragment newInstance = BigShotCategoryFragment.newInstance(0, askIdUseId);
        fragments.add(newInstance);
        titles.add("观点");
        //问股
        if (valueBean != null && valueBean.isAskingstock()) {
            // The index argument passed to newInstance is fixed per fragment type (0, 1, 2), not
            // the page position, so courses get 2 even when they sit on page 1.
            BigShotAskStockListFragment askStockListFragment = BigShotAskStockListFragment.newInstance(1, askIdUseId);
            fragments.add(askStockListFragment);
            titles.add("咨询");
        }
        //课程
        BigShotClazzFragment newInstance2 = BigShotClazzFragment.newInstance(2, askIdUseId);
        fragments.add(newInstance2);
        titles.add("课程");
    }

    @Override
    protected void initView() {
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.bottom_title_bit_shot));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (valueBean != null) {
            // The view_ask block follows the same isAskingstock flag that adds the consult tab.
            if (valueBean.isAskingstock()) {
                View mViewAskQ = findViewById(R.id.view_ask);
                mViewAskQ.setVisibility(View.VISIBLE);
            }
        }

        avatar = findViewById(R.id.avatar);
        nike = findViewById(R.id.nike);
        introduction = findViewById(R.id.introduction);
        content = findViewById(R.id.content);

        if (valueBean != null) {
            GlideApp.with(BigShotActivity.this)
                    .load("http://www.stockhost.example/" + valueBean.getHeadImg())
                    .error(R.mipmap.icon_big_shot_pre)
                    .placeholder(R.mipmap.icon_big_shot_pre)
                    .into(avatar);

            // The name falls back to an empty string; introduction and content both show the
            // description rendered from HTML.
            nike.setText(!TextUtils.isEmpty(valueBean.getName()) ? valueBean.getName() : "");
            introduction.setText(!TextUtils.isEmpty(valueBean.getDescription()) ? Html.fromHtml(valueBean.getDescription()) : "");
            content.setText(Html.fromHtml(!TextUtils.isEmpty(valueBean.getDescription()) ? valueBean.getDescription() : ""));
        }
        mViewPager = findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mViewPager);

        // Tabs are cleared and rebuilt by hand in the same order as the fragments list, so the tab
        // count matches the page count of two or three.
        mTabLayout.removeAllTabs();

        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.big_shot_note)));
        if (valueBean != null && valueBean.isAskingstock()) {
            mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.big_shot_ask_stock)));
        }
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.big_shot_class)));

        mAdapter = new BigShotPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit of 2 keeps every page alive, since there are at most three.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);

        findViewById(R.id.btn_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state and balance are read again on each tap, because they may have
                // changed since initData.
                userId = SPUtils.getInstance(BigShotActivity.this).getSP().getString("userid", "");
                money = SPUtils.getInstance(BigShotActivity.this).getSP().getInt("login_money", 0);
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(BigShotActivity.this, LoginActivity.class));
                } else {
                    showBottomSheet();
                }
            }
        });
    }

    private BottomSheetDialog bottomSheetDialog;
    View inflate;
    private TextView send;
    private String askContent;
    private EditText contentEdit;
    private ApiService service;
    private EditText stockCode;
    private EditText cost;
    private EditText warehouse;
    private TextView input;
    private RadioGroup radioGroup;

    private void showBottomSheet() {
        money = SPUtils.getInstance(BigShotActivity.this).getSP().getInt("login_money", 0);
        // Below 38 coins a toast is shown and no sheet opens, e.g. a balance of 37 is refused
        // while 38 is enough.
        if (money < 38) {
            ToastUtil.showToast(BigShotActivity.this, "您的启富币已不足，请及时充值！");
            return;
        }

        // The sheet's views are inflated and wired once; later calls reuse them.
        if (inflate == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.bottomsheet_ask_input, null, false);
            send = inflate.findViewById(R.id.send);
            contentEdit = inflate.findViewById(R.id.content);

            inflate.findViewById(2131297089).setVisibility(View.VISIBLE);
            stockCode = inflate.findViewById(R.id.stock_code);
            radioGroup = inflate.findViewById(R.id.cycle_radioGroup);
            cost = inflate.findViewById(R.id.cost);
            warehouse = inflate.findViewById(R.id.warehouse);

            // Each cycle choice only shows a toast naming it; addAskStock is sent just the user
            // id, expert id and text.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.cycle_long:
                            ToastUtil.showToast(BigShotActivity.this, "长期");
                            break;
                        case R.id.cycle_middle:
                            ToastUtil.showToast(BigShotActivity.this, "中期");
                            break;
                        case R.id.cycle_short:
                            ToastUtil.showToast(BigShotActivity.this, "短期");
                            break;
                    }
                }
            });

            inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
        }

        // Send is enabled only while the trimmed text is non-empty, so input of only spaces keeps
        // it grey and disabled.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String comment = s.toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    send.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);

                    send.setClickable(false);
                    send.setEnabled(false);
                } else {
                    if (comment.length() > 0) {
                        send.setClickable(true);
                        send.setEnabled(true);

                        send.setBackgroundResource(R.drawable.bg_shape_solid_r5_d9461a);
                    } else {
                        send.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5);

                        send.setClickable(false);
                        send.setEnabled(false);
                    }
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //询股内容
                askContent = contentEdit.getText().toString().trim();
                // Checked again on click, because the button's enabled state can lag behind the
                // text.
                if (TextUtils.isEmpty(askContent)) {
                    ToastUtil.showToast(BigShotActivity.this, "请输入问股内容！");
                    return;
                }

                //提问
                Call<BaseResponse> addAskStockCall = service.addAskStock(userId, askIdUseId, askContent);
                addAskStockCall.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse body = response.body();
                        if (body == null) {
                            ToastUtil.showToast(BigShotActivity.this, "提问失败！请重试！");
                            return;
                        }

                        // Success needs both an HTTP 2xx status and the body's own success flag; a
                        // null body is already reported as a failure above.
                        if (response.isSuccessful() && body.isSuccess()) {
                            ToastUtil.showToast(BigShotActivity.this, "您的提问已成功发送，请注意接收回复通知");

                            // Deducts locally to match the charge, e.g. 100 becomes 62 in
                            // preferences; the event makes AskStockMineActivity refresh its list.
                            money = money - 38;
                            SPUtils.getInstance(BigShotActivity.this).put("login_money", money);

                            EventBus.getDefault().post(new AskSuccessRefreshEvent());
                        } else {
                            ToastUtil.showToast(BigShotActivity.this, "提问失败！请重试！");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.showToast(BigShotActivity.this, "提问失败！请重试！");
                    }
                });

                // The sheet closes and the field clears as soon as the request is queued, before
                // any reply; the result appears only as a toast.
                bottomSheetDialog.dismiss();
                contentEdit.setText("");
            }
        });

        if (bottomSheetDialog == null) {
            // Created once with the inflated view and reused on later opens.
            bottomSheetDialog = new BottomSheetDialog(BigShotActivity.this, R.style.BottomSheetEdit);
            bottomSheetDialog.setContentView(inflate);
        }

        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.hide();
        }

        bottomSheetDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Frees the player created in initData before the activity is torn down.
        mediaPlayer.release();
        super.onDestroy();
    }
}
