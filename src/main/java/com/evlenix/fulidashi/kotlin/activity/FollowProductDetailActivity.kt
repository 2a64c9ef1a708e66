/*
 * Shows the detail page of one followed product. initData copies the product's fields from the
 * launching intent into the header views, then sends three independent requests: positions,
 * transactions and tracking articles. Each request's callback inflates one row view per returned
 * item and appends it to its own LinearLayout. onClick sends the "more" links to list screens with
 * productId or bannerId, sends the info links to a web page chosen by keywords in the title, and
 * sends the call button through an EasyPermissions check. userId, productId, bannerId and title
 * are shared state; initData assigns them before it sends the requests that read them.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bin.david.form.core.SmartTable
import com.bin.david.form.data.column.Column
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.OutsideWebActivity
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.bean.PositionInformationBean
import com.evlenix.fulidashi.kotlin.bean.TransactionInformationBean
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.model.TeachAndTrainListModel
import com.evlenix.fulidashi.mvp.ui.ArticleDetailsActivity
import com.evlenix.fulidashi.mvp.ui.TeachAndTrainListActivity
import com.evlenix.fulidashi.utils.SPUtils
import com.evlenix.fulidashi.utils.TimeUtilsLi
import kotlinx.android.synthetic.main.activity_follow_product_detail.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements PermissionCallbacks so that EasyPermissions can report the grant or denial of the
 * phone permission back to this activity.
 */
class FollowProductDetailActivity : BasicActivity(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {
    /**
     * Assigned in initView. Reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sdf: SimpleDateFormat
    private var userId = ""
    /**
     * bannerId serves two purposes: it is the category argument of the tracking request, and it is
     * the key_id handed to the tracking list screen.
     */
    private var bannerId = ""
    private var positionTableData: List<PositionInformationBean.ValueBean> = ArrayList()
    private var transactionTableData: List<TransactionInformationBean.ValueBean> = ArrayList()

    /**
     * Each Column pairs a header label with the bean field name that SmartTable reads for that
     * cell. The table1 columns match the position fields and the table2 columns match the
     * transaction fields.
     */
    val table1Column1 = Column<String>("股票名称", "StockName")
    val table1Column2 = Column<String>("持仓成本", "PositionCost")
    val table1Column3 = Column<String>("仓位", "Position")
    val table1Column4 = Column<String>("当日收盘", "ClosingPrice")
    val table1Column5 = Column<String>("当日盈亏", "Dryk")
    val table1Column6 = Column<String>("累计盈亏", "Ljyk")
    val table2Column1 = Column<String>("时间", "CreateTimeStr1")
    val table2Column2 = Column<String>("股票名称", "StockName")
    val table2Column3 = Column<String>("股票代码", "StockCode")
    val table2Column4 = Column<String>("买/卖", "Operation")
    val table2Column5 = Column<String>("成交价格", "TransactionPrice")
    val table2Column6 = Column<String>("仓位", "Position")
    private var productId = ""
    /**
     * onClick matches keywords in title to pick web pages. It stays empty until initData sets it.
     */
    private var title = ""
    override fun initView() {
        sdf = SimpleDateFormat("yyyy/MM/dd")
        // The three "more" links and the four info links all route to this class's onClick.
        tv_more1.setOnClickListener(this)
        tv_more2.setOnClickListener(this)
        tv_more3.setOnClickListener(this)
        follow_tv_research.setOnClickListener(this)
        follow_tv_service.setOnClickListener(this)
        follow_tv_philosophy.setOnClickListener(this)
        follow_tv_risk.setOnClickListener(this)
    }

    /**
     * Hides the table title row and the row and column sequence numbers, removes header padding
     * and turns off pinch zoom. It accepts SmartTable<*>, so it works for any row type.
     */
    private fun initTable(smartTable: SmartTable<*>) {
        smartTable.config.setShowTableTitle(false)
        smartTable.config.setShowXSequence(false)
        smartTable.config.setShowYSequence(false)
        smartTable.config.setColumnTitleHorizontalPadding(0)
        smartTable.setZoom(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_follow_product_detail
    }

    override fun initData() {
        // Missing preferences fall back to "". If the stored value is null, Kotlin's toString on
        // null gives the text "null".
        userId = SPUtils.getInstance(this).sp.getString("userid", "").toString()
        // The elvis operator turns a missing extra into "", so the requests still send a string.
        productId = intent.getStringExtra("id")?:""
        bannerId = intent.getStringExtra("bannerId")?:""
        // Uses toString() rather than an elvis operator, so a missing name becomes the literal
        // "null". None of the keyword checks in onClick match it.
        title = intent.getStringExtra(PRODUCT_NAME).toString()
        tv_center_title.text = title
        tv_follow_name.text = title
        // A missing extra passes null, and TextView shows null as empty text.
        tv_follow_level.text = intent.getStringExtra(PRODUCT_RISK)
        tv_follow_introduction.text = intent.getStringExtra(PRODUCT_DESCRIPTION)
        tv_follow_explain.text = intent.getStringExtra(PRODUCT_EXPLAIN)
        tv_follow_total_revenue.text = intent.getStringExtra(PRODUCT_TOTLE_REVENUE)
        tv_follow_annualized_income.text = intent.getStringExtra(PRODUCT_PROFIT)
        tv_follow_maximum_retracement.text = intent.getStringExtra(PRODUCT_MAX_RETRACEMENT)
        tv_follow_excess_return.text = intent.getStringExtra(PRODUCT_EXCESS_RETURN)
        tv_follow_date.text = intent.getStringExtra(PRODUCT_MAX_RETURN_DATE)
        // The prefix is joined by string concatenation, so a missing update date shows as "null"
        // after the label.
        tv_follow_update.text = "数据更新：" + intent.getStringExtra(PRODUCT_UPDATE_DATE)

        // All three calls are enqueued asynchronously, so their callbacks can arrive in any order.
        // Each one writes only to its own container.
        getPositionInformationList()
        getTransactionInformationList()
        getProductTrackingList()

    }

    /**
     * Asks for the user's product list and shows the authority overlay unless the response reports
     * success.
     */
    private fun initProduct() {
        val createService = RetrofitGenerator.createMapService(ApiService::class.java)
        createService.getProductList(userId)
            .enqueue(object : SimpleCallback<Map<String, Any>>(this, false) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    if (this.isSuccess) {
                        findViewById<LinearLayout>(R.id.view_authority).visibility = View.GONE
                    }else{
                        findViewById<LinearLayout>(R.id.view_authority).visibility = View.VISIBLE
                    }
                }
            })
    }

    override fun setListener() {
        iv_back.setOnClickListener(this)
        tv_call.setOnClickListener(this)
    }

    /**
     * Compares by identity against the synthetic view references. A click on any other view does
     * nothing.
     */
    override fun onClick(v: View?) {
        if (v === iv_back) {
            finish()
        } else if (v === tv_call) {
            callPhoneTask()
        } else if (v === tv_more1) {
            val intent1 = Intent(this, PositionInformationActivity::class.java)
            intent1.putExtra("id", productId)
            startActivity(intent1)
        } else if (v === tv_more2) {
            val intent2 = Intent(this, TransactionDetailsActivity::class.java)
            intent2.putExtra("id", productId)
            startActivity(intent2)
        } else if (v === tv_more3) {
            // The tracking list screen reads its category from key_id and its header from
            // key_title.
            val intent3 = Intent()
            intent3.putExtra("key_id", bannerId)
            intent3.putExtra("key_title", "产品跟踪")
            intent3.setClass(this, TeachAndTrainListActivity::class.java)
            startActivity(intent3)
        }else if (v === follow_tv_research) {
            val researchIntent = Intent(this, OutsideWebActivity::class.java)
            researchIntent.putExtra("title", "投研团队")
            // Picks the research page by the first keyword that matches, in this order. If none
            // matches, no url extra is set and the web activity starts without one.
            if (title.contains("盛世")){
                researchIntent.putExtra("url", "http://wap.product-site.example/CarouselPage/nn1.html")
            }else if (title.contains("短线")){
                researchIntent.putExtra("url", "http://wap.product-site.example/CarouselPage/nn2.html")
            }else if (title.contains("增长")){
                researchIntent.putExtra("url", "http://wap.product-site.example/CarouselPage/nn3.html")
            }
            startActivity(researchIntent)
        }else if (v === follow_tv_service) {
            val serviceIntent = Intent(this, OutsideWebActivity::class.java)
            serviceIntent.putExtra("title", "客服团队")
            // The service page and the risk page are fixed and do not depend on the title.
            serviceIntent.putExtra("url", "http://wap.product-site.example/CarouselPage/nn4.html")
            startActivity(serviceIntent)
        }else if (v === follow_tv_philosophy) {
            val philosophyIntent = Intent(this, OutsideWebActivity::class.java)
            philosophyIntent.putExtra("title", "投资理念")
            if (title.contains("盛世")){
                philosophyIntent.putExtra("url", "http://wap.product-site.example/CarouselPage/tz1.html")
            }else if (title.contains("短线")){
                philosophyIntent.putExtra("url", "http://wap.product-site.example/CarouselPage/tz2.html")
            }else if (title.contains("增长")){
                philosophyIntent.putExtra("url", "http://wap.product-site.example/CarouselPage/tz3.html")
            }
            startActivity(philosophyIntent)
        }else if (v === follow_tv_risk) {
            val riskIntent = Intent(this, OutsideWebActivity::class.java)
            riskIntent.putExtra("title", "风险控制")
            riskIntent.putExtra("url", "http://wap.product-site.example/CarouselPage/fxkz.html")
            startActivity(riskIntent)
        }
    }

    /**
     * Loads the product's holdings for this user and appends one row per holding to
     * ll_position_information. It also decides the visibility of the authority overlay.
     */
    private fun getPositionInformationList() {
        val hashMap = HashMap<String, Any>()
        hashMap["PositionInformationID"] = productId
        hashMap["UserID"] = userId
        val createMapService = RetrofitGenerator.createMapService(ApiService::class.java)
        createMapService.getPositionInformationList1(hashMap)
            .enqueue(object : SimpleCallback<Map<String, Any>>(this, false) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    if (this.isSuccess) {
                        // The cast is unchecked. A missing "value" gives an empty list and no
                        // rows, but a value that is not a list throws ClassCastException here.
                        val list = (contentMap["value"] as MutableList<Map<String, Any>>?) ?: ArrayList()
                        val size = list.size
                        // The test passes only for a non-empty list. The loop then runs like a
                        // do-while over 0 to size-1. For example, with size 3, i1 takes 0, 1 and
                        // 2; at i1 = 2, i2 becomes 3, which is greater than 2, so the loop stops.
                        if (size - 1 >= 0) {
                            var i1 = 0
                            while (true) {
                                val i2 = i1+1
                                // Inflating with a null parent ignores the row root's layout_*
                                // attributes. addView then gives the row default LinearLayout
                                // params.
                                val view = LayoutInflater.from(this@FollowProductDetailActivity)
                                    .inflate(R.layout.item_rv_position_information, null, false)
                                view.findViewById<TextView>(R.id.tv_title).text = TextUtil.getTextToString(list[i1]["StockName"])
                                view.findViewById<TextView>(R.id.tv_cost).text = TextUtil.getTextToString(list[i1]["PositionCost"])
                                view.findViewById<TextView>(R.id.tv_position).text = TextUtil.getTextToString(list[i1]["Position"])
                                view.findViewById<TextView>(R.id.tv_closing_price).text = TextUtil.getTextToString(list[i1]["ClosingPrice"])
                                view.findViewById<TextView>(R.id.tv_ljyk).text = TextUtil.getTextToString(list[i1]["Ljyk"])
                                // Rows are only appended, never cleared, so a second call would
                                // duplicate every row.
                                findViewById<LinearLayout>(R.id.ll_position_information).addView(view)
                                if (i2 > size - 1) break
                                i1 = i2
                            }
                        }
                    }
                    // Runs whether or not isSuccess is true. The overlay is hidden only when
                    // isPower is true.
                    findViewById<LinearLayout>(R.id.view_authority).visibility = if (this.isPower) View.GONE else View.VISIBLE
                }
            })
    }

    /**
     * Same pattern as the position list, but a failed result returns before adding any rows and
     * the overlay is left as it is.
     */
    private fun getTransactionInformationList() {
        val hashMap = HashMap<String, Any>()
        hashMap["PositionInformationID"] = productId
        hashMap["UserID"] = userId
        val createMapService = RetrofitGenerator.createMapService(ApiService::class.java)
        createMapService.getTransactionInformationList1(hashMap)
            .enqueue(object : SimpleCallback<Map<String, Any>>(this, false) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    if (!this.isSuccess) return
                    val list = (contentMap["value"] as MutableList<Map<String, Any>>?) ?: ArrayList()
                    val size = list.size
                    if (size - 1 >= 0) {
                        var i1 = 0
                        while (true) {
                            val i2 = i1+1
                            val view = LayoutInflater.from(this@FollowProductDetailActivity)
                                .inflate(R.layout.item_rv_position_information1, null, false)
                            // The raw CreateTimeStr1 text is reformatted by TimeUtilsLi to
                            // year/month/day before it is displayed.
                            val textToString = TextUtil.getTextToString(list[i1]["CreateTimeStr1"])
                            view.findViewById<TextView>(R.id.tv_time).text = TimeUtilsLi.getInstance().strToCustomTimeFormat1(textToString, "yyyy/MM/dd")
                            view.findViewById<TextView>(R.id.tv_name).text = TextUtil.getTextToString(list[i1]["StockName"])
                            view.findViewById<TextView>(R.id.tv_buy).text = TextUtil.getTextToString(list[i1]["Operation"])
                            view.findViewById<TextView>(R.id.tv_price).text = TextUtil.getTextToString(list[i1]["TransactionPrice"])
                            view.findViewById<TextView>(R.id.tv_count).text = TextUtil.getTextToString(list[i1]["Position"])
                            findViewById<LinearLayout>(R.id.ll_transaction_details).addView(view)
                            if (i2 > size - 1) break
                            i1 = i2
                        }
                    }
                }
            })
    }

    /**
     * 产品跟踪
     */
    private fun getProductTrackingList() {
        // Uses createService and a plain Retrofit Callback, so the body arrives as a typed
        // TeachAndTrainListModel instead of a map. The last two arguments are the fixed values 1
        // and 6.
        val createService = RetrofitGenerator.createService(ApiService::class.java)
        createService.fetchMyNewsList(userId,bannerId,1,6).enqueue(object :Callback<TeachAndTrainListModel>{
            override fun onResponse(call: Call<TeachAndTrainListModel>, response: Response<TeachAndTrainListModel>) {
                if (response.isSuccessful) {
                    // A null body, or a body whose isPower is false, ends the callback without
                    // adding rows.
                    val testion = response.body() ?: return
                    if (testion.isPower) {
                        val list = testion.getValue()?: return
                        val size = list.size
                        if (size - 1 >= 0) {
                            var i = 0
                            while (true) {
                                val i1 = i+1
                                val view = LayoutInflater.from(this@FollowProductDetailActivity)
                                    .inflate(R.layout.item_product_tracking, null, false)
                                view.findViewById<TextView>(R.id.tv_product_title).text = TextUtil.getTextToString(list[i].title)
                                view.findViewById<TextView>(R.id.tv_product_time).text = TextUtil.getTextToString(list[i].createTimeStr1)
                                // position copies i because i is a reassigned var. A lambda that
                                // captured i itself would see the final value, and every row would
                                // open the last article.
                                val position = i
                                view.setOnClickListener {
                                    // The article id is read when the row is tapped, from the list
                                    // captured at inflation time.
                                    val stringExtra = TextUtil.getTextToString(list[position].id)
                                    val intent = Intent(this@FollowProductDetailActivity, ArticleDetailsActivity::class.java)
                                    intent.putExtra("article_id",stringExtra)
                                    startActivity(intent)
                                }
                                findViewById<LinearLayout>(R.id.ll_product_tracking).addView(view)
                                if (i1 > size-1) break
                                i = i1
                            }
                        }
                    }
                }
            }
            // Failures are ignored, so the tracking section stays empty.
            override fun onFailure(call: Call<TeachAndTrainListModel>, t: Throwable) {
            }
        })
    }


    /**
     * EasyPermissions calls this method again once the permission under this request code is
     * granted, so the call goes ahead without a second tap.
     */
    @AfterPermissionGranted(RC_CALL_PHONE_PERM)
    fun callPhoneTask() {
        //判断是否有拨打电话权限
        if (hasCallPhonePermission()) {
            // Any exception from startActivity is swallowed, for example when no app handles
            // ACTION_CALL.
            try {
                //直接调用系统拨打电话
                startActivity(
                    Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:01234567890")
                    )
                )
            } catch (e: Exception) {
            }

        } else {
            // Shows the rationale text and requests CALL_PHONE. The request code links the result
            // back to the annotation above.
            EasyPermissions.requestPermissions(
                this,
                "您拒绝该权限，无法使用该功能",
                RC_CALL_PHONE_PERM,
                Manifest.permission.CALL_PHONE
            )
        }
    }

    private fun hasCallPhonePermission(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            Manifest.permission.CALL_PHONE
        )
    }

    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * and re-runs the annotated method when the permission was granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults,
            this
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only when a permission is permanently denied does this open a dialog that leads to the
        // app's settings. An ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    /**
     * The public constants are the intent extra keys that callers must use when starting this
     * activity. The request code is private to this class.
     */
    companion object {
        private const val RC_CALL_PHONE_PERM = 100
        const val PRODUCT_NAME = "productName"                  //产品名称
        const val PRODUCT_RISK = "productRisk"                  //风险等级
        const val PRODUCT_DESCRIPTION = "description"           //产品简介
        const val PRODUCT_EXPLAIN = "explain"                   //说明
        const val PRODUCT_TOTLE_REVENUE = "cumulativeRevenue"   //累计盈亏
        const val PRODUCT_PROFIT = "yearslateProfit"            //年化收益
        const val PRODUCT_MAX_RETRACEMENT = "maximumRetracement"//最大回撤
        const val PRODUCT_EXCESS_RETURN = "excessReturn"        //相对静态超额收益
        /**
         * Its value is shown in tv_follow_date.
         */
        const val PRODUCT_MAX_RETURN_DATE = "max_return_date"
        const val PRODUCT_UPDATE_DATE = "update_date"   //数据更新日期

    }
}
