package com.zentero.framework.location;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes a location reply: Base64, then XOR with the key's bytes in turn.
 */
class LocationDecoder
{
    static String decode(String content, String key)
    {
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++)
        {
            data[i] ^= keyBytes[i % keyBytes.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
