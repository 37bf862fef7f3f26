/*
 * Builds the transaction-record screen in code: a title bar with a back button and title, two tabs
 * (pay records and balance details), and below them one frame holding both tab pages, only one of
 * which is visible. Each page is a ListView with its own PayListAdapter and a loading footer, plus
 * an empty view and a centered loading view in the same frame. The public show, hide and update
 * methods switch which of these is visible, and the getters expose the lists and adapters for
 * filling. Tab, back and title clicks go through small listener classes that call package-private
 * members. Taps on an empty view go to the NoneDataListener with a flag naming the page. Most
 * fields are set only during construction, so the other methods assume initView has run.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.account.UserSession;
import com.qihoo.gamecenter.sdk.common.res.StringResources;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.adapter.PayListAdapter;
import com.qihoo.gamecenter.sdk.pay.res.ResourceHelper;
import com.qihoo.gamecenter.sdk.pay.util.LoginUtil;

/**
 * 支付信息 主页面
 */
public class PayInfoView extends LinearLayout {
    /**
     * Package-private so BackClickListener can finish it.
     */
    Activity activity;
    /**
     * Read only by onTitleClicked, to check login state.
     */
    private Intent intent;
    private ListView balanceListView;
    private ListView payListView;
    private NoneDataListener noneDataListener;
    private View payFooter;
    private View balanceFooter;
    private View payEmptyView;
    private View balanceEmptyView;
    private View payLoadingView;
    private View balanceLoadingView;
    private TextView payTab;
    private View payIndicator;
    private View balanceIndicator;
    private TextView balanceTab;
    private View payContainer;
    private View balanceContainer;
    private PayListAdapter payAdapter;
    private PayListAdapter balanceAdapter;
    /**
     * Uptime of the last three title taps, oldest first. It starts as zeros, and the array length
     * sets how many taps must fall in the window.
     */
    private long[] clickTimes = new long[3];

    public PayInfoView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.initView();
    }

    /**
     * Builds one weighted tab: centered text with a 5dp orange bar along the bottom. The selected
     * flag also picks the fields it fills: true stores the text and bar as the pay tab, false as
     * the balance tab. createHeader therefore calls it once with each value, and showPayTab and
     * showBalanceTab depend on both sets being filled.
     */
    private View createTab(String text, boolean selected) {
        FrameLayout tabLayout = new FrameLayout(activity);
        TextView tabView = new TextView(activity);
        tabView.setText(text);
        tabView.setTextSize(18.0f);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        tabView.setLayoutParams(textParams);
        tabLayout.addView(tabView);

        View indicator = new View(activity);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 5));
        indicatorParams.gravity = Gravity.BOTTOM;
        indicator.setBackgroundColor(0xfffb6a00);
        indicator.setLayoutParams(indicatorParams);
        tabLayout.addView(indicator);

        // Both tabs have weight 1, so they split the row in half.
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabParams.weight = 1.0f;
        tabLayout.setLayoutParams(tabParams);
        if (selected) {
            this.payTab = tabView;
            this.payIndicator = indicator;
            this.payIndicator.setVisibility(View.VISIBLE);
            tabView.setTextColor(0xfffb6a00);
        } else {
            this.balanceTab = tabView;
            this.balanceIndicator = indicator;
            this.balanceIndicator.setVisibility(View.GONE);
            tabView.setTextColor(0xff666666);
        }
        return tabLayout;
    }

    /**
     * Title bar (back button, title that counts taps) above the two tabs, pay first.
     */
    @SuppressLint("RtlHardcoded")
    private View createHeader() {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        TextView backView = new TextView(activity);
        backView.setText("返回");
        backView.setTextSize(16.0f);
        int padding = DisplayUtil.dip2px(activity, 10);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new BackClickListener(this));
        titleBar.addView(backView);
        TextView titleView = new TextView(activity);
        titleView.setText("交易记录");
        titleView.setTextSize(18.0f);
        titleView.setTextColor(0xff333333);
        titleView.setOnClickListener(new TitleClickListener(this));
        titleBar.addView(titleView);
        header.addView(titleBar);
        LinearLayout tabs = new LinearLayout(activity);
        tabs.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 45)));
        // The pay tab is created first and selected; it matches the pay page that initView leaves
        // visible.
        View payTabLayout = createTab("支付记录", true);
        payTabLayout.setOnClickListener(new PayTabClickListener(this));
        tabs.addView(payTabLayout);
        View balanceTabLayout = createTab("余额明细", false);
        balanceTabLayout.setOnClickListener(new BalanceTabClickListener(this));
        tabs.addView(balanceTabLayout);
        header.addView(tabs);
        return header;
    }

    /**
     * The header goes on top. Both pages share one FrameLayout, and the balance page is hidden, so
     * the screen opens on the pay tab, as createTab's colors show.
     */
    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(this.createHeader());
        FrameLayout tabContent = new FrameLayout(activity);
        tabContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabContent.addView(this.createPayLayout());
        tabContent.addView(this.createBalanceLayout());
        this.balanceContainer.setVisibility(View.GONE);
        this.addView(tabContent);
    }

    private ListView createPayList() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        this.payListView = new ListView(activity);
        this.payListView.setLayoutParams(layoutParams);
        // The adapter gets this list and the flag true; the balance adapter gets false.
        this.payAdapter = new PayListAdapter(activity, this.payListView, true);
        this.payListView.setAdapter(this.payAdapter);
        // There are no list dividers; each PayInfoItemView draws its own lines.
        this.payListView.setDivider(null);
        this.payListView.setCacheColorHint(0xfff8f8f8);
        // An empty BitmapDrawable as the selector draws nothing, so pressing a row shows no list
        // highlight.
        this.payListView.setSelector(new BitmapDrawable());
        this.payListView.setVerticalScrollBarEnabled(false);

        // The footer stays in the list; updatePayEmpty and hidePayLoading only change its
        // visibility.
        this.payFooter = this.createLoadingFooter();
        this.payListView.addFooterView(this.payFooter);
        return this.payListView;
    }

    private ListView createBalanceList() {
        this.balanceListView = new ListView(activity);
        this.balanceAdapter = new PayListAdapter(activity, this.balanceListView, false);
        this.balanceListView.setAdapter(this.balanceAdapter);
        this.balanceListView.setDivider(null);
        this.balanceListView.setCacheColorHint(0xfff8f8f8);
        this.balanceListView.setSelector(new BitmapDrawable());
        this.balanceListView.setVerticalScrollBarEnabled(false);

        this.balanceFooter = this.createLoadingFooter();
        this.balanceListView.addFooterView(this.balanceFooter);
        return this.balanceListView;
    }

    private View createLoadingFooter() {
        // mContext is the View's own context, here the activity passed to super.
        LinearLayout linearLayout = new LinearLayout(mContext);
        TextView loadingTipView = new TextView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 35));
        loadingTipView.setLayoutParams(layoutParams);
        loadingTipView.setGravity(Gravity.CENTER);
        loadingTipView.setText(StringResources.get(StringResources.Key.loading_tip));
        // The footer uses a fixed 14sp, while the centered loading view scales its size through
        // DisplayUtil.getScaledSize.
        loadingTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadingTipView.setTextColor(0xff4b4b47);
        linearLayout.addView(loadingTipView);
        return linearLayout;
    }

    private View createLoadingView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 35));
        layoutParams.gravity = Gravity.CENTER;
        TextView loadingTipView = new TextView(mContext);
        loadingTipView.setLayoutParams(layoutParams);
        loadingTipView.setGravity(Gravity.CENTER);
        loadingTipView.setText(StringResources.get(StringResources.Key.loading_tip));
        loadingTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DisplayUtil.getScaledSize(mContext, 14));
        loadingTipView.setTextColor(0xff4b4b47);
        return loadingTipView;
    }

    private View createEmptyView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(layoutParams);
        textView.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 15));
        textView.setText("暂无数据");
        // Places a drawable above the text, looked up through ResourceHelper by the given id.
        ResourceHelper.getInstance(activity).setCompoundDrawables(textView, 0, 1073742026, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setTextColor(0xffcbad55);
        textView.setGravity(Gravity.CENTER);
        // Starts hidden; showPayEmpty or showBalanceEmpty reveals it.
        textView.setVisibility(View.GONE);
        return textView;
    }

    private View createPayLayout() {
        FrameLayout payLayout = new FrameLayout(activity);
        payLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        payLayout.addView(this.createPayList());
        this.payEmptyView = this.createEmptyView();
        // A tap on the empty pay page reports onNoneData(true); with no listener set, the tap does
        // nothing.
        this.payEmptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PayInfoView.this.noneDataListener != null) {
                    PayInfoView.this.noneDataListener.onNoneData(true);
                }
            }
        });
        this.payLoadingView = this.createLoadingView();
        // The empty and loading views are added after the list, so they are drawn above it in the
        // frame.
        payLayout.addView(this.payEmptyView);
        payLayout.addView(this.payLoadingView);
        this.payContainer = payLayout;
        return payLayout;
    }

    private View createBalanceLayout() {
        FrameLayout balanceLayout = new FrameLayout(activity);
        balanceLayout.addView(this.createBalanceList());
        this.balanceEmptyView = this.createEmptyView();
        this.balanceEmptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The balance page reports false.
                if (PayInfoView.this.noneDataListener != null) {
                    PayInfoView.this.noneDataListener.onNoneData(false);
                }
            }
        });
        this.balanceLoadingView = this.createLoadingView();
        balanceLayout.addView(this.balanceEmptyView);
        balanceLayout.addView(this.balanceLoadingView);
        this.balanceContainer = balanceLayout;
        return balanceLayout;
    }

    /**
     * Shows the pay page, hides the balance page, and moves the orange bar and text color to the
     * pay tab. showBalanceTab below does the mirror image. Both need initView to have filled every
     * field they touch.
     */
    final void showPayTab() {
        this.payContainer.setVisibility(View.VISIBLE);
        this.balanceContainer.setVisibility(View.GONE);
        this.balanceIndicator.setVisibility(View.GONE);
        this.payIndicator.setVisibility(View.VISIBLE);
        this.payTab.setTextColor(0xfffb6a00);
        this.balanceTab.setTextColor(0xff666666);
    }

    final void showBalanceTab() {
        this.balanceContainer.setVisibility(View.VISIBLE);
        this.payContainer.setVisibility(View.GONE);
        this.balanceIndicator.setVisibility(View.VISIBLE);
        this.payIndicator.setVisibility(View.GONE);
        this.payTab.setTextColor(0xff666666);
        this.balanceTab.setTextColor(0xfffb6a00);
    }

    public ListView getPayListView() {
        return this.payListView;
    }

    /**
     * Shifting the array left drops the oldest time; the newest goes at the end. The oldest is
     * then compared with the newest. For example, taps at 10000, 10200 and 10400 pass, since 10000
     * >= 9900. A fourth tap at 10600 passes again, because the window is now 10200 to 10600.
     */
    public void onTitleClicked(View v) {
        // 500 毫秒内连续点击三次时显示标识信息
        System.arraycopy(this.clickTimes, 1, this.clickTimes, 0, this.clickTimes.length - 1);
        this.clickTimes[this.clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (this.clickTimes[0] >= this.clickTimes[this.clickTimes.length - 1] - 500) {
            // Logged in, the toast shows the user id, "+" and the device id; otherwise it shows
            // the device id alone.
            String uid = (LoginUtil.isLoggedIn(intent) ? UserSession.getUserId() + "+" : "") + DisplayUtil.getDeviceId(activity);
            ToastUtil.show(activity, uid);
        }
    }

    /**
     * With true, it shows the centered loading view and hides the list and empty view. With false,
     * it shows the footer and selects position getCount(), a count that includes the footer,
     * moving the list toward its end.
     */
    public void updatePayEmpty(boolean hasMore) {
        if (hasMore) {
            this.payLoadingView.setVisibility(View.VISIBLE);
            this.payListView.setVisibility(View.GONE);
            this.payEmptyView.setVisibility(View.GONE);
        } else {
            this.payFooter.setVisibility(View.VISIBLE);
            this.payListView.setSelection(this.payListView.getCount());
        }
    }

    public ListView getBalanceListView() {
        return this.balanceListView;
    }

    /**
     * Same as updatePayEmpty, for the balance page.
     */
    public void updateBalanceEmpty(boolean hasMore) {
        if (hasMore) {
            this.balanceLoadingView.setVisibility(View.VISIBLE);
            this.balanceListView.setVisibility(View.GONE);
            this.balanceEmptyView.setVisibility(View.GONE);
        } else {
            this.balanceFooter.setVisibility(View.VISIBLE);
            this.balanceListView.setSelection(this.balanceListView.getCount());
        }

    }

    public PayListAdapter getPayAdapter() {
        return this.payAdapter;
    }

    public PayListAdapter getBalanceAdapter() {
        return this.balanceAdapter;
    }

    /**
     * Hides the footer and the centered loading view; the list and empty view keep their current
     * visibility.
     */
    public void hidePayLoading() {
        this.payFooter.setVisibility(View.GONE);
        this.payLoadingView.setVisibility(View.GONE);
    }

    public void hideBalanceLoading() {
        this.balanceFooter.setVisibility(View.GONE);
        this.balanceLoadingView.setVisibility(View.GONE);
    }

    /**
     * Each show*Empty and show*List method makes one of list or empty view visible and hides the
     * other two views of its page; footers are left alone.
     */
    public void showPayEmpty() {
        this.payEmptyView.setVisibility(View.VISIBLE);
        this.payListView.setVisibility(View.GONE);
        this.payLoadingView.setVisibility(View.GONE);
    }

    public void showBalanceEmpty() {
        this.balanceEmptyView.setVisibility(View.VISIBLE);
        this.balanceListView.setVisibility(View.GONE);
        this.balanceLoadingView.setVisibility(View.GONE);
    }

    public void showPayList() {
        this.payEmptyView.setVisibility(View.GONE);
        this.payListView.setVisibility(View.VISIBLE);
        this.payLoadingView.setVisibility(View.GONE);
    }

    public void showBalanceList() {
        this.balanceEmptyView.setVisibility(View.GONE);
        this.balanceListView.setVisibility(View.VISIBLE);
        this.balanceLoadingView.setVisibility(View.GONE);
    }

    /**
     * With null, taps on an empty page do nothing.
     */
    public void setNoneDataListener(NoneDataListener l) {
        this.noneDataListener = l;
    }

    /**
     * Receives taps on an empty page: isPay is true for the pay page and false for the balance
     * page.
     */
    public interface NoneDataListener {
        void onNoneData(boolean isPay);
    }

}
