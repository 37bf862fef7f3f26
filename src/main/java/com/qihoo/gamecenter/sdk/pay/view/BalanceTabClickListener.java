/*
 * Click listener for the balance tab: makes the owning PayInfoView show the balance page and
 * highlight its tab.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class BalanceTabClickListener implements View.OnClickListener {
    final PayInfoView owner;

    BalanceTabClickListener(PayInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showBalanceTab();
    }
}
