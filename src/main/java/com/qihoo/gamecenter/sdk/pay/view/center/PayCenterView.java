/*
 * Builds a fixed-size dialog body. Inside a 320 by 360 dp box it stacks a title bar (icon, title,
 * close button), a one-line subtitle, a list, a small heading, a footer with two labels pinned to
 * its bottom, and a bar with a menu button. The title, subtitle and list get no content here, and
 * the close button and menu items get no listeners; callers reach them through the getters. The
 * menu button toggles a popup built on first use, so the three menu-item getters return null until
 * then. The static helpers withWord and menuItem are also used by the pay-type chooser.
 */
package com.qihoo.gamecenter.sdk.pay.view.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.utils.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.res.ResourceHelper;

/**
 * 支付中心视图
 */
public class PayCenterView extends LinearLayout {

    /**
     * Used as the Context for every child view and for ResourceHelper and resource lookups.
     */
    private Activity activity;

    private ImageView iconView;

    private LinearLayout rootLayout;

    private ListView listView;
    /**
     * Shared scratch field: each create method assigns a new params object to it before building
     * its view, so no two views end up sharing one object.
     */
    private LinearLayout.LayoutParams layoutParams;

    private RelativeLayout footerLayout;
    private TextView titleView;

    private TextView subtitleView;

    private TextView versionView;

    private LinearLayout otherHeaderLayout;
    private ImageView closeView;

    /**
     * The three menu item fields are set by createMenuView, which runs only when the popup is
     * first built.
     */
    private View manageItemView;

    private View recordItemView;

    private View serviceItemView;

    private RelativeLayout bottomLayout;

    /**
     * Null until the first togglePopup call.
     */
    private PopupWindow popupWindow = null;

    private int yOffset = 0; // PopupWindow的纵向偏移
    private int xOffset = 0; // PopupWindow的横向偏移

    /**
     * PayCenterView的构造函数，初始化控件
     *
     * @param activity
     */
    public PayCenterView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;

        // initView builds the whole view and fills the view fields that the getters return.
        initView();
    }

    // 初始化整个视图：对话框内依次为标题栏、副标题、列表、其他支付方式、页脚，底部为菜单栏
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Centers the fixed-size dialog box inside this view.
        setGravity(Gravity.CENTER);
        rootLayout = createDialogLayout();
        rootLayout.addView(createTitleBar());
        rootLayout.addView(createSubtitleView());
        rootLayout.addView(createListView());
        rootLayout.addView(createOtherHeader());
        // The cast works because createFooterLayout gives the footer LinearLayout.LayoutParams,
        // which carry a weight field.
        footerLayout = (RelativeLayout) createFooterLayout();
        // 页脚只占去剩余的高度，给菜单栏留出它自己的高度
        ((LayoutParams) footerLayout.getLayoutParams()).weight = 1.0f;
        rootLayout.addView(footerLayout);
        // Added last, so the menu bar sits at the bottom of the box under the weighted footer.
        rootLayout.addView(createMenuBar());
        addView(rootLayout);
    }

    /**
     * The same marginDp margin, converted from dp, goes on both the left and the right.
     */
    private ImageView createIconView(int marginDp, int imp, int drawableId) {
        ImageView imageView = new ImageView(activity);
        // Overwrites the shared layoutParams field; the image stretches to full width and takes
        // its background drawable from ResourceHelper.
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = DisplayUtil.dipToPx(activity, marginDp);
        layoutParams.rightMargin = DisplayUtil.dipToPx(activity, marginDp);
        imageView.setLayoutParams(layoutParams);
        ResourceHelper.getInstance(activity).setBackground(imageView, drawableId);
        return imageView;
    }

    // 标题栏：图标、标题、关闭按钮
    private LinearLayout createTitleBar() {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // Icon and close button are both 32dp squares.
        int iconSize = DisplayUtil.dipToPx(activity, 32f);
        iconView = createIconView(10, 0, 1073741940);
        // Replaces the params createIconView built, so the icon is an iconSize square without
        // those side margins.
        iconView.setLayoutParams(new LayoutParams(iconSize, iconSize));
        header.addView(iconView);
        titleView = new TextView(activity);
        // Width 0 with weight 1 fills the space between the icon and the close button, and
        // single-line mode keeps a long title from wrapping.
        titleView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        titleView.setSingleLine(true);
        titleView.setTextColor(-13421773);
        titleView.setTextSize(DisplayUtil.scaleTextSize(activity, 16.0f));
        header.addView(titleView);
        closeView = createIconView(10, 0, 1073741941);
        closeView.setLayoutParams(new LayoutParams(iconSize, iconSize));
        closeView.setContentDescription("关闭");
        // The close button's params are set before withWord moves them onto the wrapping frame;
        // getCloseView still returns the inner image, which is where a click listener belongs.
        header.addView(withWord(closeView, "关闭"));
        return header;
    }


    private TextView createSubtitleView() {
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtil.dipToPx(activity, 10.0f);
        // Top and bottom margins are both 10dp.
        layoutParams.bottomMargin = layoutParams.topMargin;
        layoutParams.leftMargin = DisplayUtil.dipToPx(activity, 15.0f);
        layoutParams.rightMargin = DisplayUtil.dipToPx(activity, 15.0f);
        subtitleView = new TextView(activity);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine(true);
        subtitleView.setLayoutParams(layoutParams);
        subtitleView.setTextColor(-10066330);
        subtitleView.setTextSize(DisplayUtil.scaleTextSize(activity, 14.0f));
        // This second call overrides the one above, so the final size is the scaled 13.3 in dip
        // units.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(activity, 13.3f));
        return subtitleView;
    }


    private View createListView() {
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DisplayUtil.dipToPx(activity, 15.0f);
        layoutParams.rightMargin = DisplayUtil.dipToPx(activity, 15.0f);
        listView = new ListView(activity);
        // No divider and a transparent cache color hint, so rows draw without separators and
        // without a solid fill while scrolling.
        listView.setDivider(null);
        listView.setLayoutParams(layoutParams);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFooterDividersEnabled(false);
        return listView;
    }

    private LinearLayout createDialogLayout() {
        // Fixed at 320 by 360 dp, so the sections must share this height, with the footer taking
        // what is left.
        layoutParams = new LayoutParams(DisplayUtil.dipToPx(activity, 320.0f), DisplayUtil.dipToPx(activity, 360.f));

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(layoutParams);
        // 5dp padding on all four sides, taken from inside the fixed size.
        container.setPadding(DisplayUtil.dipToPx(activity, 5.f), DisplayUtil.dipToPx(activity, 5.f), DisplayUtil.dipToPx(activity, 5.f), DisplayUtil.dipToPx(activity, 5.f));
        ResourceHelper.getInstance(activity).setBackground(container,
                -1073741699);
        return container;
    }

    private View createOtherHeader() {
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // A new params object whose 10dp top margin separates the heading from the list.
        layoutParams.topMargin = DisplayUtil.dipToPx(activity, 10.0f);
        otherHeaderLayout = new LinearLayout(activity);
        otherHeaderLayout.setGravity(Gravity.CENTER);
        otherHeaderLayout.setLayoutParams(layoutParams);
        otherHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(activity);
        textView.setText("其他支付方式");
        textView.setTextSize(DisplayUtil.scaleTextSize(activity, 12.0f));
        textView.setTextColor(-9002513);
        otherHeaderLayout.addView(textView);


        return otherHeaderLayout;
    }

    private View createFooterLayout() {
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        int margin = DisplayUtil.dipToPx(activity, 15f);
        // 15dp margins on the left, bottom and right; the top has none.
        layoutParams.leftMargin = layoutParams.bottomMargin = layoutParams.rightMargin = margin;
        RelativeLayout footer = new RelativeLayout(activity);

        footer.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams versionParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The version label is pinned to the bottom-right corner and the other label to the
        // bottom-left, so both sit on the footer's last line.
        versionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        versionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        versionView = new TextView(activity);
        versionView.setLayoutParams(versionParams);
        versionView.setTextSize(11.0f);
        versionView.setText("V1001.0.5");
        versionView.setTextColor(-10066330);

        //emailView
        TextView emailView = new TextView(activity);
        emailView.setTextColor(-10066330);
        emailView.setText("客服邮箱：service@mail.example");
        RelativeLayout.LayoutParams emailParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emailParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        emailParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        emailView.setLayoutParams(emailParams);
        emailView.setTextSize(11.0f);
        footer.addView(emailView);

        // Added after the left label, so where the two overlap the version label is drawn on top.
        footer.addView(versionView);

        return footer;
    }

    // 底部菜单栏：右侧菜单按钮弹出/隐藏菜单
    private RelativeLayout createMenuBar() {
        // Stored so getBottomLayout can return it.
        bottomLayout = new RelativeLayout(activity);
        bottomLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        ImageView menuView = new ImageView(activity);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(DisplayUtil.dipToPx(activity, 32f), DisplayUtil.dipToPx(activity, 32f));
        // RelativeLayout params are used here so that the frame from withWord, which takes these
        // params over, carries the right-align rule into bottomLayout.
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuView.setLayoutParams(menuParams);
        menuView.setContentDescription("菜单");
        ResourceHelper.getInstance(activity).setBackground(menuView, 1073741942);
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is menuView, so the popup is anchored to the button's window.
                togglePopup(v);
            }
        });
        bottomLayout.addView(withWord(menuView, "菜单"));
        return bottomLayout;
    }

    /**
     * 在占位按钮上叠一行文字：按钮的布局参数移到外框上，文字不接收触摸，点击仍落在按钮上
     */
    public static FrameLayout withWord(ImageView button, String word) {
        FrameLayout frame = new FrameLayout(button.getContext());
        // The button must not already have a parent, because the addView below would reject it,
        // and its params must be set first since the frame takes them over.
        frame.setLayoutParams(button.getLayoutParams());
        // Button and label both fill the frame; the label is added second, so it draws above the
        // button.
        frame.addView(button, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        TextView label = new TextView(button.getContext());
        label.setText(word);
        label.setTextColor(-13421773);
        label.setTextSize(12.0f);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        return frame;
    }

    /**
     * Builds the same three items as the chooser's menu but attaches no click listeners; the items
     * are kept in fields so the getters can return them.
     */
    private View createMenuView() {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new LayoutParams(DisplayUtil.dipToPx(activity, 130.0F),
                LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ResourceHelper.getInstance(activity).setBackground(linearLayout, -1073741735);
        // 支付宝管理
        manageItemView = createMenuItem(
                1073741927, "支付宝管理", false);
        linearLayout.addView(manageItemView);
        //交易记录
        recordItemView = createMenuItem(
                1073741932, "交易记录", false);
        linearLayout.addView(recordItemView);
        // 客服服务
        serviceItemView = createMenuItem(
                1073741934, "客服服务", true);
        linearLayout.addView(serviceItemView);

        return linearLayout;

    }

    // 创建一个菜单条目
    private View createMenuItem(int iconId, String title, boolean hideDivider) {
        return menuItem(activity, iconId, title, hideDivider);
    }

    /**
     * 菜单条目：图标、文字，最后一项不显示分割线；支付中心与支付方式页的菜单共用
     */
    public static View menuItem(Context context, int iconId, String title, boolean hideDivider) {
        LinearLayout item = new LinearLayout(context);
        // Each item is a vertical pair: the text with its icon, then a divider line.
        item.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        int padding = DisplayUtil.dipToPx(context, 10.0f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(padding);
        textView.setText(title);
        textView.setTextColor(-13421773);
        ResourceHelper.getInstance(context).setCompoundDrawables(textView, iconId, 0, 0, 0);
        item.addView(textView);
        View divider = new View(context);
        // A 1px full-width line under the text; hideDivider makes it GONE so it takes no space, as
        // the third menu item requests by passing true.
        divider.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
        divider.setBackgroundColor(Color.LTGRAY);
        divider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
        item.addView(divider);
        return item;
    }

    private void createPopupWindow() {
        // A focusable popup sized to its content, wrapping the menu built on first use.
        popupWindow = new PopupWindow(createMenuView(), LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // An empty background drawable, together with setOutsideTouchable(true), lets a tap
        // outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Restores rootLayout's background whenever the popup closes, including by an outside tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootLayout.setBackgroundColor(-328966);
            }
        });
    }


    public int getStatusBarHeight() {
        // Same lookup as in the chooser: the result is 0 when the platform dimension is not found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;

    }

    // 弹出/隐藏菜单
    public void togglePopup(View anchor) {
        // Expects initView to have set rootLayout before the first toggle.
        if (popupWindow == null) {
            createPopupWindow();
        }
        // Showing changes rootLayout's background, and hiding sets it back to the same color the
        // dismiss listener uses.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            rootLayout.setBackgroundColor(-328966);
        } else {
            // With Gravity.NO_GRAVITY the offsets are measured from the top-left corner of the
            // anchor's window.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);
            rootLayout.setBackgroundColor(-1973791);
        }
    }

    public void dismissPopup() {
        // A call before the popup exists, or while it is hidden, does nothing; rootLayout is
        // checked as well before its color is reset.
        if (popupWindow != null && popupWindow.isShowing() && rootLayout != null) {
            popupWindow.dismiss();
            rootLayout.setBackgroundColor(-328966);
        }
    }

    /**
     * PayCenterView的Getter方法，返回列表控件
     *
     * @return 视图中的列表控件
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * PayCenterView的Getter方法，返回支付中心视图中的标题控件
     *
     * @return 视图中的标题控件
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * PayCenterView的Getter方法，返回支付中心视图中的副标题控件
     *
     * @return 视图中的副标题控件
     */
    public TextView getSubtitleView() {
        return subtitleView;
    }

    /**
     * PayCenterView的Getter方法，返回支付中心视图中的版本号控件
     *
     * @return 视图中的版本号控件
     */
    public TextView getVersionView() {
        return versionView;
    }

    public LinearLayout getOtherHeaderLayout() {
        return otherHeaderLayout;
    }

    public ImageView getCloseView() {
        return closeView;
    }

    /**
     * Null until togglePopup first builds the popup; the same holds for getRecordItemView and
     * getServiceItemView.
     */
    public View getManageItemView() {
        return manageItemView;
    }

    public View getRecordItemView() {
        return recordItemView;
    }

    public View getServiceItemView() {
        return serviceItemView;
    }

    public View getFooterLayout() {
        // Returned as a View, though the object is the RelativeLayout from createFooterLayout.
        return footerLayout;
    }

    public View getBottomLayout() {
        return bottomLayout;
    }
}
