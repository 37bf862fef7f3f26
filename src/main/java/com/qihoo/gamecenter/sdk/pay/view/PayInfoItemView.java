/*
 * Builds one row of the transaction list in code and fills it from a PayItem. The constructor lays
 * out a header (top divider, icon, title, status) and a detail block (time and price on one line,
 * then the paid, coupon and total lines, then a divider), with an indented light-gray line
 * beneath. setData writes an item into those views, turning amounts in hundredths into yuan text
 * and times in seconds into a date string. The row shares its adapter and current item with
 * PayItemClickListener, which toggles the adapter's selected item. The row's tint reflects that
 * selection as it stood when setData last ran.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.adapter.PayListAdapter;
import com.qihoo.gamecenter.sdk.pay.modules.PayItem;
import com.qihoo.gamecenter.sdk.pay.res.ResourceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayInfoItemView extends FrameLayout {
    private Context context;
    /**
     * Shared with PayItemClickListener, which changes its selectedItem; setData compares against
     * it to pick the background.
     */
    PayListAdapter payItemAdapter;
    /**
     * HTML for Html.fromHtml: %1$s is a label and %2$s the main amount. In the longer templates,
     * %3$s and %4$s are the coin and coupon amounts. Text is gray and figures orange.
     */
    private String singleFeeFormat = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>";
    private String coinFeeFormat = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>360币支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>";
    private String couponFeeFormat = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>代金券支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>";
    private String coinAndCouponFeeFormat = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>360币支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>代金券支付</font><font color='#ff6600'>%4$s</font><font color='#4a4847'>元</font>";
    /**
     * Same text as couponFeeFormat; setData uses it for the coupon line, with the order amount and
     * the coupon amount.
     */
    private String altCouponFeeFormat = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>代金券支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>";

    private TextView titleView;
    private TextView priceView;
    private TextView statusView;
    private TextView timeView;
    private TextView payFeeView;
    private TextView couponFeeView;
    private TextView totalFeeView;
    private ImageView iconView;
    private View topDivider;
    private View bottomDivider;

    /**
     * The item last passed to setData, read by PayItemClickListener at click time.
     */
    PayItem payItem;

    public PayInfoItemView(Context context, PayListAdapter payItemAdapter) {
        super(context);
        this.context = context;
        this.payItemAdapter = payItemAdapter;
        buildLayout();
    }

    /**
     * Treats fee as hundredths: 1250 gives "12.5", 1205 gives "12.05", and 1200 gives "12.0",
     * which is cut to "12". Only a trailing ".0" is removed.
     */
    private String formatFee(int fee) {
        String f = String.valueOf(fee / 100.0);
        if (f.endsWith(".0")) {
            f = f.substring(0, f.indexOf("."));
        }
        return f;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // Appending "000" to the decimal text multiplies seconds by 1000, so 86400 becomes
        // 86400000 ms and -5 becomes -5000. The pattern is applied in the default time zone.
        Date date = new Date(Long.parseLong(time + "000"));
        return format.format(date);
    }

    private void buildLayout() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        View header = this.createHeaderView();
        container.addView(header);
        View detail = this.createDetailView();
        container.addView(detail);
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // Full width, 1dp high, indented 15dp on the left only.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1));
        layoutParams.leftMargin = DisplayUtil.dip2px(context, 15);
        divider.setLayoutParams(layoutParams);
        container.addView(divider);
        this.addView(container);
    }

    private TextView newText(float size, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(size);
        textView.setTextColor(color);
        return textView;
    }

    /**
     * Detail rows: time and order price, then the paid, coupon and total fee lines.
     */
    private View createDetailView() {
        LinearLayout detail = new LinearLayout(context);
        detail.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtil.dip2px(context, 15);
        detail.setPadding(padding, 0, padding, DisplayUtil.dip2px(context, 5));
        LinearLayout line = new LinearLayout(context);
        timeView = newText(12, 0xff999999);
        // Width 0 with weight 1 lets the time fill the line and pushes the price to the right
        // edge.
        timeView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        line.addView(timeView);
        priceView = newText(14, 0xffff6600);
        line.addView(priceView);
        detail.addView(line);
        payFeeView = newText(12, 0xff4a4847);
        detail.addView(payFeeView);
        couponFeeView = newText(12, 0xff4a4847);
        detail.addView(couponFeeView);
        totalFeeView = newText(12, 0xff4a4847);
        detail.addView(totalFeeView);
        bottomDivider = new View(context);
        bottomDivider.setBackgroundColor(0xfff0f0f0);
        bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1)));
        detail.addView(bottomDivider);
        return detail;
    }

    /**
     * Header row: icon and title on the left, status on the right.
     */
    @SuppressLint("RtlHardcoded")
    private View createHeaderView() {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        topDivider = new View(context);
        topDivider.setBackgroundColor(0xfff0f0f0);
        topDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1)));
        header.addView(topDivider);
        LinearLayout line = new LinearLayout(context);
        line.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int padding = DisplayUtil.dip2px(context, 15);
        line.setPadding(padding, DisplayUtil.dip2px(context, 10), padding, 0);
        iconView = new ImageView(context);
        int iconSize = DisplayUtil.dip2px(context, 24);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        line.addView(iconView);
        titleView = newText(15, 0xff333333);
        titleView.setPadding(DisplayUtil.dip2px(context, 8), 0, 0, 0);
        // Same weighting as the time view: the title takes the spare width and the status sits at
        // the right.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        line.addView(titleView);
        statusView = newText(13, 0xff666666);
        statusView.setGravity(Gravity.RIGHT);
        line.addView(statusView);
        header.addView(line);
        return header;
    }

    /**
     * Fills the row from payItem. The paid line picks the template by which of the 360-coin and
     * coupon amounts are set; the coupon line shows only with a coupon. A selected row is tinted.
     */
    public void setData(PayItem payItem) {
        this.payItem = payItem;
        ResourceHelper.getInstance(context).setBackground(iconView, payItem.iconId);
        titleView.setText(payItem.title);
        statusView.setText(payItem.status);
        timeView.setText(formatTime(payItem.time));
        priceView.setText(formatFee(payItem.fee) + "元");
        // Paid is fee minus the coin and coupon amounts. For example, fee 1000, coinFee 200 and
        // couponFee 300 give 500, shown as "5".
        String paid = formatFee(payItem.fee - payItem.coinFee - payItem.couponFee);
        String coupon = formatFee(payItem.couponFee);
        // There are four cases: coin and coupon, coin only, coupon only, or neither. The arguments
        // are always (label, paid, third, coupon). With a coin amount, the third is the coin
        // figure; without one, it is the coupon figure, which couponFeeFormat reads as %3$s.
        // String.format ignores arguments a template does not reference, so singleFeeFormat just
        // shows "实付" and paid. The example above yields 5, 2 and 3 yuan.
        String format = payItem.coinFee > 0 ? (payItem.couponFee > 0 ? coinAndCouponFeeFormat : coinFeeFormat)
                : (payItem.couponFee > 0 ? couponFeeFormat : singleFeeFormat);
        payFeeView.setText(Html.fromHtml(String.format(format, "实付", paid,
                payItem.coinFee > 0 ? formatFee(payItem.coinFee) : coupon, coupon)));
        // The coupon line is hidden unless couponFee is above zero, but its text is still set
        // below.
        couponFeeView.setVisibility(payItem.couponFee > 0 ? View.VISIBLE : View.GONE);
        // With fee 1000 and couponFee 300, this reads order 10 yuan, coupon 3 yuan.
        couponFeeView.setText(Html.fromHtml(String.format(altCouponFeeFormat, "订单", formatFee(payItem.fee), coupon)));
        totalFeeView.setText(Html.fromHtml(String.format(singleFeeFormat, "合计", formatFee(payItem.fee))));
        // Compares references: only the very PayItem held as the adapter's selectedItem gets the
        // pale orange tint; every other row is white.
        setBackgroundColor(payItemAdapter.selectedItem == payItem ? 0xfffff3e6 : Color.WHITE);
        // Each call installs a new listener, replacing the earlier one.
        setOnClickListener(new PayItemClickListener(this));
    }

}
