/*
 * Forecast screen with a comment list whose header holds history, up and down buttons, a rules
 * dialog, an up/down guess dialog and a bottom sheet for writing a comment. The BasicActivity
 * hooks read the stored user id, build the adapter, header and empty view, and wire the title-bar
 * and comment buttons. Every click goes to the single onClick dispatcher. The bottom sheet view
 * and dialog are built on first use and reused after that, while the other two dialogs are rebuilt
 * on each opening.
 */
package com.evlenix.fulidashi.kotlin.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evlenix.fulidashi.R
import com.evlenix.fulidashi.basic.BasicActivity
import com.evlenix.fulidashi.kotlin.adapter.BigForecastAdapter
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.utils.SPUtils
import com.evlenix.fulidashi.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_big_forecast.*

class BigForecastActivity : BasicActivity(),View.OnClickListener {
    private lateinit var adapter: BigForecastAdapter
    // It is inflated in initView. onClick finds header children through it, so initView must run
    // before any click is handled.
    private lateinit var headView: View
    private var userId : String? = null
    override fun initData() {
       // An empty string is stored when no "userid" entry exists in the shared preferences.
       userId = SPUtils.getInstance(this).getSP().getString("userid", "")
    }

    override fun initView() {
        tv_center_title.text = "大盘预测"
        tv_right_func.visibility = View.VISIBLE
        tv_right_func.text = "竞猜规则"
        adapter = BigForecastAdapter()
        // The header is inflated without a parent, and the adapter attaches it as the list header
        // below.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_header_big_forecast,null)
        var mHeaderTvHistory = headView.findViewById<TextView>(R.id.header_tv_history)
        mHeaderTvHistory.setOnClickListener(this)
        headView.findViewById<LinearLayout>(R.id.header_tv_up).setOnClickListener(this)
        headView.findViewById<LinearLayout>(R.id.header_tv_down).setOnClickListener(this)
        // Passing true keeps the header visible together with the empty view when the list has no
        // items, so the history and up/down buttons stay reachable.
        adapter.setHeaderAndEmpty(true)
        adapter.setHeaderView(headView)

        val emptyview: View = LayoutInflater.from(this)
            .inflate(R.layout.emptyview_note_details_comment, null, false)
        val tvEmptyview = emptyview.findViewById<View>(R.id.emptyview_note_details_comment) as TextView
        tvEmptyview.text = "暂时还没有评论"
        tvEmptyview.setTextColor(Color.parseColor("#B5B5B5"))
        tvEmptyview.textSize = 14f
        tvEmptyview.setCompoundDrawablesWithIntrinsicBounds(
            null,
            resources.getDrawable(R.mipmap.icon_comment_empty_def),
            null,
            null
        )
        tvEmptyview.compoundDrawablePadding = 10
        // Full width, wrapped height and centered gravity place the message and its top icon in
        // the middle of the list area.
        val lp:LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER
        emptyview.layoutParams = lp
        adapter.setEmptyView(emptyview)

        forecast_rv.layoutManager = LinearLayoutManager(this)
        forecast_rv.adapter = adapter
    }

    override fun setListener() {
        iv_back.setOnClickListener(this)
        tv_right_func.setOnClickListener(this)
        forecast_btn_comment.setOnClickListener(this)
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_big_forecast
    }

    // Header children are looked up again from headView on every click and compared by identity.
    // Up and down both open the same guess dialog, and nothing here records which one was pressed.
    override fun onClick(v: View?) {
        if(v == iv_back){
            finish()
        }else if (v == tv_right_func){
            showRuleDialog()
        }else if (v == forecast_btn_comment){
            showBottomSheet()
        }else if(v == headView.findViewById<TextView>(R.id.header_tv_history)){
            startActivity(Intent(this,HistoricalAchievementsActivity::class.java))
        }else if(v == headView.findViewById<LinearLayout>(R.id.header_tv_up)){
            showGuessDialog()
        }else if(v == headView.findViewById<LinearLayout>(R.id.header_tv_down)){
            showGuessDialog()
        }
    }


    /**竞猜规则 dialog**/
    private fun showRuleDialog(){
        var view:View = LayoutInflater.from(this).inflate(R.layout.dialog_guess_rule,null)
        // A new dialog and view are created on every call, so no state carries over between
        // openings.
        val dialog = Dialog(this, R.style.custom_dialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)

        var finish = view.findViewById<ImageView>(R.id.dialog_guess_iv_finish)
        finish.setOnClickListener {
            dialog.dismiss()
        }

        val tv1 = view.findViewById<TextView>(R.id.dialog_guess_tv1)
        TextUtil.setTextviewParkColor(tv1,Color.parseColor("#D9461A"),45,50)

        val tv2 = view.findViewById<TextView>(R.id.dialog_guess_tv2)
        TextUtil.setTextviewParkColor(tv2,Color.parseColor("#D9461A"),32,68)

        val tv3 = view.findViewById<TextView>(R.id.dialog_guess_tv3)
        TextUtil.setTextviewParkColor(tv3,Color.parseColor("#D9461A"),Color.parseColor("#D9461A"),5,10,29,53)

        dialog.show()
    }


    /**竞猜涨跌Dialog**/
    private fun showGuessDialog(){
        var view:View = LayoutInflater.from(this).inflate(R.layout.dialog_guess_up_down,null)
        val dialog = Dialog(this, R.style.custom_dialog)
        // requestWindowFeature has to come before setContentView, because Android throws once the
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        dialog.show()
    }

    // Both are cached for the life of the activity. The view is inflated once and the dialog is
    // created once, so the text typed in the sheet persists between openings.
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetView: View? = null
    private fun showBottomSheet() {
        // The tip, hint and cancel button are set up only the first time, on the cached view.
        if (bottomSheetView == null) {
            bottomSheetView = LayoutInflater.from(this)
                .inflate(R.layout.bottomsheet_ask_input, null, false)
            bottomSheetView?.findViewById<TextView>(R.id.top_tip)?.visibility =
                View.VISIBLE
            bottomSheetView?.findViewById<TextView>(R.id.top_tip)?.text = "发表评论"
            bottomSheetView?.findViewById<EditText>(R.id.content)?.hint =
                "在这里填写您的理由..."
            bottomSheetView?.findViewById<TextView>(R.id.cancel)?.setOnClickListener {
                bottomSheetDialog?.dismiss()
            }
        }
        // The send button is enabled and given the accent background only when the trimmed input
        // is non-empty. Input of only whitespace keeps the button grey and disabled.
        bottomSheetView?.findViewById<EditText>(R.id.content)?.addTextChangedListener( object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // trim { it <= ' ' } removes spaces and every control character at both ends, so "
                // \n" counts as empty.
                var inputStr = s.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(inputStr)) {
                    bottomSheetView?.findViewById<TextView>(R.id.send)?.setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5)
                    bottomSheetView!!.findViewById<TextView>(R.id.send).setClickable(false)
                    bottomSheetView!!.findViewById<TextView>(R.id.send).setEnabled(false)
                } else {
                    if (inputStr.length > 0) {
                        bottomSheetView!!.findViewById<TextView>(R.id.send).setClickable(true)
                        bottomSheetView!!.findViewById<TextView>(R.id.send).setEnabled(true)
                        bottomSheetView!!.findViewById<TextView>(R.id.send).setBackgroundResource(R.drawable.bg_shape_solid_r5_d9461a)
                    } else {
                        bottomSheetView!!.findViewById<TextView>(R.id.send).setBackgroundResource(R.drawable.bg_shape_solid_b5b5b5)
                        bottomSheetView!!.findViewById<TextView>(R.id.send).setClickable(false)
                        bottomSheetView!!.findViewById<TextView>(R.id.send).setEnabled(false)
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int,
                count: Int
            ) {
            }
        })

        // Empty trimmed input is rejected with a toast. Otherwise the field is cleared, which
        // fires the watcher and disables the send button again, and the sheet is closed.
        bottomSheetView?.findViewById<TextView>(R.id.send)?.setOnClickListener {
            var content = bottomSheetView?.findViewById<EditText>(R.id.content)?.text.toString()
                .trim { it <= ' ' }
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(this, "请输入评论内容！")
                return@setOnClickListener
            }

            //清空评论内容并关闭弹窗
            bottomSheetView?.findViewById<EditText>(R.id.content)?.setText("")
            // The !! holds here because the button can only be tapped after the dialog below has
            // been created and shown.
            if (bottomSheetDialog!!.isShowing) {
                bottomSheetDialog?.dismiss()
            }
        }
        // The dialog is created on the first call and bound to the cached view. Later calls reuse
        // the same dialog.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetEdit)
            bottomSheetView?.let { bottomSheetDialog?.setContentView(it) }
        }
        // A sheet that is already showing is hidden first, then shown again.
        if (bottomSheetDialog!!.isShowing) {
            bottomSheetDialog?.hide()
        }
        bottomSheetDialog?.show()
    }

}
