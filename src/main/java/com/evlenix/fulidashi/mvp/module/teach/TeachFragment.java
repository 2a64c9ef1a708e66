/*
 * Shows a teaching home screen with three fixed image entries and two lists downloaded from the
 * server, one for category "01" and one for category "02", each built as inflated rows in its own
 * container. initView first finds the containers and the refresh layout, then starts both
 * downloads, then installs pull-to-refresh, which reruns the same two downloads. Most entries and
 * rows check the stored "userid" preference and send a user who has none to the login screen. On
 * every resume a control request decides whether the video section is shown.
 */
package com.evlenix.fulidashi.mvp.module.teach;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.activity.Course451ListActivity;
import com.evlenix.fulidashi.activity.IntroCourse451Activity2;
import com.evlenix.fulidashi.activity.LoginActivity;
import com.evlenix.fulidashi.basic.BasicFragment;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.model.TrainingListModel;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.mvp.ui.TeachAndTrainListActivity;
import com.evlenix.fulidashi.mvp.ui.TeachOnlineActivity;
import com.evlenix.fulidashi.mvp.ui.VideoPlayBackActivity;
import com.evlenix.fulidashi.mvp.utils.SmileNetWork;
import com.evlenix.fulidashi.utils.SPUtils;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeachFragment extends BasicFragment implements View.OnClickListener {


    /**
     * Re-read from shared preferences just before each check, so it reflects the current login
     * state rather than the state at creation.
     */
    private String user_id;
    private ImageView iv_pic1;
    private ImageView iv_pic2;


    private LinearLayout mLlVideo;
    private LinearLayout mLlTeachCenter;
    private LinearLayout mLlTeachConsultation;
    /**
     * Shared by both downloads, and each one turns the spinner off when it finishes, so during a
     * refresh the first reply to arrive stops it.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    public int getLayout() {
        return R.layout.header_teach;
    }



    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // Must run before the downloads and the refresh listener, because their callbacks use the
        // containers and refresh layout that it assigns.
        initHeader(view);
        downTeachCenter();
        downTeachConsultation();
        initRefreshAndLoadLayout();
    }


    /**
     * Fetches category "01" and replaces the rows of the teach-center container. A 451-course row
     * shows a bundled icon and opens the 451 course list once the user is logged in. Any other row
     * goes through clickEvent with -1 as the from-type.
     */
    private void downTeachCenter() {
        ApiService mService = RetrofitGenerator.createService(ApiService.class);
        mService.fetchTrainingList("01").enqueue(new Callback<List<TrainingListModel>>() {
            @Override
            public void onResponse(Call<List<TrainingListModel>> call, Response<List<TrainingListModel>> response) {
                if (response.isSuccessful()) {
                    List<TrainingListModel> body = response.body();
                    // A null body leaves the current rows untouched.
                    if (body == null) {
                        return;
                    }
                    // The reply can arrive after the fragment has left its activity, and inflating
                    // rows and loading images both need the activity, so the update is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Clearing first makes a refresh replace the rows instead of adding a second
                    // copy.
                    mLlTeachCenter.removeAllViews();
                    for (int i = 0; i <= body.size() - 1; i++) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_teach, null);
                        TextView tv_name = view.findViewById(R.id.tv_name);
                        TextView tv_des = view.findViewById(R.id.tv_des);
                        ImageView imageView = view.findViewById(R.id.imageView);
                        tv_name.setText(body.get(i).getBannerName());
                        tv_des.setText(body.get(i).getDescription());
                        // 451 rows use the bundled icon, while other rows load the server image
                        // URL, showing the loading picture as placeholder and on error.
                        if (body.get(i).isIs451Course()) {
                            GlideApp.with(getActivity())
                                    .load(R.mipmap.icon_451)
                                    .error(R.mipmap.pic_loading)
                                    .placeholder(R.mipmap.pic_loading)
                                    .into(imageView);
                        } else {
                            GlideApp.with(getActivity())
                                    .load(body.get(i).getUpgradeApp_Img())
                                    .error(R.mipmap.pic_loading)
                                    .placeholder(R.mipmap.pic_loading)
                                    .into(imageView);
                        }

                        // The click listener runs later, so it captures this final copy of the
                        // index to read the same item.
                        int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (body.get(finalI).isIs451Course()) {
                                    // Applies the same login gate as clickEvent, but opens the 451
                                    // list directly, with no extras.
                                    user_id = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                                    if (TextUtils.isEmpty(user_id)) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                    } else {
                                        startActivity(new Intent(getActivity(), Course451ListActivity.class));
                                    }
                                } else {
                                    clickEvent(body.get(finalI).getBannerName(), body.get(finalI).getBannerId(), -1);
                                }
                            }
                        });
                        mLlTeachCenter.addView(view);
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    ToastUtil.showToast(getActivity(), "请求失败：" + response.code());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<TrainingListModel>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches category "02" for the consultation container. Its images always come from the
     * server, and the from-type passed to clickEvent is 1 for an item flagged as research center
     * and -1 for any other item.
     */
    private void downTeachConsultation() {
        ApiService mService = RetrofitGenerator.createService(ApiService.class);
        mService.fetchTrainingList("02").enqueue(new Callback<List<TrainingListModel>>() {
            @Override
            public void onResponse(Call<List<TrainingListModel>> call, Response<List<TrainingListModel>> response) {
                if (response.isSuccessful()) {
                    List<TrainingListModel> body = response.body();
                    if (body == null) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    mLlTeachConsultation.removeAllViews();
                    for (int i = 0; i <= body.size() - 1; i++) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_teach, null);
                        TextView tv_name = view.findViewById(R.id.tv_name);
                        TextView tv_des = view.findViewById(R.id.tv_des);
                        ImageView imageView = view.findViewById(R.id.imageView);
                        tv_name.setText(body.get(i).getBannerName());
                        tv_des.setText(body.get(i).getDescription());
                        GlideApp.with(getActivity())
                                .load(body.get(i).getUpgradeApp_Img())
                                .error(R.mipmap.pic_loading)
                                .placeholder(R.mipmap.pic_loading)
                                .into(imageView);
                        // Read once while the row is built, so a click uses the flag that the row
                        // was created with.
                        boolean isResearch = body.get(i).isResearchcenter();
                        int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickEvent(body.get(finalI).getBannerName(), body.get(finalI).getBannerId(), isResearch ? 1 : -1);
                            }
                        });
                        mLlTeachConsultation.addView(view);
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // A reply that is not successful, for example status 500, shows a toast with
                    // that code and stops the spinner.
                    ToastUtil.showToast(getActivity(), "请求失败：" + response.code());
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<TrainingListModel>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initHeader(View header) {
        iv_pic1 = (ImageView) header.findViewById(R.id.iv_pic1);
        iv_pic2 = (ImageView) header.findViewById(R.id.iv_pic2);
        View iv_pic3 = header.findViewById(R.id.iv_pic3);
        iv_pic3.setOnClickListener(this);
        iv_pic1.setOnClickListener(this);
        iv_pic2.setOnClickListener(this);
        mLlVideo = header.findViewById(R.id.video_teach);
        mLlTeachCenter = header.findViewById(R.id.ll_teach_center);
        mLlTeachConsultation = header.findViewById(R.id.ll_teach_consultation);
        mSwipeRefreshLayout = header.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        new ViewHolder(header);
    }

    /**
     * When offline, pull-to-refresh only stops the spinner; otherwise it reruns both downloads,
     * which stop the spinner when they finish.
     */
    private void initRefreshAndLoadLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!SmileNetWork.isConnected(getActivity())) {
                    mSwipeRefreshLayout.setRefreshing(false);

                    return;
                }
                downTeachCenter();
                downTeachConsultation();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a changed server setting takes effect when the user comes back
        // to this screen.
        getControl();
    }

    /**
     * Opens the list screen for one item when a user id is stored, passing the id, title and
     * from-type as "key_id", "key_title" and "key_fromtype"; with no stored id it opens login
     * instead. For example, a research-center consultation item arrives with fromtype 1.
     */
    private void clickEvent(String strTitle, String rank_id, int isResearch) {
        user_id = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
        if (TextUtils.isEmpty(user_id)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_id", rank_id);
            intent.putExtra("key_title", strTitle);
            intent.putExtra("key_fromtype", isResearch);
            intent.setClass(getActivity(), TeachAndTrainListActivity.class);
            startActivity(intent);
        }

    }

    static class ViewHolder {
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        // The first entry opens the 451 introduction without a login check, while the other two
        // need a stored user id.
        switch (v.getId()) {
            case R.id.iv_pic1:
                startActivity(new Intent(getActivity(), IntroCourse451Activity2.class));
                break;
            case R.id.iv_pic2:
                user_id = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                if (TextUtils.isEmpty(user_id)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), TeachOnlineActivity.class));
                }
                break;
            case R.id.iv_pic3:
                user_id = SPUtils.getInstance(getActivity()).getSP().getString("userid", "");
                if (TextUtils.isEmpty(user_id)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), VideoPlayBackActivity.class));
                }
                break;
        }

    }

    private void getControl() {
        ApiService service = RetrofitGenerator.createMapService(ApiService.class);
        Call<Map<String, Object>> call = service.getControl();
        call.enqueue(new SimpleCallback<Map<String, Object>>(getActivity(), false) {
            @Override
            public void onSuccessResponse(Map<String, ?> map) {
                // Returns early unless isSuccess() holds, which leaves the video section as it
                // was.
                if (!isSuccess()) {
                    return;
                }
                // The "Video" entry decides visibility, with true passed to getBoolean as the
                // fallback.
                boolean videoVisible = TextUtil.INSTANCE.getBoolean(map.get("Video"), true);
                mLlVideo.setVisibility(videoVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

}
