package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

/**
 * “关闭”按钮点击事件：通知关闭监听并收起菜单
 */
class SwitchPayTypeView$2 implements View.OnClickListener {
    final SwitchPayTypeView this$0;

    SwitchPayTypeView$2(SwitchPayTypeView paramSwitchPayTypeView) {
        this.this$0 = paramSwitchPayTypeView;
    }

    @Override
    public void onClick(View paramView) {
        // closeClickListener must already be set. The popup is dismissed after the listener runs.
        this$0.closeClickListener.onClick(paramView);
        this$0.dismissPopup();
    }
}
