/*
 * Builds a pay-type chooser. It has a title bar with a close label and a menu button, followed by
 * three selectable rows whose check boxes follow curState (1, 2 or 3). Tapping a row reports the
 * type, moves curState, re-syncs the boxes through updateCheckedState, and then calls the close
 * listener with a null view; getSelectedPayType later reads the choice back from the boxes. The
 * menu button toggles a popup that is built on first use; each of its items passes a position from
 * 1 to 3 to the menu listener and then closes the popup. While the popup shows, containerLayout
 * gets a different background color, and togglePopup, dismissPopup and the dismiss listener each
 * set it back. Both listeners set through the setters are called without null checks, so they must
 * be set before the user can tap.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.stat.StatAgent;
import com.qihoo.gamecenter.sdk.common.utils.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.log.Logger;
import com.qihoo.gamecenter.sdk.pay.res.ResourceHelper;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import java.util.HashMap;

public class SwitchPayTypeView extends LinearLayout {

    /**
     * Serves as the Context for every child view built here, for ResourceHelper lookups and for
     * stat events.
     */
    Context context;
    /**
     * These three fields are filled by createPayTypeItem for ids 1, 2 and 3, so initView must
     * build the list before updateCheckedState reads them.
     */
    ImageCheckBox quickPayCheckBox;
    ImageCheckBox wechatCheckBox;
    ImageCheckBox alipayCheckBox;
    /**
     * Null until the first togglePopup builds it; after that the same window and menu views are
     * reused.
     */
    private PopupWindow popupWindow = null;
    /**
     * Called by the close label with the clicked view and by each pay-type row with null, so an
     * implementation must accept a null argument.
     */
    View.OnClickListener closeClickListener;
    /**
     * Selected pay type, 1 to 3; it starts at 1, so the first row is checked as soon as the view
     * is built.
     */
    int curState = 1;
    /**
     * Kept so hideQuickPayItem can hide the first row later.
     */
    private View quickPayItem;
    /**
     * Assigned by createMenuView, which runs only when the popup is first built, so it is null
     * before the menu has been opened.
     */
    private View manageItem;
    private int yOffset = 0; // PopupWindow的纵向偏移
    private int xOffset = 0; // PopupWindow的横向偏移
    /**
     * Holds the title bar and the rows; this is the view whose background is swapped while the
     * popup is shown.
     */
    private LinearLayout containerLayout;


    public SwitchPayTypeView(Context context) {
        super(context);
        this.context = context;
        // The whole tree is built here, so the check box fields and curState are consistent right
        // after construction.
        initView();
    }

    // 初始化整个视图：标题栏与三种支付方式，按 curState 勾选
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setBackgroundColor(-328966);
        containerLayout.addView(createTitleBar());
        containerLayout.addView(createPayTypeList());
        addView(containerLayout);
        // Runs after createPayTypeList so the three check box fields are non-null; with the
        // default curState of 1 only the first box ends up checked.
        updateCheckedState();
    }

    // 标题栏：关闭、标题、菜单按钮
    @SuppressLint("RtlHardcoded")
    private View createTitleBar() {
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The close label and the menu button are both 40dp squares.
        int size = DisplayUtil.dipToPx(context, 40.0F);
        TextView closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setGravity(Gravity.CENTER);
        closeView.setLayoutParams(new LayoutParams(size, size));
        closeView.setOnClickListener(new CloseClickListener(this));
        titleLayout.addView(closeView);
        TextView titleView = new TextView(context);
        titleView.setText("选择支付方式");
        titleView.setTextSize(16.0F);
        titleView.setTextColor(-13421773);
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 lets the title take all the width left between the two 40dp
        // squares.
        titleView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        titleLayout.addView(titleView);
        ImageView menuView = new ImageView(context);
        menuView.setLayoutParams(new LayoutParams(size, size));
        menuView.setContentDescription("菜单");
        ResourceHelper.getInstance(context).setBackground(menuView, 1073741942);
        // menuView itself is handed to the listener as the popup anchor.
        menuView.setOnClickListener(new MenuClickListener(this, menuView));
        // withWord moves menuView's params onto a new frame and puts menuView inside it, so the
        // params must be set beforehand and the frame is what joins the bar; the click listener
        // stays on menuView.
        titleLayout.addView(PayCenterView.withWord(menuView, "菜单"));
        return titleLayout;
    }

    /**
     * Items are added in state order 1, 2, 3, and the last argument of each createPayTypeItem call
     * equals that state. The first item is kept so hideQuickPayItem can remove it later.
     */
    private View createPayTypeList() {
        LinearLayout listViewContainerLayout = new LinearLayout(context);
        listViewContainerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = DisplayUtil.dipToPx(context, 15.0F);
        // 15dp padding on the left and right of the list only, none above or below.
        listViewContainerLayout.setPadding(padding, 0, padding, 0);
        listViewContainerLayout.setLayoutParams(layoutParams);
        quickPayItem = createPayTypeItem(
                1073741938, "支付宝快付",
                "开通小额免密支付,尽享快捷体验", 1);
        listViewContainerLayout.addView(quickPayItem);
        listViewContainerLayout.addView(createPayTypeItem(
                1073741937, "支付宝支付", "", 2));
        listViewContainerLayout.addView(createPayTypeItem(
                1073741936, "微信支付", "", 3));
        return listViewContainerLayout;
    }

    /**
     * Sets exactly one box from curState; for example, curState 2 checks the second row's box and
     * clears the other two, and any value outside 1 to 3 leaves all three boxes as they were.
     */
    final void updateCheckedState() {
        Logger.log("jw", "curstate:" + curState);
        if (curState == 1) {
            quickPayCheckBox.setChecked(true);
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);

        } else if (curState == 2) {
            quickPayCheckBox.setChecked(false);
            alipayCheckBox.setChecked(true);
            wechatCheckBox.setChecked(false);
        } else if (curState == 3) {
            quickPayCheckBox.setChecked(false);
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(true);

        }
    }

    // 弹出/隐藏菜单
    private void togglePopup(View anchor) {
        // The popup is built lazily, so the first call pays for creating the menu views.
        if (popupWindow == null) {
            createPopupWindow();
        }
        // Showing swaps containerLayout to a second color and hiding restores the color initView
        // set.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            containerLayout.setBackgroundColor(-328966);
        } else {
            // With Gravity.NO_GRAVITY the x and y offsets are measured from the top-left corner of
            // the anchor's window, not from the anchor itself.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);
            containerLayout.setBackgroundColor(-1973791);
        }
    }

    final void dismissPopup() {
        // Does nothing when the popup was never built or is already hidden, so the close and
        // menu-item handlers can call it without checking first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            containerLayout.setBackgroundColor(-328966);
        }
    }

    private void createPopupWindow() {
        // The last argument makes the popup focusable, so it takes key input while shown and the
        // back key can close it.
        popupWindow = new PopupWindow(createMenuView(), LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // An empty background drawable, together with setOutsideTouchable(true), lets a tap
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Covers closes that do not go through togglePopup or dismissPopup, such as an outside
        // tap, so the background is restored there too.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                containerLayout.setBackgroundColor(-328966);
            }
        });
    }

    private View createMenuView() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(DisplayUtil.dipToPx(context, 130.0F),
                LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ResourceHelper.getInstance(context).setBackground(linearLayout, -1073741735);
        // 支付宝管理
        View managementView = createMenuItem(1073741927, "支付宝管理", false);
        managementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menuItemClickListener is read at tap time rather than when the menu is built, so
                // it may be set after the popup exists but must not be null when an item is
                // tapped.
                menuItemClickListener.onItemSelected(1);
                dismissPopup();
                StatAgent.onEvent(context, "360sdk_pay_paytype_click_paymanage");
            }
        });
        // Stored here for hideManageItem.
        this.manageItem = managementView;
        linearLayout.addView(managementView);
        //交易记录
        View historyView = createMenuItem(1073741932, "交易记录", false);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItemClickListener.onItemSelected(2);
                dismissPopup();
                StatAgent.onEvent(context, "360sdk_pay_paytype_click_payinfo");
            }
        });
        linearLayout.addView(historyView);
        // 客服服务
        View customerServiceView = createMenuItem(
                1073741934, "客服服务", true);
        customerServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItemClickListener.onItemSelected(3);
                dismissPopup();
                StatAgent.onEvent(context, "360sdk_pay_paytype_click_service");
            }
        });
        linearLayout.addView(customerServiceView);

        return linearLayout;

    }

    // 创建一个支付方式条目：图标、名称与说明、勾选框；checkBoxId 即该条目的状态 1～3
    @SuppressLint("RtlHardcoded")
    private View createPayTypeItem(int iconId, String title, String summary, int checkBoxId) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int padding = DisplayUtil.dipToPx(context, 10.0F);
        // The same 10dp value is reused below as the text column's side padding.
        item.setPadding(0, padding, 0, padding);
        ImageView iconView = new ImageView(context);
        int iconSize = DisplayUtil.dipToPx(context, 32.0F);
        iconView.setLayoutParams(new LayoutParams(iconSize, iconSize));
        ResourceHelper.getInstance(context).setBackground(iconView, iconId);
        item.addView(iconView);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 lets the text column take the free width and push the check box to
        // the right edge.
        textLayout.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(-13421773);
        textLayout.addView(titleView);
        // Only the first row is given a non-empty summary, so it alone gets a second, smaller
        // line.
        if (summary.length() > 0) {
            TextView summaryView = new TextView(context);
            summaryView.setText(summary);
            summaryView.setTextSize(12.0F);
            summaryView.setTextColor(-10066330);
            textLayout.addView(summaryView);
        }
        item.addView(textLayout);
        ImageCheckBox checkBox = new ImageCheckBox(context);
        int boxSize = DisplayUtil.dipToPx(context, 20.0F);
        checkBox.setLayoutParams(new LayoutParams(boxSize, boxSize));
        item.addView(checkBox);
        // checkBoxId decides which field gets this box and which listener handles a tap anywhere
        // on the row; any value other than 1 or 2 is treated as 3.
        if (checkBoxId == 1) {
            quickPayCheckBox = checkBox;
            item.setOnClickListener(new QuickPayClickListener(this));
        } else if (checkBoxId == 2) {
            alipayCheckBox = checkBox;
            item.setOnClickListener(new AlipayClickListener(this));
        } else {
            wechatCheckBox = checkBox;
            item.setOnClickListener(new WechatClickListener(this));
        }
        return item;
    }

    /**
     * Receives menu positions 1 to 3; it is looked up on every menu-item tap.
     */
    private MenuItemClickListener menuItemClickListener;

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    // 创建一个菜单条目，与支付中心的菜单条目相同
    private View createMenuItem(int iconId, String title, boolean hideDivider) {
        // Delegates to PayCenterView.menuItem so both menus share one item layout.
        return PayCenterView.menuItem(context, iconId, title, hideDivider);
    }

    public int getStatusBarHeight() {
        // Looks up the platform dimension by name; getIdentifier returns 0 when the name is
        // missing, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;

    }

    public interface MenuItemClickListener {
        /**
         * position is 1 for the first menu item, 2 for the second and 3 for the third.
         */
        void onItemSelected(int position);
    }

    public void reportPayType(int type) {
        HashMap map = new HashMap();
        // The type is sent as a string under the key type; for example, 3 becomes "3".
        map.put("type", type + "");
        StatAgent.onEvent(this.context, "360sdk_pay_type", map);
    }

    public void hideQuickPayItem() {
        if (quickPayItem != null) {
            // GONE removes the row from layout so the other rows move up; curState and the first
            // check box are not changed.
            quickPayItem.setVisibility(GONE);
        }
    }

    public void hideManageItem() {
        // manageItem is null until the popup is first built, so calling this before the menu has
        // been opened has no effect.
        if (manageItem != null) {
            manageItem.setVisibility(GONE);
        }
    }

    public String getSelectedPayType() {
        // Reads the boxes rather than curState and returns the code string for the first checked
        // box in row order, or an empty string if none is checked; after the third row is tapped,
        // only the third test matches.
        if (quickPayCheckBox.isChecked()) return "ZFB_DAIKOU";
        else if (alipayCheckBox.isChecked()) return "zfb";
        else if (wechatCheckBox.isChecked()) return "MOBILE_WEIXIN";
        return "";
    }

    public int getCurState() {
        return curState;
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void setCurState(int type) {
        // Unlike a row tap, this neither reports a stat event nor calls the close listener.
        this.curState = type;
        updateCheckedState();
    }

    /**
     * 菜单按钮点击事件：弹出/隐藏菜单并上报统计
     */
    static class MenuClickListener implements View.OnClickListener {
        final SwitchPayTypeView owner;
        final ImageView menuView;

        MenuClickListener(SwitchPayTypeView owner, ImageView menuView) {
            this.owner = owner;
            this.menuView = menuView;
        }

        @Override
        public void onClick(View v) {
            // Passes menuView as the anchor for showAtLocation, then logs the menu click whether
            // the popup opened or closed.
            owner.togglePopup(menuView);
            StatAgent.onEvent(owner.context, "360sdk_pay_paytype_click_menu");
        }
    }

    /**
     * “关闭”按钮点击事件：通知关闭监听并收起菜单
     */
    static class CloseClickListener implements View.OnClickListener {
        final SwitchPayTypeView owner;

        CloseClickListener(SwitchPayTypeView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // Forwards the real clicked view, unlike the row listeners, and closes the popup only
            // after the listener returns.
            owner.closeClickListener.onClick(v);
            owner.dismissPopup();
        }
    }

    /**
     * Each row listener follows the same order: report the type, set curState, re-sync the boxes,
     * then call the close listener with null.
     */
    static class QuickPayClickListener implements View.OnClickListener {
        final SwitchPayTypeView owner;

        QuickPayClickListener(SwitchPayTypeView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.reportPayType(1);
            owner.quickPayCheckBox.setChecked(true);
            owner.curState = 1;
            owner.updateCheckedState();
            owner.closeClickListener.onClick(null);
        }
    }

    /**
     * Same sequence as the first row, using type and state 2.
     */
    static class AlipayClickListener implements View.OnClickListener {
        final SwitchPayTypeView owner;

        AlipayClickListener(SwitchPayTypeView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.reportPayType(2);
            owner.curState = 2;
            owner.updateCheckedState();
            owner.alipayCheckBox.setChecked(true);
            owner.closeClickListener.onClick(null);
        }
    }

    /**
     * Same sequence as the first row, using type and state 3.
     */
    static class WechatClickListener implements View.OnClickListener {
        final SwitchPayTypeView owner;

        WechatClickListener(SwitchPayTypeView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.reportPayType(3);
            owner.curState = 3;
            owner.wechatCheckBox.setChecked(true);
            owner.updateCheckedState();
            owner.closeClickListener.onClick(null);
        }
    }
}
