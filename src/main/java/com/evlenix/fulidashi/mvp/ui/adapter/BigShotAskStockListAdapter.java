/*
 * Binds each ask-stock row: the question, its date, the answering teacher's avatar, name and
 * position, a paid marker, and either a voice layout or a speech view. When the answer text and
 * the voice are both empty, the question is shown in full, the reply parts are hidden and binding
 * stops there. Otherwise the question is clamped to three lines and the answer text is ellipsized
 * into content_plus. The width used for that ellipsizing is measured once, from a row after its
 * layout pass, and cached in three fields that later rows reuse. Taps on reply, reply_plus and
 * speech_view reach the adapter's child-click listener.
 */
package com.evlenix.fulidashi.mvp.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlenix.fulidashi.R;
import com.evlenix.fulidashi.mvp.model.AskStockListModel;
import com.evlenix.fulidashi.utils.TimeUtilsLi;

import de.hdodenhof.circleimageview.CircleImageView;

public class BigShotAskStockListAdapter extends BaseQuickAdapter<AskStockListModel.ValueBean, BaseViewHolder> {

    /**
     * Cached measurements of content_plus. All three being zero means "not measured yet" and sends
     * convert down the layout-listener path. Once any of them is set, every later row uses these
     * values directly.
     */
    private int paddingLeft,paddingRight,lineWidth;
    public BigShotAskStockListAdapter() {
        super(R.layout.item_ask_stock_all);
    }

    @Override
    protected void convert(BaseViewHolder holder, AskStockListModel.ValueBean item) {

        // Holders are recycled, so a holder that once showed row 0 must have its top line set back
        // to visible explicitly.
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.line_top).setVisibility(View.INVISIBLE);
        }else {
            holder.getView(R.id.line_top).setVisibility(View.VISIBLE);
        }
        // When the date string is empty, the date view is not touched and keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(item.getCreateTimeStr1())) {
            holder.setText(R.id.date, TimeUtilsLi.getInstance().shortTimeFormat1(item.getCreateTimeStr1(),"yyyy-MM-dd HH:mm:ss"));
        }
        TextView content = (TextView) holder.getView(R.id.content);
        content.setText(item.getAskContent());
        CircleImageView replyAvatar = (CircleImageView) holder.getView(R.id.reply_avatar);
        // The avatar path is relative and gets a fixed server prefix. The default avatar shows
        // while loading and when the load fails.
        Glide.with(mContext).load("http://www.stockmentor.example/" + item.getHeadImg())
                .error(R.mipmap.icon_avatar_def)
                .placeholder(R.mipmap.icon_avatar_def)
                .into(replyAvatar);
        // addOnClickListener routes taps on reply and reply_plus to the adapter's
        // OnItemChildClickListener, along with the row position.
        holder.setText(R.id.reply_nick,item.getTeacherName())
                .setText(R.id.reply_tip,item.getPosition())
                .addOnClickListener(R.id.reply)
                .addOnClickListener(R.id.reply_plus);
        final TextView content_plus = holder.getView(R.id.content_plus);

        TextView reply_plus = holder.getView(R.id.reply_plus);
        ConstraintLayout voiceLayout = holder.getView(R.id.linearLayout2);
        LinearLayout speechView = holder.getView(R.id.speech_view);
        TextView speechPay = holder.getView(R.id.speech_tv_pay);
        // A null isPay is treated like "N". The pay tag is hidden only for a non-null value other
        // than "N".
        String isPay = item.getIsPay();
        if (isPay == null || "N".equals(isPay)){
            speechPay.setVisibility(View.VISIBLE);
        }else {
            speechPay.setVisibility(View.GONE);
        }
        // Only "N" shows voiceLayout; any other value, null included, shows the speech view and
        // clamps the question. The answer check below sets the reply parts and line limits again
        // either way.
        if ("N".equals(item.getIsVoice())){
            voiceLayout.setVisibility(View.VISIBLE);
            speechView.setVisibility(View.GONE);
        }else {
            voiceLayout.setVisibility(View.GONE);
            speechView.setVisibility(View.VISIBLE);
            holder.getView(R.id.reply_view).setVisibility(View.VISIBLE);
            content.setMaxLines(3);
            content.setEllipsize(TextUtils.TruncateAt.END);
            holder.getView(R.id.reply_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.reply_nick).setVisibility(View.VISIBLE);
            holder.getView(R.id.reply_tip).setVisibility(View.VISIBLE);
        }
        holder.addOnClickListener(R.id.speech_view);

        // No answer text and no voice: the question shows uncapped and the reply parts are hidden.
        // The return skips the answer ellipsizing, so content_plus is not updated for this row.
        if (TextUtils.isEmpty(item.getAnswerContent()) && TextUtils.isEmpty(item.getVoice())){
            content.setMaxLines(Integer.MAX_VALUE);
            content.setEllipsize(null);
            holder.getView(R.id.reply_view).setVisibility(View.GONE);
            holder.getView(R.id.reply_nick).setVisibility(View.GONE);
            holder.getView(R.id.reply_tip).setVisibility(View.GONE);

            return;
        }else {
            // These restore the reply state, because a recycled holder may have had it hidden by
            // the branch above.
            content.setMaxLines(3);
            content.setEllipsize(TextUtils.TruncateAt.END);
            holder.getView(R.id.reply_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.reply_nick).setVisibility(View.VISIBLE);
            holder.getView(R.id.reply_tip).setVisibility(View.VISIBLE);
        }

        // Measure the line width once after layout, then fit the answer into two lines beside the reply button
        if (paddingLeft == 0 && paddingRight == 0 && lineWidth == 0){
            // Registration happens whenever all three fields are still zero, so every row bound
            // before the first layout pass adds its own listener.
            content_plus.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs only once. Otherwise it would
                    // fire on every later layout pass and rewrite the text each time.
                    content_plus.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    paddingLeft = content_plus.getPaddingLeft();
                    paddingRight = content_plus.getPaddingRight();
                    // Half of the reply button's width is reserved. For example, with width 1000,
                    // padding 20 and 20, and reply_plus 100 wide: 1000 - 20 - 20 - 50 = 910, so
                    // the ellipsize limit below is 1820 px.
                    lineWidth = content_plus.getWidth() - paddingLeft - paddingRight - reply_plus.getWidth()/2;
                    // Ellipsizes to twice the line width, so the answer fits about two lines. The
                    // text is measured after HTML parsing, so only visible text counts toward the width.
                    CharSequence charSequence = TextUtils.ellipsize(
                            Html.fromHtml(TextUtils.isEmpty(item.getAnswerContent()) ? "" : item.getAnswerContent()),
                            content_plus.getPaint(),
                            lineWidth *2,
                            TextUtils.TruncateAt.END
                    );
                    content_plus.setText(charSequence);
                    Log.e(TAG, "convert:no paddingLeft:" + paddingLeft + "\npaddingRight:" + paddingRight + "\nlineWidth:" +lineWidth );
                }
            });
        }else{
            // The cached width is already known here, so the answer is ellipsized straight away
            // without waiting for layout.
            Log.e(TAG, "convert:yes paddingLeft:" + paddingLeft + "\npaddingRight:" + paddingRight + "\nlineWidth:" +lineWidth );
            // A null or empty answer becomes "" before HTML parsing, so fromHtml always receives a
            // string.
            CharSequence charSequence = TextUtils.ellipsize(
                    Html.fromHtml(TextUtils.isEmpty(item.getAnswerContent()) ? "" : item.getAnswerContent()),
                    content_plus.getPaint(),
                    lineWidth *2,
                    TextUtils.TruncateAt.END
            );
            content_plus.setText(charSequence);
        }

    }
}
