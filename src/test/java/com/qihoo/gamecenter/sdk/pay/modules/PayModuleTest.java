/*
 * Robolectric tests that start ContainerActivity with a pay intent (function code 1025) and check
 * what the callback registered in CallbackRegistry is told. The pay centre answers unpaid. An
 * unregistered callback id only finishes the activity. A qihoo_user_id that does not match the
 * signed-in user answers error_code 1. A last test runs QuerySignStatusTask and reads its JSON
 * answer.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.EvmeNex.Pay.Host;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.account.UserSession;
import com.qihoo.gamecenter.sdk.pay.modules.sign.QuerySignStatusTask;
import com.qihoo.gamecenter.sdk.pay.view.center.PayCenterView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    /**
     * Every answer delivered to the registered callback, in arrival order.
     */
    private final List<String> answers = new ArrayList<String>();

    @After
    public void signOut() {
        // UserSession is static state, so it is cleared to keep a signed-in user from leaking into
        // the next test.
        UserSession.setUserId(null);
    }

    /**
     * registered chooses between a newly registered callback id and 987654, an id these tests
     * expect to be unknown to the registry.
     */
    private ContainerActivity pay(String qihooUserId, boolean registered) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("function_code", 1025).putExtra("product_name", "道具3").putExtra("amount", "4.0")
                .putExtra("qihoo_user_id", qihooUserId)
                .putExtra("callback_id", registered ? CallbackRegistry.register(answers::add) : 987654L);
        // setup() takes the activity through create, start and resume, so everything it does on
        // launch has happened when it is returned.
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    @Test
    public void registeredCallbackGetsThePayCentreAndItsAnswer() {
        ContainerActivity activity = pay(null, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        PayCenterView view = (PayCenterView) content.getChildAt(0);
        assertEquals("道具3", view.getTitleView().getText().toString());
        // The callback gets the unpaid answer right after the pay centre is shown, and the
        // activity finishes.
        assertEquals("[{\"error_code\":-1,\"error_msg\":\"unpaid\"}]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCallbackFinishesWithoutAnswer() {
        assertTrue(pay(null, false).isFinishing());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void qihooUserIdMustBeTheSignedInUser() {
        // Traced: with no user signed in the answer is error 1, with u2 signed in it is error 1,
        // and only when u1 matches does the pay centre answer unpaid.
        assertTrue(pay("u1", true).isFinishing());
        UserSession.setUserId("u2");
        pay("u1", true);
        UserSession.setUserId("u1");
        pay("u1", true);
        assertEquals("[{\"error_code\":1}, {\"error_code\":1}, {\"error_code\":-1,\"error_msg\":\"unpaid\"}]", answers.toString());
    }

    @Test
    public void signStatusAnswersTheCallback() throws Exception {
        UserSession.setUserId("u7");
        new QuerySignStatusTask(RuntimeEnvironment.getApplication())
                .querySignStatus(RuntimeEnvironment.getApplication(), new Intent(), answers::add);
        // The answer arrives asynchronously; runUntil waits for the first one.
        Host.runUntil(() -> !answers.isEmpty());
        JSONObject answer = new JSONObject(answers.get(0));
        // what 0 carries a result holding the signed-in user's id and signed false.
        assertEquals(0, answer.getInt("what"));
        assertEquals("u7", answer.getJSONObject("result").getString("user_id"));
        assertEquals(false, answer.getJSONObject("result").getBoolean("signed"));
    }
}
