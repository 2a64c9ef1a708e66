/*
 * Builds the research home screen. initView connects seven clickable views to this fragment. It
 * then fills three linear layouts by requesting the first page of three research categories, one
 * request per category, and each response adds a row per entry that opens a detail screen when
 * tapped. onClick maps each connected view to a follow-up screen, and the "more" links reuse the
 * same category labels. fetchBanner separately refreshes the two banner lists from its own network
 * call.
 */
package com.evlenix.fulidashi.kotlin.fragment

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicFragment
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.activity.AskStockAllActivity
import com.evlenix.fulidashi.kotlin.activity.BigShotListActivity
import com.evlenix.fulidashi.kotlin.activity.HomeResearchCenterChildActivity
import com.evlenix.fulidashi.kotlin.activity.ResearchCommActivity
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.model.BannerAdModel
import com.evlenix.fulidashi.mvp.ui.HomeResearchDetailsActivity

import java.text.SimpleDateFormat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResearchProjectFragment : BasicFragment(), View.OnClickListener {
    private lateinit var mView: View
    /**
     * Image URLs taken from bannerAdModels in the same order; fetchBanner rebuilds this list after
     * each successful response that has a body.
     */
    private val banners = java.util.ArrayList<String>()
    private val bannerAdModels: ArrayList<BannerAdModel> = ArrayList()
    /**
     * Output format for row times. It must be set in initView before any request starts, because
     * the response callbacks read it and an unset lateinit field throws.
     */
    lateinit var sdf2: SimpleDateFormat
    override fun initView(view: View) {
        mView =view
        // Both formats are created before the downResearchReport calls below so that no callback
        // can reach an uninitialized field.
        sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf2 = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        // Each listener is this fragment, so onClick tells the seven views apart by comparing the
        // clicked view with lookups of the same ids.
        mView.findViewById<ImageView>(R.id.iv_research_top1).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.iv_research_top2).setOnClickListener(this)
     mView.findViewById<ImageView>(R.id.iv_research_top3).setOnClickListener(this)
       mView.findViewById<ImageView>(R.id.iv_research_top4).setOnClickListener(this)
       mView.findViewById<TextView>(R.id.tv_more1).setOnClickListener(this)
       mView.findViewById<TextView>(R.id.tv_more2).setOnClickListener(this)
       mView.findViewById<TextView>(R.id.tv_more3).setOnClickListener(this)

        val research_ll = mView.findViewById<LinearLayout>(R.id.research_report_ll)
        // The label is sent as the request's category filter. The three requests run independently
        // and may finish in any order, and each one writes only into its own layout.
        downResearchReport("研究报告",research_ll)
        val research_ll2 = mView.findViewById<LinearLayout>(R.id.field_research_ll)
        downResearchReport("实地调研",research_ll2)
        val research_ll3 = mView.findViewById<LinearLayout>(R.id.research_trends_ll)
        downResearchReport("研究动态",research_ll3)

    }

    /**
     * Input format for the server's CreateTimeStr1 text; parsing throws on text of any other
     * shape.
     */
    lateinit var sdf1:SimpleDateFormat
    // Loads the first three entries of the given research category and appends one row per entry
    private fun downResearchReport(report:String,research_ll:LinearLayout){
        // The map-based service returns untyped key/value maps rather than model classes.
        RetrofitGenerator.createMapService(ApiService::class.java)
            .getResearchCenter(report,1,3)
            .enqueue(object :SimpleCallback<Map<String,Any>>(activity!!){
                override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                    if(isSuccess){
                        // A missing value key gives an empty list and therefore no rows. Otherwise
                        // the list is cast unchecked to maps read for the Title, CreateTimeStr1,
                        // Id and Type keys.
                        val value = if (contentMap["value"]==null) mutableListOf<Map<String,Any>>() else contentMap["value"] as MutableList<Map<String,Any>>
                        for(i in 0 until value.size){
                            // The row is inflated with no parent, so its root layout attributes
                            // are not applied and addView gives it the container's default layout
                            // parameters.
                            val view = LayoutInflater.from(activity).inflate(R.layout.item_rv_home_research_center,null,false)
                            view.findViewById<TextView>(R.id.rv_tv_title).text = TextUtil.getTextToString(value[i]["Title"])
                            // The time is parsed with sdf1 and printed with sdf2. The year, month,
                            // day and time values stay the same, and only the separators around
                            // the date fields change. A ParseException from non-matching text
                            // stops the loop, so no rows are added for the remaining entries.
                            val any = sdf2.format(sdf1.parse(TextUtil.getTextToString(value[i]["CreateTimeStr1"])))
                            view.findViewById<TextView>(R.id.rv_tv_time).text = any
                            // The lambda captures this entry's index, so each row opens details
                            // for its own Id and passes its Type as the banner name.
                            view.setOnClickListener {
                                val intent = Intent(activity,HomeResearchDetailsActivity::class.java)
                                intent.putExtra("article_id",TextUtil.getTextToString(value[i]["Id"]))
                                intent.putExtra("article_banner_name",TextUtil.getTextToString(value[i]["Type"]))
                                startActivity(intent)

                            }
                            // Rows are appended without clearing the layout first, so calling this
                            // again for the same layout adds more rows.
                            research_ll.addView(view)
                        }
                    }
                }
            })
    }

    override fun getLayout(): Int {
      return R.layout.fragment_research_project
    }

    override fun onClick(v: View?) {
        when(v){
            // Views are matched by identity against fresh lookups of the same ids; a view that is
            // not listed here does nothing.
            mView.findViewById<ImageView>(R.id.iv_research_top1)->{
                val it = Intent(activity, ResearchCommActivity::class.java)
                // ResearchCommActivity receives an Int type of 1 or 2, while the "more" links
                // below pass a String type.
                it.putExtra("type",1)
               startActivity(it)
            }
            mView.findViewById<ImageView>(R.id.iv_research_top2)->{
                val it = Intent(activity, ResearchCommActivity::class.java)
                it.putExtra("type",2)
               startActivity(it)
            }
            mView.findViewById<ImageView>(R.id.iv_research_top3)->{
               val intent = Intent(activity, BigShotListActivity::class.java)
              startActivity(intent)
            }
            mView.findViewById<ImageView>(R.id.iv_research_top4)->{
               val intent = Intent(activity, AskStockAllActivity::class.java)
               startActivity(intent)
            }
            mView.findViewById<TextView>(R.id.tv_more1)->{
                val it = Intent(activity,HomeResearchCenterChildActivity::class.java)
                // This uses the same label as the matching downResearchReport call, so the full
                // list shows the category previewed in research_report_ll.
                it.putExtra("type","研究报告")
               startActivity(it)
            }
          mView.findViewById<TextView>(R.id.tv_more2)->{
                val it = Intent(activity,HomeResearchCenterChildActivity::class.java)
                it.putExtra("type","实地调研")
               startActivity(it)
            }
    mView.findViewById<TextView>(R.id.tv_more3)->{
                val it = Intent(activity,HomeResearchCenterChildActivity::class.java)
                it.putExtra("type","研究动态")
               startActivity(it)
            }
        }
    }

    fun fetchBanner() {
        val api = RetrofitGenerator.createService(ApiService::class.java)
        // This uses the typed service, so the response body is parsed into BannerAdModel objects.
        val call = api.fetchCourseBanner(3)
        call.enqueue(object : Callback<List<BannerAdModel>> {
            override fun onResponse(
                call: Call<List<BannerAdModel>>,
                response: Response<List<BannerAdModel>>
            ) {
                Log.d("tag0219", "onResponse: ")
                if (response.isSuccessful) {
                    // A successful response with no body leaves both lists unchanged.
                    val body = response.body() ?: return
                    // Both lists are cleared and refilled together, so banners[i] stays the image
                    // URL of bannerAdModels[i].
                    bannerAdModels.clear()
                    bannerAdModels.addAll(body)
                    banners.clear()
                    for (bannerAdModel in bannerAdModels) {
                        banners.add(bannerAdModel.imgUrl)
                    }

                }
            }

            override fun onFailure(call: Call<List<BannerAdModel>>, t: Throwable) {
                // Failures are only logged, and the lists keep whatever the last successful
                // response stored.
                Log.d("tag0219", "onFailure: " + t)
            }
        })
    }


}
