// Stand-in for the qihoo utils' context holder: the running application.
package com.qihoo.utils;

import android.content.Context;

public class AppContextProvider {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
