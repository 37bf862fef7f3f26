// Stand-in for the 360 game SDK's container activity. It runs the pay module (function_code 1025)
// and shows the quit dialog (function_code 2050); its answer goes to the caller's callback.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.ModuleContainer;
import com.qihoo.gamecenter.sdk.common.ModuleHost;
import com.qihoo.gamecenter.sdk.pay.control.PayActivityControl;
import com.qihoo.gamecenter.sdk.pay.modules.Pay;

public class ContainerActivity extends Activity implements ModuleHost, ModuleContainer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int functionCode = getIntent().getIntExtra("function_code", 0);
        if (functionCode == 1025) {
            new Pay().run(this, getIntent());
        } else if (functionCode == 2050) {
            showQuitDialog();
        } else {
            finish();
        }
    }

    private void showQuitDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", quitAnswer(2, "quit"))
                .setNegativeButton("Continue", quitAnswer(1, "continue"))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        answerQuit(0, "cancel");
                    }
                })
                .show();
    }

    private DialogInterface.OnClickListener quitAnswer(final int which, final String label) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {
                answerQuit(which, label);
            }
        };
    }

    private void answerQuit(int which, String label) {
        execCallback("{\"which\": " + which + ", \"label\": \"" + label + "\"}");
        finish();
    }

    @Override
    public void execCallback(String data) {
        IDispatcherCallback callback = CallbackRegistry.remove(getIntent().getLongExtra("callback_id", 0));
        if (callback != null)
            callback.onFinished(data);
    }

    @Override
    public void setActivityControl(PayActivityControl control) {
        control.show();
    }
}
