package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class SwitchPayTypeView$4 implements View.OnClickListener {
    final SwitchPayTypeView this$0;

    SwitchPayTypeView$4(SwitchPayTypeView paramSwitchPayTypeView) {
        this.this$0 = paramSwitchPayTypeView;
    }

    @Override
    public void onClick(View paramView) {
        this$0.reportPayType(2);
        // updateCheckedState clears the other two boxes, and the Alipay box is then checked again,
        // leaving state 2.
        this$0.curState = 2;
        this$0.updateCheckedState();
        this$0.alipayCheckBox.setChecked(true);
        // Passes a null view, as the other pay type clicks do.
        this$0.closeClickListener.onClick(null);
    }
}
