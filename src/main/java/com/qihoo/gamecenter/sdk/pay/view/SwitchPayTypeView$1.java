package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.stat.StatAgent;

/**
 * 菜单按钮点击事件：弹出/隐藏菜单并上报统计
 */
class SwitchPayTypeView$1 implements View.OnClickListener {
    final SwitchPayTypeView this$0;
    final ImageView val$imageView;

    /**
     * Captures the menu button image so the popup is anchored to it.
     */
    SwitchPayTypeView$1(SwitchPayTypeView paramSwitchPayTypeView, ImageView paramImageView) {
        this.this$0 = paramSwitchPayTypeView;
        this.val$imageView = paramImageView;
    }

    @Override
    public void onClick(View paramView) {
        // The toggle runs first, and the statistic is counted on both opening and closing.
        SwitchPayTypeView.access$2700(this$0, val$imageView);
        StatAgent.onEvent(this$0.context, "360sdk_pay_paytype_click_menu");
    }
}
