/*
 * Shows a currency label beside an amount, both styled from XML attributes read once in the
 * constructor. Each attribute applies only when given: empty text, zero color and zero size leave
 * the inflated layout's own values in place.
 */
package com.evlenix.fulidashi.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlenix.fulidashi.R;

public class RechargeView extends FrameLayout {

    private TextView mRechargeCurrency;
    private TextView mRechargeMoney;

    public RechargeView(Context context) {
        this(context, null);
    }

    public RechargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position, so indexes 0 to 5 must follow the styleable's order as
        // used here: currency text, size, color, then money text, size, color.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RechargeView, defStyleAttr, 0);
        String currency = a.getString(0);
        int currencyColor = a.getInt(2, 0);
        float currencySize = a.getDimensionPixelSize(1, 0);
        String money = a.getString(3);
        int moneyColor = a.getInt(5, 0);
        float moneySize = a.getDimensionPixelSize(4, 0);

        View inflate = View.inflate(context, R.layout.item_recharge_money, this);
        mRechargeCurrency = inflate.findViewById(R.id.recharge_currency);
        mRechargeMoney = inflate.findViewById(R.id.recharge_money);

        if (!TextUtils.isEmpty(currency)) {
            mRechargeCurrency.setText(currency);
        }

        // Zero counts as unset, so a fully transparent color given in XML is ignored, for the
        // money color as well.
        if(currencyColor != 0) {
            mRechargeCurrency.setTextColor(currencyColor);
        }

        if (currencySize != 0) {
            mRechargeCurrency.setTextSize(TypedValue.COMPLEX_UNIT_PX, currencySize);
        }

        if (!TextUtils.isEmpty(money)) {
            mRechargeMoney.setText(money);
        }

        if(moneyColor != 0) {
            mRechargeMoney.setTextColor(moneyColor);
        }

        if (moneySize != 0) {
            mRechargeMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, moneySize);
        }
        // Recycled only after every value has been read; the array must not be used after this.
        a.recycle();
    }

}
