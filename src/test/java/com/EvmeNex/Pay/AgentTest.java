/*
 * Plays Unity against Agent through Host, one text line per call, and checks the last message sent
 * back, what Host printed, and side effects in preferences, notifications and the SIM shadow. Each
 * test gets a fresh Host, and the static switches of the pay stubs and the exit flag are reset
 * after it.
 */
package com.EvmeNex.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.EvmeNex.Log.PushConstant;
import com.EvmeNex.Plugins.PGPluginsController;
import com.EvmeNex.TuTuRun.egame.qihoo.R;
import com.mt.util.MtPay;
import com.qihoo.gamecenter.sdk.pay.control.PayActivityControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

/** Unity's calls on Agent, played through the start host. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Host host;

    @Before
    public void start() {
        host = new Host(new PrintStream(out, true));
        host.launch();
    }

    @After
    public void reset() {
        // These statics outlive a test, so a left-on answerPaid or IsDefaultExit would change the
        // next test's result.
        MtPay.answerPaid = false;
        PayActivityControl.answerPaid = false;
        PushConstant.IsDefaultExit = false;
    }

    private String play(String... lines) throws Exception {
        for (String line : lines)
            host.perform(line);
        // messages gathers over the whole test, so a line that sends nothing still returns the
        // previous answer; null only when nothing came back yet.
        return host.messages.isEmpty() ? null : host.messages.get(host.messages.size() - 1);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void carrierPurchaseAnswersUnpaidUnlessPaid() throws Exception {
        // The third field of the answer echoes the pay id, 3 here and 5 below, and answerPaid
        // flips the carrier stub from FAILED to SUCCESS.
        assertEquals("FAILED;payFail3;3;result:", play("Init Shop OnPay", "Billing 3"));
        MtPay.answerPaid = true;
        assertEquals("SUCCESS;0;5;result:0", play("Billing 5"));
    }

    @Test
    public void withoutSimThe360PayCentreAnswersAndASecondPurchaseGoesThrough() throws Exception {
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        String answer = play("Init Shop OnPay", "Billing 3");
        assertTrue(out.toString().contains("Activity: ContainerActivity"));
        assertEquals("FAILED;payFail{\"error_code\":-1,\"error_msg\":\"unpaid\"};3;result:", answer);
        // The in-purchase flag must be false again after the failure, before the second Billing
        // below succeeds with id 4.
        assertFalse(Agent.beInPurchase);
        PayActivityControl.answerPaid = true;
        assertEquals("SUCCESS;0;4;result:0", play("Billing 4"));
    }

    @Test
    public void unknownPayIdFailsOnThe360Path() throws Exception {
        // Pay id 99 has no entry, so the failure text carries "Pay ID is null" while the id is
        // still echoed.
        assertEquals("FAILED;payFailPay ID is null;99;result:", play("Init Shop OnPay", "SetPgPayChannel 1", "Billing 99"));
    }

    @Test
    public void quitThenConfirmFinishesTheGame() throws Exception {
        // Dialogs are not activities, so Agent stays on top while they show; clicking Quit leads
        // to a dialog with an Exit button.
        play("InitExit Game OnExit", "Exit", "!click Quit");
        assertTrue(host.top() instanceof Agent);
        // Confirming finishes Agent, and settle then drops it from the stack, so agent() is null.
        play("!click Exit");
        assertNull(host.agent());
    }

    @Test
    public void continueOrCancelLeavesTheGameRunning() throws Exception {
        play("Exit", "!click Continue", "Exit", "!click Quit", "!click Cancel");
        assertTrue(host.top() instanceof Agent);
        assertFalse(host.top().isFinishing());
    }

    @Test
    public void defaultExitIsLeftToUnity() throws Exception {
        PushConstant.IsDefaultExit = true;
        // The exit is handed straight to the InitExit target with an empty body, so the last
        // answer is "".
        assertEquals("", play("InitExit Game OnExit", "Exit"));
        assertTrue(out.toString().contains("UnitySendMessage(Game, OnExit, )"));
    }

    @Test
    public void playerPrefsKeepEachType() {
        assertTrue(Agent.SetString("name", "Tu Tu"));
        assertEquals("Tu Tu", Agent.GetString("name"));
        assertEquals("none", Agent.GetString("other", "none"));
        Agent.SetInt("coins", 12);
        Agent.SetFloat("speed", 1.5f);
        Agent.SetBool("sound", true);
        assertEquals(12, Agent.GetInt("coins"));
        assertEquals(1.5f, Agent.GetFloat("speed"), 0f);
        assertTrue(Agent.GetBool("sound"));
        assertTrue(Agent.DeleteKey("coins"));
        assertFalse(Agent.HasKey("coins"));
        assertTrue(Agent.HasKey("name"));
        Agent.DeleteAll();
        assertFalse(Agent.HasKey("name"));
    }

    @Test
    public void newerUnityPrefsFileTakesUrlEncodedKeys() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This file's presence makes Agent use the newer store, which keeps keys and values
        // URL-encoded: "best score" becomes "best+score" and "a b" is stored as "a+b".
        String name = app.getPackageName() + ".v2.playerprefs";
        File marker = new File("/data/data/" + app.getPackageName() + "/shared_prefs/" + name + ".xml");
        assertTrue(marker.getParentFile().isDirectory() || marker.getParentFile().mkdirs());
        new FileWriter(marker).close();
        try {
            Agent.playerPrefs = null;
            Agent.SetString("best score", "a b");
            assertEquals("a+b", app.getSharedPreferences(name, Context.MODE_PRIVATE).getString("best+score", null));
            assertEquals("a b", Agent.GetString("best score"));
        } finally {
            marker.delete();
        }
    }

    @Test
    public void pushIsPostedAfterItsDelayWhileTheGameIsAway() throws Exception {
        // !home puts the game in the background, then two minutes of ticks let the delayed push
        // post.
        play("SetPushTime PUSH11;1;Come;back-now", "!home", "!wait 2");
        // One notification already exists before any push, as the malformed case shows, so the
        // push is the second.
        Host.runUntil(() -> host.notifications().size() > 1);
        Notification push = host.notifications().get(1);
        assertEquals("back-now", String.valueOf(push.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(R.drawable.app_icon, push.icon);
    }

    @Test
    public void malformedPushPostsNothing() throws Exception {
        // Three fields instead of four, so nothing is posted; the sleep gives any late post from
        // another thread time to appear.
        play("SetPushTime PUSH11;1;back-now", "!home", "!wait 3");
        Thread.sleep(300);
        assertEquals(1, host.notifications().size());
    }

    @Test
    public void openUrlAnswersWithTheReturnedDataOrTheUrl() throws Exception {
        // No activity of the app handles VIEW, so Host cancels at once with null data and the
        // answer falls back to the opened URL.
        assertEquals("http://example.com/a", play("InitWebView Web OnURL", "OpenURL http://example.com/a"));
        assertTrue(out.toString().contains("Outside the app: android.intent.action.VIEW http://example.com/a"));
        // A result carrying data is answered with that data instead; settle sends the message
        // through.
        shadowOf(host.agent()).callOnActivityResult(PGPluginsController.REQUEST_OPEN_URL, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("http://example.com/done")));
        host.settle();
        assertTrue(out.toString().endsWith("UnitySendMessage(Web, OnURL, http://example.com/done)\n"));
    }

    @Test
    public void gameInfo() {
        Agent agent = host.agent();
        assertEquals(1, agent.GetVersionCode());
        assertEquals("TestChannel", agent.GetChannelID());
        assertEquals(1, agent.isMusicEnabled());
        assertFalse(agent.IsBaiduChannel() || agent.IsEgameChannel() || agent.IsWoStoreChannel());
        assertTrue(agent.GetURL(true).startsWith("https://") && agent.GetURL(false).startsWith("http://"));
        assertEquals("16", Agent.getFeeCode(16));
        agent.UserIdInit("u1");
        assertEquals("u1", PayBase.userId);
    }

    @Test
    public void mobileTypeFollowsTheSimOperator() {
        // Operator code and expected value; "46007" and "" are not listed and fall to 0.
        String[][] cases = {{"46001", "1"}, {"46006", "1"}, {"46003", "2"}, {"46011", "2"}, {"46007", "0"}, {"", "0"}};
        for (String[] c : cases) {
            shadowOf(telephony()).setSimOperator(c[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), host.agent().GetMobileType());
        }
    }

    @Test
    public void versionTipFollowsTheServersReply() throws Exception {
        assertFalse(host.agent().AllowShowIPTip());
        try (LocalProxy server = new LocalProxy(200, "1")) {
            Host fresh = new Host(new PrintStream(new ByteArrayOutputStream()));
            // A fresh Host is launched inside the try so its start-up request reaches the local
            // server, which answers 200 with body "1".
            fresh.launch();
            Host.runUntil(() -> fresh.agent().AllowShowIPTip());
            // The first request shows the query built from channel TestChannel and version code 1.
            assertTrue(server.requests.get(0).startsWith("GET http://channel.example/1.0/manager_channel_name.php?channel=TestChannel&version=1"));
        }
    }
}
