package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A check box drawn as a plain square: orange when checked, light gray when not.
 */
public class ImageCheckBox extends ImageView {
    private boolean checked;

    public ImageCheckBox(Context context) {
        super(context);
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundColor(checked ? 0xfffb6a00 : 0xffdddddd);
    }
}
