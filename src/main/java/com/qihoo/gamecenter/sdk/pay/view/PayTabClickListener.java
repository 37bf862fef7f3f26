/*
 * Click listener for the pay tab: makes the owning PayInfoView show the pay page and highlight its
 * tab.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class PayTabClickListener implements View.OnClickListener {
    final PayInfoView owner;

    PayTabClickListener(PayInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showPayTab();
    }
}
