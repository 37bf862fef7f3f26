package com.zentero.framework.location;

/**
 * A BSSID without its colons, in upper case; "" for null.
 */
class BssidCodec
{
    static String encode(String bssid)
    {
        return bssid == null ? "" : bssid.replace(":", "").toUpperCase();
    }
}
