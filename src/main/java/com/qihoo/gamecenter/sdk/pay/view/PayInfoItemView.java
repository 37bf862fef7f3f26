package com.qihoo.gamecenter.sdk.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.adapter.PayListAdapter;
import com.qihoo.gamecenter.sdk.pay.modules.PayItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of a pay list. PayItemClickListener reads payItemAdapter and payItem, so both stay
 * package-private.
 */
public class PayInfoItemView extends FrameLayout {
    private Context context;
    PayListAdapter payItemAdapter;
    /**
     * HTML templates. %1$s is a label and %2$s an amount in orange, followed by yuan. Later slots
     * add the 360-coin and coupon amounts.
     */
    private String singleFeeFormat = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>";
    private String coinFeeFormat = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>360币支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>";
    private String couponFeeFormat = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>代金券支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>";
    private String coinAndCouponFeeFormat = "<font color='#4a4847'>%1$s</font><font color='#ff6600'>%2$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>360币支付</font><font color='#ff6600'>%3$s</font><font color='#4a4847'>元</font>,<font color='#4a4847'>代金券支付</font><font color='#ff6600'>%4$s</font><font color='#4a4847'>元</font>";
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

    PayItem payItem;

    public PayInfoItemView(Context context, PayListAdapter payItemAdapter) {
        super(context);
        // Fields are set before buildLayout so the build can use them.
        this.context = context;
        this.payItemAdapter = payItemAdapter;
        buildLayout();
    }

    /**
     * Fee is in hundredths of a yuan: 1250 gives "12.5", 1200 gives "12" and 5 gives "0.05".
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
        // A new formatter on each call, so no formatter state is shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // Time is in seconds, and appending "000" turns it into milliseconds, e.g. 5 becomes 5000.
        Date date = new Date(Long.parseLong(time + "000"));
        return format.format(date);
    }

    /**
     * Stacks header, detail and a 1 dp light-gray divider inset 15 dp on the left. Add order sets
     * their top-to-bottom order.
     */
    private void buildLayout() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        View header = this.c();
        container.addView(header);
        View detail = this.b();
        container.addView(detail);
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1));
        layoutParams.leftMargin = DisplayUtil.dip2px(context, 15);
        divider.setLayoutParams(layoutParams);
        container.addView(divider);
        this.addView(container);
    }

    private native View b();

    @SuppressLint("RtlHardcoded")
    private native View c();

    public native void setData(PayItem payItem);

}
