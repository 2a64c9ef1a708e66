/*
 * Shows an introduction page for one product: a title, a yearly price and a product image fetched
 * from the server. The screen opens in one of two ways. The first is with a product type code
 * through start, which initView maps to a fixed banner id and title in fetchBannerId. The second
 * is with the banner id and name extras supplied directly. Both paths end in fetchProductPrice,
 * whose asynchronous reply fills the price text and loads the image. A contact button opens a
 * dialog that can place a phone call, and a refusal of the call permission is reported in
 * onRequestPermissionsResult.
 */
package com.evlenix.fulidashi.mvp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.basic.BasicActivity;
import com.evlenix.fulidashi.basic.GlideApp;
import com.evlenix.fulidashi.customview.MyDialog;
import com.evlenix.fulidashi.kotlin.SimpleCallback;
import com.evlenix.fulidashi.kotlin.util.TextUtil;
import com.evlenix.fulidashi.listener.OnDialogCheckListener;
import com.evlenix.fulidashi.mvp.api.ApiService;
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator;
import com.evlenix.fulidashi.utils.PermissionUtilsLi;
import com.evlenix.fulidashi.utils.ToastUtil;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class ProductIntroductionActivity extends BasicActivity {

    /**
     * Extra keys read in initView when the caller supplies the banner id and title itself instead
     * of a product type.
     */
    public static final String PRODUCT_ID = "bannerId";
    public static final String PRODUCT_NAME = "produceName";

    /**
     * Three image resources per product, one row each. fetchBannerId picks rows by index, so the
     * row order must match the cases there, not the order of the KEY_PRODUCT constants.
     */
    private int[][] images = {
            {R.mipmap.course_451_1, R.mipmap.course_451_2, R.mipmap.course_451_3}, //451课程
            {R.mipmap.szb_1, R.mipmap.szb_2, R.mipmap.szb_3}, //451实战
            {R.mipmap.xly_1, R.mipmap.xly_2, R.mipmap.xly_3}, //训练营
            {R.mipmap.flyh_1, R.mipmap.flyh_2, R.mipmap.flyh_3}, //复利一号
            {R.mipmap.bd_1, R.mipmap.bd_2, R.mipmap.bd_3} //波段
    };

    /**
     * Product type codes for start. Each has one case in fetchBannerId, and any other value
     * matches no case.
     */
    public static final int KEY_PRODUCT_451 = 100;
    public static final int KEY_PRODUCT_DRIVER = 101;
    public static final int KEY_PRODUCT_451_COURSE = 102;
    public static final int KEY_PRODUCT_FULI_ONE = 103; //复利一号
    public static final int KEY_PRODUCT_BODUAN = 104; //波段操盘

    private static final String KEY_PRODUCT = "KEY_PRODUCT";
    /**
     * Puts only KEY_PRODUCT in the intent; initView maps it to the banner id and title through
     * fetchBannerId.
     */
    public static void start(Activity context, int productType) {
        Intent starter = new Intent(context, ProductIntroductionActivity.class);
        starter.putExtra(KEY_PRODUCT, productType);
        context.startActivity(starter);
    }

    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.img_one)
    SubsamplingScaleImageView imgOne;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    private int productIndex = -1;
    private String bannerId;
    private ApiService service;

    @Override
    protected void initView() {
        // Binding must come first, since every later step writes to the bound views.
        // ButterKnife.bind finds ProductIntroductionActivity_ViewBinding and fills these fields.
        ButterKnife.bind(this);

        service = RetrofitGenerator.createService(ApiService.class);

        Intent intent = getIntent();
        bannerId = intent.getStringExtra(PRODUCT_ID);

        // The title from PRODUCT_NAME is set first, and fetchBannerId overwrites it for a known
        // product type. start does not supply this extra.
        tvCenterTitle.setText(intent.getStringExtra(PRODUCT_NAME));
        // A product type takes precedence: when it is present, the banner id comes from the fixed
        // table rather than the PRODUCT_ID extra.
        if (intent.hasExtra(KEY_PRODUCT)) {
            fetchBannerId(intent.getIntExtra(KEY_PRODUCT, -1));
        } else {
            fetchProductPrice();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_intro;
    }

    /**
     * Starts as three zeros and stays so when fetchBannerId meets an unknown type.
     */
    private int[] imagesTemp = new int[3];

    /**
     * Example: KEY_PRODUCT_DRIVER (101) sets that product's banner id and title and takes
     * images[2]. An unknown code such as -1 leaves bannerId, the title and imagesTemp unchanged,
     * but the price request is still sent.
     */
    private void fetchBannerId(int productType){
        switch (productType){
            case KEY_PRODUCT_451:
                bannerId = "DA5B0034-FDF1-4743-8552-BE46E146A4DA";
                tvCenterTitle.setText("451实战");
                imagesTemp = images[1];
                break;
            case KEY_PRODUCT_DRIVER:
                bannerId = "f3e4c3a0-9194-42aa-bd26-4f25bd1d6623";
                tvCenterTitle.setText("训练营");
                imagesTemp = images[2];
                break;
            case KEY_PRODUCT_451_COURSE:
                bannerId = "411f7dee-8070-412f-bf42-1c89ff7d327e";
                tvCenterTitle.setText("451课程");
                imagesTemp = images[0];
                break;
            case KEY_PRODUCT_FULI_ONE:
                bannerId = "57c61861-953b-4e70-9141-f8cca451a833";
                tvCenterTitle.setText("复利一号");
                imagesTemp = images[3];
                break;
            case KEY_PRODUCT_BODUAN:
                bannerId = "B68F2CD5-917F-4537-9A08-F1AD8CFCCF59";
                tvCenterTitle.setText("波段操盘");
                imagesTemp = images[4];
                break;
        }

        // bannerId must be set before this call, because the request reads the field.
        fetchProductPrice();
        setImages(imagesTemp);
    }

    private void setImages(int[] images) {
    }

    /**
     * Requests the product detail for the current bannerId and fills in the price and image from
     * the reply. The reply arrives through the callback, so the views change after initView has
     * returned.
     */
    private void fetchProductPrice() {
        Call<Map<String, Object>> call = RetrofitGenerator.createMapService(ApiService.class).getProductCenterDetail(bannerId);
        call.enqueue(new SimpleCallback<Map<String, Object>>(this) {
            @Override
            public void onSuccessResponse(Map<String, ?> datas) {
                // When the callback reports failure, the price view and image are left untouched.
                if (isSuccess()) {
                    String price = TextUtil.INSTANCE.getTextToString(datas.get("ProductPrice"));
                    // For a price of 199, this yields ¥199/年 wrapped in a red font tag, which
                    // Html.fromHtml turns into colored text.
                    String text = String.format(Locale.CANADA, "价格：<font color='#ff0000'>¥%s/年</font>", price);
                    tvPrice.setText(Html.fromHtml(text));

                    String bannerUrl = TextUtil.INSTANCE.getTextToString(datas.get("ProductImg"));
                    // The image is downloaded to a file rather than decoded, because
                    // SubsamplingScaleImageView loads from a source URI and decodes it in tiles
                    // itself.
                    GlideApp.with(ProductIntroductionActivity.this)
                            .load(bannerUrl)
                            .placeholder(R.mipmap.pic_loading)
                            .error(R.mipmap.pic_loading)
                            .downloadOnly(new ViewTarget<SubsamplingScaleImageView, File>(imgOne) {

                                @Override
                                public void onResourceReady(File resource, Transition<? super File> transition) {
                                    imgOne.setImage(ImageSource.uri(Uri.fromFile(resource)));
                                }
                            });
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.tv_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_contact:
                // A new dialog is made on each tap. Its OK listener is attached after show and
                // only needs to be in place before the user taps OK.
                MyDialog myDialog = new MyDialog(this, R.style.my_dialog);
                myDialog.setCancelable(true);
                myDialog.show();
                myDialog.setOnDialogCheckListener(new OnDialogCheckListener() {
                            @Override
                            public void onClickOk() {
                                // 9 is the request code for the call permission
                                if (PermissionUtilsLi.hasCallPermission(ProductIntroductionActivity.this, 9)) {
                                    // The call starts only when the permission check passes. Any
                                    // reply for request code 9 arrives in
                                    // onRequestPermissionsResult. A failure to start the call is
                                    // caught and dropped.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000012345678"));
                                        ProductIntroductionActivity.this.startActivity(intent);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                );
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9) {
            // Only the first result is checked. An empty array, as Android gives for an
            // interrupted request, shows no toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showToast(this, "您拒绝了应用拨打电话的权限，相关功能不可用了");
            }
        }
    }
}
