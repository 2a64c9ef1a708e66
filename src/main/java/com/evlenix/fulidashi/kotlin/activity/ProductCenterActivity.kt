/*
 * Fetches the product center list once, when the screen opens, and splits its entries by the
 * IsCurriculum flag into courseList and productList. Each list is then drawn by setItem, which
 * inflates one row view per entry straight into a LinearLayout rather than using an adapter.
 * Tapping a row opens either a native product page or a web page, depending on the entry's RWeb
 * value. Both lists are fields that loadData only adds to and never clears.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.activity.OutsideWebActivity
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.basic.GlideApp
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.ui.ProductIntroductionActivity
import kotlinx.android.synthetic.main.activity_product_center.*

/**
 * 产品中心
 */
class ProductCenterActivity : BasicActivity(), View.OnClickListener {
    // Holds the rows whose IsCurriculum is "Y"; they are drawn into ll_course1.
    var courseList: MutableList<Map<String, Any>> = ArrayList()// 课程
    // Holds every other row; they are drawn into ll_product.
    var productList: MutableList<Map<String, Any>> = ArrayList()// 产品列表

    override fun getLayoutId(): Int = R.layout.activity_product_center

    override fun initData() {
        tv_center_title.text = "产品中心"
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        // Each call adds new rows after the children the containers already have.
        loadData()
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_back -> {
                finish()
            }
        }
    }

    private fun loadData() {
        RetrofitGenerator.createMapService(ApiService::class.java)
            .getProductCenter()
            .enqueue(object : SimpleCallback<Map<String, Any>>(this) {
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    // When the reply is not a success nothing is drawn, and both sections stay as
                    // the layout defines them.
                    if (isSuccess) {
                        val contentList: MutableList<Map<String, Any>>
                        if (contentMap["value"] != null) {
                            contentList = contentMap["value"] as MutableList<Map<String, Any>>
                        } else {
                            contentList = ArrayList()
                        }

                        // Only the exact text "Y" marks a course, so a value such as "y" or a
                        // missing key puts the row in productList.
                        for (i in 0 until contentList.size) {
                            if ("Y" == TextUtil.getTextToString(contentList[i]["IsCurriculum"])) {
                                // 课程
                                courseList.add(contentList[i])
                            } else {
                                // 产品列表
                                productList.add(contentList[i])
                            }
                        }
                        setItem(courseList, ll_course1)
                        setItem(productList, ll_product)
                    }
                }
            })
    }

    /**
     * 动态代码加载item
     */
    internal fun setItem(dataList: List<Map<String, Any>>, viewParent: LinearLayout) {

        // Each row is inflated with a null parent, so the item layout's root layout_* params are
        // dropped and addView gives it LinearLayout defaults.
        for (i in 0 until dataList.size) {
            // 加载item的布局
            val view = LayoutInflater.from(this).inflate(R.layout.item_rv_product_center, null, false)
            view.findViewById<TextView>(R.id.item_tv_title).text = TextUtil.getTextToString(dataList[i]["ProductName"])
            view.findViewById<TextView>(R.id.item_tv_username).text = TextUtil.getTextToString(dataList[i]["Name"])
            view.findViewById<TextView>(R.id.item_tv_money).text = TextUtil.getTextToString(dataList[i]["ProductPrice"])
            val isFree = TextUtil.getTextToString(dataList[i]["IsMf"])
            // When IsMf is "Y", the free tag is shown and the price is struck through.
            view.findViewById<TextView>(R.id.item_tv_free).visibility = if ("Y" == isFree) View.VISIBLE else View.GONE
            if ("Y" == isFree) {
                // 原价显示划线
                view.findViewById<TextView>(R.id.item_tv_money).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            // The same loading image is used as the placeholder and on error.
            GlideApp.with(this)
                .load(TextUtil.getTextToString(dataList[i]["Img"]))
                .placeholder(R.mipmap.pic_loading)
                .error(R.mipmap.pic_loading)
                .into(view.findViewById<ImageView>(R.id.iv_left))
            // The click lambda reads its row from dataList by this index.
            val position = i
            view.setOnClickListener {
                // Uses 0 as the given default when RWeb can't be read as an int.
                val webType = TextUtil.getInt(dataList[position]["RWeb"], 0)
                val url = TextUtil.getTextToString(dataList[position]["RUrl"])
                // With 0 a native product page opens and gets Id as bannerId; with 1 RUrl opens in
                // a web page; any other value makes the tap do nothing.
                when (webType) {
                    0 -> {
                        // 原生
                        val bannerId = TextUtil.getTextToString(dataList[position]["Id"])
                        val produceName = TextUtil.getTextToString(dataList[position]["ProductName"])
                        val intent = Intent(this, ProductIntroductionActivity::class.java)
                        intent.putExtra("bannerId", bannerId)
                        intent.putExtra("produceName", produceName)
                        startActivity(intent)
                    }
                    1 -> {
                        val intent = Intent(this, OutsideWebActivity::class.java)
                        intent.putExtra("url", url)
                        intent.putExtra("title", TextUtil.getTextToString(dataList[position]["ProductName"]))
                        startActivity(intent)
                    }
                }
            }
            // 添加到布局中
            viewParent.addView(view)
        }
    }
}
