package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class SwitchPayTypeView$3 implements View.OnClickListener {
    final SwitchPayTypeView this$0;

    SwitchPayTypeView$3(SwitchPayTypeView paramSwitchPayTypeView) {
        this.this$0 = paramSwitchPayTypeView;
    }

    @Override
    public void onClick(View paramView) {
        // The report is sent before the state changes. updateCheckedState then unchecks the other
        // two boxes.
        this$0.reportPayType(1);
        this$0.quickPayCheckBox.setChecked(true);
        this$0.curState = 1;
        this$0.updateCheckedState();
        // Passes null as the view, so the listener must not rely on its argument.
        this$0.closeClickListener.onClick(null);
    }
}
