/*
 * Launches the app through Host with its output captured, then checks that it passes splash,
 * GameOpenActivity and Agent in that order, ends on Agent, and answers GetVersionName with 1.0.0.
 */
package com.EvmeNex.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsSplashThenReachesAgent() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Host host = new Host(new PrintStream(out, true));
        host.launch();
        assertTrue(host.top() instanceof Agent);
        assertEquals("Activity: SplashActivity\nActivity: GameOpenActivity\nActivity: Agent\n", out.toString());
        host.perform("GetVersionName");
        // endsWith checks only the last line printed, which is the action's result.
        assertTrue(out.toString().endsWith("-> 1.0.0\n"));
    }
}
