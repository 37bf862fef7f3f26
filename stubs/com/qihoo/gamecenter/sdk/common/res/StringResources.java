// Stand-in for the 360 game SDK's text table.
package com.qihoo.gamecenter.sdk.common.res;

public class StringResources {
    public enum Key {
        loading_tip("正在加载…");

        final String text;

        Key(String text) {
            this.text = text;
        }
    }

    public static String get(Key key) {
        return key.text;
    }
}
