/*
 * Handles the client side of a lightweight scheme for plain-HTTP requests. It adds
 * encryption-version and time-stamp headers before a request, and checks an RSA signature over the
 * response headers afterwards. It also decrypts an enc= URL parameter with the same embedded
 * public key. beforeConnect resets retryOnFailure, which decides whether decryptUrl makes a second
 * attempt. verifyResponse flattens the response headers and hands them to verifySign. HTTPS URLs
 * skip both the request headers and the signature check.
 */
package com.qihoo.utils.http;

import android.text.TextUtils;

import com.qihoo.utils.AppContextProvider;
import com.qihoo.utils.DebugLog;
import com.qihoo.utils.NotifyHelper;
import com.qihoo.utils.UrlHelper;

import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

public class HttpEncryptor
{
    /**
     * Static, so every instance sends the same value in the X-ENC-V header.
     */
    public static int encVersion = 1;
    String tag = "HttpRequest";
    public boolean retryOnFailure = false;
    private boolean encrypted = false;
    /**
     * Base64 text of an X.509-encoded RSA public key. The spaces that the concatenation leaves in
     * it are tolerated only because key() uses the MIME decoder.
     */
    public String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAsagQrTRKMG6y896gomvvsU0v"
            + " yCvzmCXRUzB62vNofwVGmwaKmZP8icUeHTKQXaDZa+gln7jxtvQdVVRQzNXeYhwR"
            + " woZQpTMIcEoAP2zesLJmNRMjj6spqXpieL6bRG6CnpM0PgqTIBisZtNnI/VU+v6I"
            + " ArrNy9w4oYUfEIa5rwIDAQAB";

    public HttpEncryptor(boolean encrypted)
    {
        this.encrypted = encrypted;
    }

    private void beforeConnect(URLConnection connection, String url, long timeStamp)
    {
        // Cleared on every connect, so a decryptUrl call made after this makes one attempt unless
        // retryOnFailure is set again.
        retryOnFailure = false;
        // Headers are added only when UrlHelper is enabled and the URL is not HTTPS; the HTTPS
        // test here ignores case.
        if (UrlHelper.isEnabled() && !url.toLowerCase().startsWith("https://"))
        {
            DebugLog.log(tag, "request: url: " + url);
            DebugLog.log(tag, "request: ver: " + encVersion);
            DebugLog.log(tag, "request: timeStamp: " + timeStamp);
            connection.setRequestProperty("X-ENC-V", String.valueOf(encVersion));
            connection.setRequestProperty("X-ENC-TS", String.valueOf(timeStamp));
            if (!url.contains("m2="))
            {
                if (DebugLog.isDebugEnabled())
                {
                    RuntimeException e = new RuntimeException("beforeConnect url without m2");
                }
            }
        }
    }

    private boolean verifyResponse(URLConnection connection, String url, String sign,
            long timeStamp)
    {
        boolean ok = true;
        // With an HTTPS URL or an empty sign, no check runs and ok stays true.
        if (!url.startsWith("https://") && !TextUtils.isEmpty(sign))
        {
            // join multi-valued headers with ';' before verifying
            Map<String, String> headers = new HashMap<String, String>();
            // For example, two values "a" and "b" under one name become "a;b". The null-keyed
            // status line is also copied here, and verifySign drops it.
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet())
            {
                List<String> vs = entry.getValue();
                StringBuilder vsb = new StringBuilder();
                vsb.append(vs.get(0));
                for (int i = 1; i < vs.size(); ++i)
                {
                    vsb.append(";");
                    vsb.append(vs.get(i));
                }
                headers.put(entry.getKey(), vsb.toString());
            }
            // This text starts the signed string, ahead of the time stamp and the headers.
            String keyBytes = NotifyHelper.getSignature(AppContextProvider.getContext());
            ok = verifySign(headers, sign, keyBytes, timeStamp);
        }
        return ok;
    }

    private PublicKey key() throws Exception
    {
        // The MIME decoder skips characters outside the Base64 alphabet, such as the spaces in
        // publicKey; the basic decoder would reject them.
        byte[] encoded = Base64.getMimeDecoder().decode(publicKey);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * Checks the Base64 SHA1withRSA sign, made with the key matching publicKey, over keyBytes, the
     * time stamp and each header as name:value, sorted by name (the null-keyed status line left
     * out).
     */
    private boolean verifySign(Map<String, String> maps, String sign, String keyBytes,
            long timeStamp)
    {
        // The TreeMap orders headers by name, so the signed string does not depend on the order
        // the connection returned them in. Null keys are skipped because a naturally ordered
        // TreeMap throws on a null key.
        Map<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> header : maps.entrySet())
        {
            if (header.getKey() != null) sorted.put(header.getKey(), header.getValue());
        }
        // Entries are joined with no separator. For keyBytes "k", time stamp 5 and headers {B:2,
        // A:1}, the string is "k5A:1B:2".
        StringBuilder signed = new StringBuilder(keyBytes).append(timeStamp);
        for (Map.Entry<String, String> header : sorted.entrySet())
        {
            signed.append(header.getKey()).append(':').append(header.getValue());
        }
        try
        {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key());
            verifier.update(signed.toString().getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(sign));
        }
        catch (Exception ex)
        {
            // Any failure ends here and returns false: a malformed sign, a bad key, or a missing
            // algorithm.
            DebugLog.log(tag, "verify failed: " + ex);
            return false;
        }
    }

    // The url's enc= value, Base64-decoded and RSA-decrypted with publicKey; null when absent or
    // undecodable.
    private String decryptEnc(String url)
    {
        int start = url.indexOf("enc=");
        if (start < 0)
        {
            return null;
        }
        // The value runs to the next '&' or to the end of the URL. For "x?enc=abc&y=1" it is
        // "abc".
        int end = url.indexOf('&', start);
        String enc = url.substring(start + 4, end < 0 ? url.length() : end);
        try
        {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            // Steps in order: URL-decode, then Base64-decode, then RSA-decrypt, then read the
            // bytes as UTF-8. A failure at any step returns null.
            return new String(cipher.doFinal(Base64.getDecoder().decode(URLDecoder.decode(enc, "UTF-8"))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    /**
     * If decryptEnc returns null or empty, it is tried once more with the normalized URL. This happens only
     * while retryOnFailure is true, and beforeConnect resets it to false.
     */
    public String decryptUrl(String url)
    {
        String res = decryptEnc(url);
        if (TextUtils.isEmpty(res))
        {
            if (retryOnFailure)
            {
                res = decryptEnc(UrlHelper.normalizeUrl(url));
            }
        }
        return res;
    }
}
