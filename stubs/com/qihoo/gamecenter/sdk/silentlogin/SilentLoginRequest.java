// Stand-in for the 360 game SDK: a login request that reads its context and intent from a provider.
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.Intent;

public abstract class SilentLoginRequest {
    public interface ContextIntentProvider {
        Context getContext();

        Intent getIntent();
    }

    protected ContextIntentProvider provider;

    public void setProvider(ContextIntentProvider provider) {
        this.provider = provider;
    }

    public abstract void login(boolean flag, TokenCallback callback);
}
