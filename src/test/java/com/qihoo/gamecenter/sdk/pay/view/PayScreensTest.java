/*
 * Robolectric tests that build the pay screens' views directly inside a plain Activity and drive
 * them with clicks and touches. Three helpers read a view's ColorDrawable background colour,
 * gather visible texts depth first, and tap a button by dispatching down and up events at the
 * centre of its on-screen rectangle. The tests check the pay centre's layout and menu popup, the
 * single checked box of the pay-type switcher, the tabs and title buttons of the pay info view,
 * and the fees and selection toggle of one pay row.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.account.UserSession;
import com.qihoo.gamecenter.sdk.pay.adapter.PayListAdapter;
import com.qihoo.gamecenter.sdk.pay.modules.PayItem;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    /**
     * A freshly set-up Activity for each test, serving as context and window for the view under
     * test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static int tint(View view) {
        // Throws ClassCastException when the background is not a plain colour; the tests compare
        // two colour values to tell whether the menu is open.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * A pre-order walk: a visible TextView's text is added before its children's texts, and
     * Buttons and CheckBoxes count as TextViews. Only each view's own visibility is checked, so a
     * visible text inside a GONE parent is still collected.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return found;
    }

    /**
     * Unlike performClick, this goes through the window's touch dispatch, so the touch reaches
     * whichever view is actually at the button's centre.
     */
    private static void touch(View window, View button) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the button is on screen, which fails
        // the test before any touch is sent.
        assertTrue(button.getGlobalVisibleRect(shown));
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, shown.exactCenterX(), shown.exactCenterY(), 0));
        // The click that a view posts on ACTION_UP runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void payCentreLaidOutShowsItsPartsAndAWordedMenuButtonThatPopsUpTheMenu() {
        PayCenterView view = new PayCenterView(activity, new Intent());
        activity.setContentView(view);
        // Idling lets layout run, so the heights and isShown checks see real values.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        assertEquals(1920, window.getHeight());
        for (View part : List.of(view.getTitleView(), view.getListView(), view.getOtherHeaderLayout(), view.getFooterLayout()))
            assertTrue(part.isShown());
        assertEquals("V1001.0.5", view.getVersionView().getText().toString());
        assertTrue(view.getFooterLayout().getHeight() > 0);
        ViewGroup menuFrame = (ViewGroup) ((ViewGroup) view.getBottomLayout()).getChildAt(0);
        View menuButton = menuFrame.getChildAt(0);
        // 96 px is 32 dp at the 3x density.
        assertEquals(96, menuButton.getHeight());
        assertTrue(texts(menuFrame).contains("菜单"));
        assertTrue(texts((View) view.getCloseView().getParent()).contains("关闭"));
        // The manage menu view does not exist until the menu is first tapped.
        assertNull(view.getManageItemView());
        View root = view.getChildAt(0);
        touch(window, menuButton);
        assertEquals(-1973791, tint(root));
        assertTrue(view.getManageItemView().isShown());
        // Exactly three texts come back from the menu's root view, so the menu does not sit under
        // the activity's decor view.
        assertEquals(List.of("支付宝管理", "交易记录", "客服服务"), texts(view.getManageItemView().getRootView()));
        // Pressing the same button again hides the menu and restores the background colour.
        menuButton.performClick();
        assertEquals(-328966, tint(root));
        assertFalse(view.getManageItemView().isShown());
    }

    @Test
    public void switchPayTypeKeepsOneBoxCheckedAndItsButtonsWork() {
        SwitchPayTypeView view = new SwitchPayTypeView(activity);
        int[] closes = {0};
        view.setCloseClickListener(v -> closes[0]++);
        activity.setContentView(view);
        assertTrue(texts(view).containsAll(List.of("支付宝快付", "支付宝支付", "微信支付")));
        // Quick pay (ZFB_DAIKOU) is selected at first.
        assertEquals("ZFB_DAIKOU", view.getSelectedPayType());
        ((View) view.alipayCheckBox.getParent()).performClick();
        assertEquals("zfb", view.getSelectedPayType());
        // Choosing one box unchecks the other two.
        assertFalse(view.quickPayCheckBox.isChecked() || view.wechatCheckBox.isChecked());
        ((View) view.wechatCheckBox.getParent()).performClick();
        assertEquals("MOBILE_WEIXIN", view.getSelectedPayType());
        assertEquals(3, view.getCurState());
        ((View) view.quickPayCheckBox.getParent()).performClick();
        assertEquals("ZFB_DAIKOU", view.getSelectedPayType());
        // Each of the three choices also fired the close listener.
        assertEquals(3, closes[0]);
        ViewGroup container = (ViewGroup) view.getChildAt(0);
        ViewGroup titleBar = (ViewGroup) container.getChildAt(0);
        // In the title bar, child 0 is the close control and child 2 is the frame holding the menu
        // button.
        ViewGroup menuFrame = (ViewGroup) titleBar.getChildAt(2);
        assertTrue(texts(menuFrame).contains("菜单"));
        menuFrame.getChildAt(0).performClick();
        assertEquals(-1973791, tint(container));
        titleBar.getChildAt(0).performClick();
        // The close control fires the listener a fourth time and brings back the closed-menu
        // colour.
        assertEquals(4, closes[0]);
        assertEquals(-328966, tint(container));
    }

    @Test
    public void payInfoOpensOnThePayTabSwitchesTabsAndGoesBack() {
        UserSession.setUserId(null);
        PayInfoView view = new PayInfoView(activity, new Intent());
        activity.setContentView(view);
        // Each list sits in its own layout, and a tab toggles that layout's visibility.
        View payLayout = (View) view.getPayListView().getParent();
        View balanceLayout = (View) view.getBalanceListView().getParent();
        assertEquals(View.VISIBLE, payLayout.getVisibility());
        assertEquals(View.GONE, balanceLayout.getVisibility());
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        ViewGroup tabs = (ViewGroup) header.getChildAt(1);
        // The second tab hides the pay list and shows the balance list.
        tabs.getChildAt(1).performClick();
        assertEquals(View.GONE, payLayout.getVisibility());
        assertEquals(View.VISIBLE, balanceLayout.getVisibility());
        tabs.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, payLayout.getVisibility());
        ViewGroup titleBar = (ViewGroup) header.getChildAt(0);
        // The ANDROID_ID is set first so that the toast shown after three taps on the title's
        // middle child has a known text.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        for (int i = 0; i < 3; i++)
            titleBar.getChildAt(1).performClick();
        assertEquals("a1b2", ShadowToast.getTextOfLatestToast());
        // The first title child finishes the activity.
        titleBar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payRowShowsItsFeesAndAClickSelectsAndDeselectsIt() {
        PayListAdapter adapter = new PayListAdapter(activity, new ListView(activity), true);
        PayItem item = new PayItem();
        item.title = "道具3";
        item.status = "成功";
        // fee and couponFee are in cents: 1250 is shown as 12.5元 both as the amount and as the
        // total, 1250 − 200 = 1050 as the 10.5元 actually paid, and 200 as the 2元 paid by coupon.
        item.fee = 1250;
        item.couponFee = 200;
        PayInfoItemView view = new PayInfoItemView(activity, adapter);
        view.setData(item);
        List<String> shown = texts(view);
        // shown.toString() is the failure message, listing what was actually found.
        assertTrue(shown.toString(), shown.containsAll(List.of("道具3", "成功", "12.5元", "实付10.5元,代金券支付2元", "合计12.5元")));
        // A click selects the row in the adapter, and a second click clears the selection to null.
        view.performClick();
        assertEquals(item, adapter.selectedItem);
        view.performClick();
        assertNull(adapter.selectedItem);
    }
}
