/*
 * Robolectric tests of silent login and its helpers, each starting from a fresh application whose
 * stored preferences are empty. silentLogin answers asynchronously, so each test hands it
 * cookies::add and blocks in Host.runUntil until the expected number of cookies has arrived. The
 * tests cover registering an account on first login and reusing it, logging in from a stored
 * cookie array, skipping login with no network, recording a qid from an upload reply, and fetching
 * a page through LocalProxy.
 */
package com.qihoo.gamecenter.sdk.b.silent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.EvmeNex.Pay.Host;
import com.EvmeNex.Pay.LocalProxy;
import com.qihoo.gamecenter.sdk.b.task.ContentFetchTask;
import com.qihoo.gamecenter.sdk.common.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds each cookie string that silentLogin delivers, in order; runUntil waits on its size.
     */
    private final List<String> cookies = new ArrayList<String>();

    @Test
    public void firstLoginRegistersAndTheNextReusesTheAccount() throws Exception {
        SilentLoginManager.silentLogin(app, false, cookies::add);
        Host.runUntil(() -> cookies.size() == 1);
        String account = SilentPreferenceUtils.getAccount(app);
        String password = SilentPreferenceUtils.getPassword(app);
        assertEquals(10, account.length());
        // The generated password must be exactly 20 characters and contain at least one lowercase
        // letter and one digit.
        assertTrue(password.matches("(?=.*[a-z])(?=.*[0-9]).{20}"));
        // The cookie has the form Q=<account>;T=..., and the stored cookie array splits it at ';',
        // so its first element is Q=<account>.
        assertTrue(cookies.get(0).startsWith("Q=" + account + ";T="));
        assertEquals(cookies.get(0), SilentPreferenceUtils.getCookie(app));
        assertEquals("Q=" + account, SilentPreferenceUtils.getCookieArray(app)[0]);
        // The second login must find the stored account and return the same cookie instead of
        // registering a new account.
        SilentLoginManager.silentLogin(app, false, cookies::add);
        Host.runUntil(() -> cookies.size() == 2);
        assertEquals(account, SilentPreferenceUtils.getAccount(app));
        assertEquals(cookies.get(0), cookies.get(1));
    }

    @Test
    public void savedCookieLogsInWithIt() throws Exception {
        // A stored cookie array is used directly: its parts are joined with ';', the user id is
        // taken from the Q part, and no account is saved.
        SilentPreferenceUtils.saveCookieArray(app, new String[] {"Q=u9", "T=abc"});
        assertArrayEquals(new String[] {"Q=u9", "T=abc"}, SilentPreferenceUtils.getCookieArray(app));
        SilentLoginManager.silentLogin(app, false, cookies::add);
        Host.runUntil(() -> cookies.size() == 1);
        assertEquals("Q=u9;T=abc", cookies.get(0));
        assertEquals("u9", UserSession.getUserId());
        assertEquals("", SilentPreferenceUtils.getAccount(app));
    }

    @Test
    public void withoutNetworkASavedAccountIsNotLoggedIn() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the shadow reports is marked disconnected, so isNetworkAvailable returns
        // false.
        for (NetworkInfo info : connectivity.getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertFalse(SilentLoginManager.isNetworkAvailable(app));
        SilentPreferenceUtils.savePassword(app, "u123456789", "abc123");
        // The log is cleared first so that the last assertion proves silentLogin wrote nothing
        // under silentLogTag.
        ShadowLog.clear();
        SilentLoginManager.silentLogin(app, false, cookies::add);
        // Queued main-looper work is run instead of calling runUntil, because no cookie is
        // expected to arrive.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cookies.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("silentLogTag").isEmpty());
    }

    @Test
    public void uploadRecordsTheQidOnlyOnErrnoZero() {
        // The qid is stored only when errno is 0; a non-zero errno or a reply that is not JSON
        // leaves it unrecorded and must not throw.
        new SilentUploadCallback(null, "123").onResponse("{\"content\":{\"errno\":0,\"errmsg\":\"ok\"}}", app);
        new SilentUploadCallback(null, "456").onResponse("{\"content\":{\"errno\":5,\"errmsg\":\"busy\"}}", app);
        new SilentUploadCallback(null, "789").onResponse("not json", app);
        assertTrue(SilentPreferenceUtils.containsQid(app, "123"));
        assertFalse(SilentPreferenceUtils.containsQid(app, "456"));
        assertFalse(SilentPreferenceUtils.containsQid(app, "789"));
    }

    @Test
    public void contentFetchReturnsTheBodyOrNull() throws Exception {
        try (LocalProxy server = new LocalProxy(200, "hello")) {
            // get() blocks until the task finishes; the string array becomes the query, joined
            // with '&' after '?'.
            Object body = new ContentFetchTask(app, server.url() + "page").execute(new String[] {"a=1", "b=2"}).get();
            assertEquals("hello", body);
            assertTrue(server.requests.get(0).startsWith("GET /page?a=1&b=2"));
        }
        // The proxy is closed at this point, so the request goes straight to loopback port 1; the
        // refused connection gives a null result instead of an exception.
        assertNull(new ContentFetchTask(app, "http://127.0.0.1:1/page").execute(new String[0]).get());
    }
}
