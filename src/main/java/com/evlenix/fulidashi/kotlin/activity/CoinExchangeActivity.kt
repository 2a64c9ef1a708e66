/*
 * Shows a paged list of gifts that can be bought with a coin balance, with a header showing the
 * balance stored in shared preferences. initView reads the user id, builds the adapter, wires
 * pull-to-refresh and load-more, and requests the first page. downData fetches a page and passes
 * the result to setData or loadFail. Tapping a child view of a row opens a bottom sheet. When the
 * stored balance covers the price, payQifuCoin posts the exchange, saves the returned balance,
 * updates the header, shows a notice dialog and reloads from page one.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.SimpleCallback
import com.evlenix.fulidashi.kotlin.adapter.CoinExchangeAdapter
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.mvp.api.ApiService
import com.evlenix.fulidashi.mvp.api.RetrofitGenerator
import com.evlenix.fulidashi.mvp.utils.SmileNetWork
import com.evlenix.fulidashi.utils.SPUtils
import com.evlenix.fulidashi.utils.ToastUtil
import retrofit2.Call

class CoinExchangeActivity : BasicActivity(), View.OnClickListener {

    /**
     * One-based page index sent to getGiftList. It grows only when a page comes back non-empty,
     * and refresh resets it to 1, so after two full pages it is 3.
     */
    var mNextRequestPage = 1
    private var userId = ""
    private lateinit var adapter: CoinExchangeAdapter
    private lateinit var exchangeDialog: BottomSheetDialog
    /**
     * Kept as a field so payQifuCoin can rewrite the balance text after an exchange. It is set in
     * initAdapter, which must run before any exchange succeeds.
     */
    lateinit var headView: View

    override fun getLayoutId(): Int {
        return R.layout.activity_coin_exchange
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_center_title).text = "启富币兑换"
        // Read once, and falls back to an empty string when the key is missing. It is later sent
        // as UserID.
        userId = SPUtils.getInstance(this).sp.getString("userid", "").toString()
        initAdapter()
        initRefreshAndLoadLayout()
        downData(true)
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }

    private fun initAdapter() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(Color.rgb(47, 223, 189))
        findViewById<RecyclerView>(R.id.rv_list).setLayoutManager(LinearLayoutManager(this))
        adapter = CoinExchangeAdapter()
        adapter.closeLoadAnimation()
        findViewById<RecyclerView>(R.id.rv_list).setAdapter(adapter)

        val view1 = LayoutInflater.from(this).inflate(R.layout.view_recharge_record_empty,null,false)
        view1.findViewById<TextView>(R.id.empty_tv).setText("暂无兑换礼品")
        adapter.setEmptyView(view1)
        headView = LayoutInflater.from(this).inflate(R.layout.head_coin_exchange,null,false)
        // The header balance is read once here, with a default of 0. After that only a successful
        // exchange updates it.
        val currentMoney = SPUtils.getInstance(this).sp.getInt("login_money",0)
        headView.findViewById<TextView>(R.id.tv_coin).text = "我的启富币:"+currentMoney+""
        adapter.addHeaderView(headView)
        // Lets the header stay visible together with the empty view when the list has no items.
        adapter.setHeaderAndEmpty(true)

        adapter.setOnItemChildClickListener{ _:BaseQuickAdapter<*,*>,_:View,position:Int ->
            val map = adapter.data[position] as Map<String,Any>
            showExchangeDialog(TextUtil.getTextToString(map["Title"]),TextUtil.getInt(map["Price"],0),TextUtil.getTextToString(map["Id"]))
        }

    }


    private fun initRefreshAndLoadLayout() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener { refresh() }
        adapter.setOnLoadMoreListener({
            downData(false)
        }, findViewById(R.id.rv_list))
    }


    fun refresh() {
        // When offline, no request is made. The spinner stops and the page index stays as it was.
        if (!SmileNetWork.isConnected(this)) {
            adapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
            return
        }
        mNextRequestPage = 1
        downData(true)
    }

    /**
     * A new bottom sheet is built on every tap and replaces the one held in the field.
     */
    private fun showExchangeDialog(title: String,needMoney: Int,giftID:String) {
        exchangeDialog = BottomSheetDialog(this)
        exchangeDialog.setCancelable(true)
        exchangeDialog.setContentView(R.layout.dialog_coin_exchange)
        exchangeDialog.findViewById<TextView>(R.id.dialog_tv_title)!!.setText("《" + title + "》")
        exchangeDialog.findViewById<TextView>(R.id.dialog_tv_money)!!.setText(needMoney.toString())
        exchangeDialog.findViewById<Button>(R.id.dialog_exchange_btn)!!.setOnClickListener {
            // The balance is read again at click time so it reflects earlier exchanges. For
            // example, with a balance of 50 and a price of 80, only the toast is shown and no
            // request is sent.
            val currentMoney = SPUtils.getInstance(this).sp.getInt("login_money",0)
            if (currentMoney >= needMoney) {
            payQifuCoin(needMoney,giftID)
                exchangeDialog.dismiss()
            } else {
                exchangeDialog.dismiss()
                ToastUtil.showToast(this,"您的启富币已不足，请及时充值！")
            }
        }
        if (exchangeDialog.isShowing) {
            exchangeDialog.dismiss()
            return
        } else {
            exchangeDialog.show()
        }
    }

    private fun downData(isRefresh: Boolean) {
        val apiService = RetrofitGenerator.createMapService(ApiService::class.java)
        // The page size of 20 must match the threshold in setData that decides whether more pages
        // exist.
        apiService.getGiftList(mNextRequestPage, 20).enqueue(object : SimpleCallback<Map<String, Any>>(this) {

            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                if (isSuccess) {
                    // A missing value key is treated as an empty page, so loading still ends
                    // cleanly.
                    val contentList = if (contentMap["value"] != null) {
                        contentMap["value"] as MutableList<Map<String, Any>>
                    } else {
                        ArrayList<Map<String, Any>>()
                    }
                    // The index is advanced before setData runs, so the next load-more asks for
                    // the following page.
                    if (!contentList.isEmpty()) mNextRequestPage++
                    setData(isRefresh, contentList)
                } else {
                    loadFail(isRefresh)
                }
            }

            override fun onFailure(call: Call<Map<String, Any>>, t: Throwable) {
                super.onFailure(call, t)
                loadFail(isRefresh)
            }
        })
    }


    /**
     * A refresh replaces the list and restores load-more, while a load-more appends. Any page
     * shorter than 20 ends paging. For example, 12 items calls loadMoreEnd and 20 calls
     * loadMoreComplete.
     */
    fun setData(isRefresh: Boolean, contentList: List<Map<String, Any>>) {
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
            adapter.setNewData(contentList)
        } else {
            if (!contentList.isEmpty()) {
                adapter.addData(contentList)
            }
        }
        if (contentList.size < 20) {
            adapter.loadMoreEnd(isRefresh)
        } else {
            adapter.loadMoreComplete()
        }
    }

    /**
     * A refresh failure only stops the spinner. A load-more failure puts the footer into its
     * failed state.
     */
    fun loadFail(isRefresh: Boolean) {
        if (isRefresh) {
            adapter.setEnableLoadMore(true)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
        } else {
            adapter.loadMoreFail()
        }
    }

    private fun payQifuCoin(payMoney: Int,giftID: String) {
        // The exchange request body holds the user id, the price and the gift id.
        val parms = HashMap<String, Any>()
        parms["UserID"] = userId
        parms["Qfmoney"] = payMoney
        parms["GiftID"] = giftID
        val apiService = RetrofitGenerator.createMapService(ApiService::class.java)
        apiService.getExchangePaying(parms).enqueue(object : SimpleCallback<Map<String, Any>>(this) {
            override fun onSuccessResponse(contentMap: Map<String, Any?>) {
                // When isSuccess is false, nothing on screen changes and the dialog is already
                // closed.
                if (isSuccess) {
                // The server's Money value becomes the new stored balance, defaulting to 0 when
                // absent.
                val money =TextUtil.getInt(contentMap["Money"],0)
                    SPUtils.getInstance(this@CoinExchangeActivity).put("login_money", money)
                    headView.findViewById<TextView>(R.id.tv_coin).text = "我的启富币:"+money+""
                    showTripsDialog()
                    // Reloads from page one so the list reflects the exchange.
                    refresh()
                }
            }

        })
    }

    /**
     * Shows a title-less dialog built from a layout, which the user closes with back or an outside
     * tap. No listeners are attached.
     */
    fun showTripsDialog() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_coin_trips, null)
        val dialog = Dialog(this, R.style.custom_dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(contentView)
        dialog.show()
    }

}
