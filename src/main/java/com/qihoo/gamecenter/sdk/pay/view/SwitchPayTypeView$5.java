package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class SwitchPayTypeView$5 implements View.OnClickListener {
    final SwitchPayTypeView this$0;

    SwitchPayTypeView$5(SwitchPayTypeView paramSwitchPayTypeView) {
        this.this$0 = paramSwitchPayTypeView;
    }

    @Override
    public void onClick(View paramView) {
        this$0.reportPayType(3);
        // The WeChat box is checked before the update, which then leaves only that box checked for
        // state 3.
        this$0.curState = 3;
        this$0.wechatCheckBox.setChecked(true);
        this$0.updateCheckedState();
        // Passes a null view, so the listener must not use its argument.
        this$0.closeClickListener.onClick(null);
    }
}
