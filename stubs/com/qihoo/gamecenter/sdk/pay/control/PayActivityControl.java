// Stand-in for the 360 pay service. Billing is not rebuilt: it shows the pay centre for the
// product and answers unpaid, unless a test sets answerPaid.
package com.qihoo.gamecenter.sdk.pay.control;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ModuleContainer;
import com.qihoo.gamecenter.sdk.common.ModuleHost;
import com.qihoo.gamecenter.sdk.pay.util.PayUtil;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

public class PayActivityControl {
    public static boolean answerPaid = false;
    private final ModuleHost host;
    private final Intent intent;

    public PayActivityControl(ModuleHost host, Intent intent) {
        this.host = host;
        this.intent = intent;
    }

    public void show() {
        Activity activity = (Activity) host;
        PayCenterView view = new PayCenterView(activity, intent);
        view.getTitleView().setText(intent.getStringExtra("product_name"));
        view.getSubtitleView().setText(intent.getStringExtra("amount") + "元");
        activity.setContentView(view);
        ((ModuleContainer) host).execCallback(answerPaid ? PayUtil.buildResult(0)
                : "{\"error_code\":-1,\"error_msg\":\"unpaid\"}");
        activity.finish();
    }
}
