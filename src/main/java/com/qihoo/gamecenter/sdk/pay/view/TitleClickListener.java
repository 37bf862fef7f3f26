/*
 * Click listener for the page title: forwards each tap to PayInfoView.onTitleClicked, which
 * watches for three quick taps.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
    final PayInfoView owner;

    TitleClickListener(PayInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.onTitleClicked(v);
    }
}
