/*
 * Click listener for the back button: finishes the owning PayInfoView's activity, which closes the
 * page.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PayInfoView owner;

    BackClickListener(PayInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.finish();
    }
}
