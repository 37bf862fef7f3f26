// Stand-in for the 360 pay SDK's art: each drawable id gets a plain light solid colour of its own.
package com.qihoo.gamecenter.sdk.pay.res;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class ResourceHelper {
    private static ResourceHelper instance;
    private final int iconSize;

    private ResourceHelper(Context context) {
        iconSize = Math.round(32 * context.getResources().getDisplayMetrics().density);
    }

    public static ResourceHelper getInstance(Context context) {
        if (instance == null)
            instance = new ResourceHelper(context);
        return instance;
    }

    public Drawable getDrawable(int id) {
        if (id == 0)
            return null;
        int hash = id * 0x9E3779B1;
        ColorDrawable drawable = new ColorDrawable(0xff000000 | ((0xa0 + (hash >>> 24) % 0x60) << 16)
                | ((0xa0 + ((hash >>> 16) & 0xff) % 0x60) << 8) | (0xa0 + ((hash >>> 8) & 0xff) % 0x60));
        drawable.setBounds(0, 0, iconSize, iconSize);
        return drawable;
    }

    public void setBackground(View view, int id) {
        view.setBackground(getDrawable(id));
    }

    public void setCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
        view.setCompoundDrawables(getDrawable(left), getDrawable(top), getDrawable(right), getDrawable(bottom));
    }
}
