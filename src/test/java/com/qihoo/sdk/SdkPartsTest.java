/*
 * Robolectric tests of the bundled SDK helpers, some called directly and some private ones called
 * through reflection by call. Network paths run through LocalProxy, so requests to the code's
 * fixed hosts are captured and answered, and asynchronous results are awaited with Host.runUntil.
 * The crypto checks generate an RSA key pair, sign or encrypt with the private key and give the
 * public key to HttpEncryptor. Location replies are built by encode, which XORs the JSON with a
 * key and Base64-encodes it.
 */
package com.qihoo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.EvmeNex.Pay.Host;
import com.EvmeNex.Pay.LocalProxy;
import com.qihoo.gamecenter.sdk.suspend.menu.MenuEntry;
import com.qihoo.sdk.device.DeviceId;
import com.qihoo.utils.UrlHelper;
import com.qihoo.utils.appstore.AppStoreInfo;
import com.qihoo.utils.http.HttpEncryptor;
import com.qihoo.utils.notification.NotificationBuilder;
import com.zentero.framework.MD5;
import com.zentero.framework.http.async.AsyncResponseHandler;
import com.zentero.framework.location.LocationInfo;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/** The bundled SDK parts: menu entries, device id, app store report, HTTP signing, notifications, location. */
@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void menuEntryIsFilledForAKnownNameOnly() {
        // A known name (Gift) fixes the kind and the label; only the icon is taken from the JSON.
        MenuEntry entry = MenuEntry.fromJson("{\"summary\":\"s\",\"icon_url\":\"http://i\"}", null, "Gift");
        assertEquals(67108973, entry.getKind());
        assertEquals("我的礼包", entry.getLabel());
        assertEquals("http://i", entry.getIconUrl());
        // A lowercase name still matches, and a passed-in entry is updated in place and returned
        // rather than replaced.
        MenuEntry same = MenuEntry.fromJson("{\"label\":\"Bag\"}", entry, "gift");
        assertSame(entry, same);
        assertEquals("Bag", same.getLabel());
        assertNull(MenuEntry.fromJson("{}", null, "shop"));
    }

    @Test
    public void deviceIdsAreReadStoredAndRefreshed() {
        // Reading the IMEI requires READ_PHONE_STATE to be granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("860000000000001");
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "aid1");
        assertEquals("860000000000001", DeviceId.getDeviceId(app, DeviceId.IdSource.IMEI));
        assertEquals("aid1", DeviceId.getDeviceId(app, DeviceId.IdSource.AndroidID));
        String m2 = DeviceId.getDeviceId(app, DeviceId.IdSource.M2);
        assertEquals(32, m2.length());
        // M2 is the 32-character MD5 of IMEI, Android id and serial number concatenated;
        // String.valueOf turns a null serial into "null".
        assertEquals(m2, MD5.getMD5("860000000000001aid1" + String.valueOf(DeviceId.getDeviceId(app, DeviceId.IdSource.SerialNo))));
        shadowOf(telephony).setDeviceId("860000000000002");
        // Ids are cached, so the changed IMEI is not seen until the third argument true forces a
        // re-read, which also replaces the cached value.
        assertEquals("860000000000001", DeviceId.getDeviceId(app, DeviceId.IdSource.IMEI));
        assertEquals("860000000000002", DeviceId.getDeviceId(app, DeviceId.IdSource.IMEI, true));
        assertEquals("860000000000002", DeviceId.getDeviceId(app, DeviceId.IdSource.IMEI));
        // The MAC may contain only lowercase hex digits and colons; an empty string also passes.
        assertEquals("", DeviceId.getDeviceId(app, DeviceId.IdSource.MAC).replaceAll("[0-9a-f:]", ""));
    }

    @Test
    public void appStoreReportSendsTheUrlWithPackageAndM2() throws Exception {
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "aid1");
        String url = AppStoreInfo.buildReportUrl(app, "com.game", "sdkaction=sllgx");
        String m2 = DeviceId.getDeviceId(app, DeviceId.IdSource.M2);
        // The query holds pname, then m2, then the extra parameter exactly as given.
        assertEquals("http://s.example/appstore/info.htm?pname=com.game&m2=" + m2 + "&sdkaction=sllgx", url);
        try (LocalProxy server = new LocalProxy(200, "")) {
            AppStoreInfo.reportSllgx(app, "com.game");
            // The proxy sees the absolute URL because the client addresses it as a proxy; the GET
            // has an empty body, which explains the trailing space in the recorded request.
            Host.runUntil(() -> !server.requests.isEmpty());
            assertEquals("GET " + url + " ", server.requests.get(0));
        }
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        // Takes the first method declared on the runtime class itself, ignoring inherited methods
        // and matching only the name and the argument count, not the types.
        for (Method m : target.getClass().getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void httpEncryptorMarksOnlyHttpRequestsWhenEnabled() throws Exception {
        HttpEncryptor encryptor = new HttpEncryptor(true);
        URLConnection http = new URL("http://a.example/x?m2=1").openConnection();
        URLConnection https = new URL("https://a.example/x?m2=1").openConnection();
        // openConnection does not connect, so request headers can still be set; 1700 is the
        // timestamp expected back in X-ENC-TS.
        call(encryptor, "beforeConnect", http, "http://a.example/x?m2=1", 1700L);
        call(encryptor, "beforeConnect", https, "https://a.example/x?m2=1", 1700L);
        assertEquals("1", http.getRequestProperty("X-ENC-V"));
        assertEquals("1700", http.getRequestProperty("X-ENC-TS"));
        // HTTPS connections are left unmarked.
        assertNull(https.getRequestProperty("X-ENC-V"));
        // UrlHelper.enabled is static and shared, so it is restored in finally even when an
        // assertion fails.
        UrlHelper.enabled = false;
        try {
            URLConnection off = new URL("http://a.example/x").openConnection();
            call(encryptor, "beforeConnect", off, "http://a.example/x", 1700L);
            assertNull(off.getRequestProperty("X-ENC-V"));
        } finally {
            UrlHelper.enabled = true;
        }
    }

    @Test
    public void httpEncryptorChecksSignaturesAndDecryptsUrls() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        HttpEncryptor encryptor = new HttpEncryptor(true);
        // getEncoded gives the X.509 form of the public key, which is then Base64-encoded.
        encryptor.publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        Map<String, String> headers = new HashMap<String, String>();
        // The null key holds the status line, as in HttpURLConnection header maps, and it is left
        // out of the signed text.
        headers.put(null, "HTTP/1.1 200 OK");
        headers.put("b", "2");
        headers.put("a", "1;3");
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // Signed text is key, timestamp, then each header as name:value in name order: "k" +
        // "1700" + "a:1;3" + "b:2", with no separators.
        signer.update("k1700a:1;3b:2".getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        assertEquals(true, call(encryptor, "verifySign", headers, sign, "k", 1700L));
        // Timestamp 1701 changes the signed text, so the same signature must fail.
        assertEquals(false, call(encryptor, "verifySign", headers, sign, "k", 1701L));

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The URL is encrypted with the private key, so decryptUrl has to decrypt with the public
        // key.
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        String enc = Base64.getEncoder().encodeToString(cipher.doFinal("id=42".getBytes(StandardCharsets.UTF_8)));
        // The enc value is URL-encoded because Base64 can contain '+', '/' and '='; decryptUrl
        // returns the decrypted text of the enc parameter.
        assertEquals("id=42", encryptor.decryptUrl("http://a.example/x?enc=" + URLEncoder.encode(enc, "UTF-8") + "&v=1"));
        // A URL with no enc parameter, or with one that does not decrypt, gives null rather than
        // an exception.
        assertNull(encryptor.decryptUrl("http://a.example/x?v=1"));
        assertNull(encryptor.decryptUrl("http://a.example/x?enc=bad"));
    }

    @Test
    public void notificationCarriesTitleTextAndIntents() {
        // FLAG_IMMUTABLE is needed because recent Android versions reject PendingIntents with no
        // mutability flag.
        PendingIntent open = PendingIntent.getActivity(app, 1, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent delete = PendingIntent.getActivity(app, 2, new Intent("delete"), PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder builder = new NotificationBuilder(app);
        builder.title = "New level";
        builder.content = "Come back";
        builder.contentIntent = open;
        builder.deleteIntent = delete;
        builder.setOnTop = true;
        Notification notification = builder.build();
        assertEquals("New level", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertSame(open, notification.contentIntent);
        assertSame(delete, notification.deleteIntent);
        // setOnTop is expected to give PRIORITY_MAX.
        assertEquals(Notification.PRIORITY_MAX, notification.priority);
    }

    private static String encode(String json, String key) {
        // Each UTF-8 byte is XORed with the key byte at the same index modulo the key length, so
        // with "key9" the fifth byte is XORed with 'k' again; the result is then Base64-encoded.
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++)
            data[i] ^= key.getBytes(StandardCharsets.UTF_8)[i % key.length()];
        return Base64.getEncoder().encodeToString(data);
    }

    private List<String> locate(String reply) throws Exception {
        List<String> answers = new ArrayList<String>();
        // Each call gets its own server and proxy settings, and answers is returned after they are
        // closed.
        try (LocalProxy server = new LocalProxy(200, reply)) {
            LocationInfo.requestPosition(app, new AsyncResponseHandler() {
                public void onSuccess(Header[] headers, String content) {
                    answers.add(content);
                }

                public void onFailed(int errorCode) {
                    answers.add("failed " + errorCode);
                }
            }, "key9", "AABB01", "dev=1");
            Host.runUntil(() -> !answers.isEmpty());
            // The request must be a POST to the fixed host with dev=1 as its query and a form body
            // of androidid, wifi and cell; the tests encode their replies with the same key9 that
            // is sent as androidid.
            assertTrue(server.requests.get(0).startsWith("POST http://content.example/index/position?dev=1 androidid=key9&wifi=AABB01&cell="));
        }
        return answers;
    }

    @Test
    public void locationReplyHandsOnItsRecordOrFails() throws Exception {
        // Result code 0000 passes on only the record object as the content.
        assertEquals("[{\"lat\":1}]", locate(encode("{\"result_code\":\"0000\",\"record\":{\"lat\":1}}", "key9")).toString());
        // A reply that does not decode fails with 8; code 1002 fails with 1002 itself, while the
        // non-numeric code busy fails with 8.
        assertEquals("[failed 8]", locate("%%%").toString());
        assertEquals("[failed 1002]", locate(encode("{\"result_code\":\"1002\"}", "key9")).toString());
        assertEquals("[failed 8]", locate(encode("{\"result_code\":\"busy\"}", "key9")).toString());
    }
}
