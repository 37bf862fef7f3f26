/*
 * Stands in for Android and Unity together: a stack of Robolectric activity controllers mirrors
 * the back stack, services the app starts are built once and reused, and the main looper's clock
 * moves only when Host moves it. Each perform either calls an Agent method by reflection or plays
 * a user action, then settle runs the clock and follows new activities, results, finishes and
 * services until a round changes nothing, printing Unity messages and new notifications. The
 * constructor clears the app's static state, so one Host belongs to one test.
 */
package com.EvmeNex.Pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays Android (under Robolectric) and Unity for the app: follows the activities and services it
 * starts, runs the clock, calls Agent's methods and prints what the app hands back.
 */
public class Host {
    /**
     * A negative requestCode, -1 for the launch, marks an activity not started for a result, so
     * closing it delivers nothing back to the caller.
     */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<Entry>();
    /**
     * Keyed by class name, so a second start of the same service reuses its controller and only
     * delivers another start command.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    /**
     * Index into the notification list up to which everything has been printed, so each one is
     * printed once.
     */
    private int notificationsSeen;
    public final List<String> messages = new ArrayList<String>();

    public Host(PrintStream out) {
        this.out = out;
        resetStatics();
    }

    /** A JVM runs many tests: the app's process-wide state starts anew with each Host. */
    private static void resetStatics() {
        try {
            // Set to null through reflection; if the field cannot be found the constructor fails
            // with IllegalStateException rather than keeping old state.
            Field pay = EvmeNexPay.class.getDeclaredField("mEvmeNexPay");
            pay.setAccessible(true);
            pay.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Agent.playerPrefs = null;
        Agent.beInPurchase = false;
        UnityPlayer.messages.clear();
    }

    public void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(launcher, null, -1);
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public Agent agent() {
        for (Entry e : stack)
            if (e.controller.get() instanceof Agent)
                return (Agent) e.controller.get();
        return null;
    }

    /** Runs the main looper until done holds (background threads and tasks answer meanwhile). */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so about five seconds plus looper work; a
        // condition already true returns before any round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** One line of input: an Agent method with its arguments, or a user action after '!'. */
    public void perform(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty())
            return;
        if (words[0].equals("!click"))
            click(line.trim().substring(6).trim());
        else if (words[0].equals("!home"))
            cover(top());
        else if (words[0].equals("!resume"))
            uncover(stack.get(stack.size() - 1).controller);
        else if (words[0].equals("!wait"))
            waitMinutes(Integer.parseInt(words[1]));
        else
            call(words);
        settle();
    }

    private void call(String[] words) throws Exception {
        Agent agent = agent();
        // Matched by name and argument count alone; getMethods includes inherited public methods,
        // and parameter types play no part in the choice.
        for (Method m : Agent.class.getMethods()) {
            if (!m.getName().equals(words[0]) || m.getParameterCount() != words.length - 1)
                continue;
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++)
                args[i] = convert(words[i + 1], m.getParameterTypes()[i]);
            // Checked after the match so static methods still run with no Agent open;
            // Method.invoke ignores the target for them.
            if (agent == null && !Modifier.isStatic(m.getModifiers())) {
                out.println("no game is running");
                return;
            }
            Object result = m.invoke(agent, args);
            if (m.getReturnType() != void.class)
                out.println("-> " + result);
            return;
        }
        out.println("no method " + words[0] + " with " + (words.length - 1) + " argument(s)");
    }

    private static Object convert(String word, Class<?> type) {
        // Only int, long, float and boolean are parsed; a bad number throws out of perform,
        // parseBoolean gives false for anything but "true" in any case, and every other type gets
        // the word itself.
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        return word;
    }

    private void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            // Buttons are matched by visible text, so a label works whichever of the three slots
            // holds it.
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && text.equals(String.valueOf(button.getText()))) {
                    button.performClick();
                    return;
                }
            }
        }
        out.println("no button " + text + " is showing");
    }

    private void waitMinutes(int minutes) throws InterruptedException {
        for (int i = 0; i < minutes; i++) {
            // Each minute moves the looper clock, then hands a TIME_TICK straight to every
            // receiver registered for it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Intent tick = new Intent(Intent.ACTION_TIME_TICK);
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
                if (w.getIntentFilter().hasAction(Intent.ACTION_TIME_TICK))
                    w.getBroadcastReceiver().onReceive(w.getContext(), tick);
            shadowOf(Looper.getMainLooper()).idle();
            // Waits up to about 200 ms for a notification posted from another thread before
            // printing.
            for (int n = 0; n < 20 && notifications().size() == notificationsSeen; n++)
                Thread.sleep(10);
            printNotifications();
        }
    }

    /** Runs the clock a few seconds at a time and follows what the app started, until it rests. */
    public void settle() {
        // A round counts as movement when a service was started, a main-looper task is due within
        // 10 s, an activity was opened or one finished; e.g. a task due in 7 s keeps the loop
        // going until three 3-second steps have run it, while one due in a minute does not, which
        // is why waitMinutes moves the clock itself.
        boolean moved = true;
        while (moved) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            moved = followServices() | (!next.isZero() && next.toMillis() - SystemClock.uptimeMillis() <= 10000);
            // Top-down scan; activities opened here land above the scan and are looked at in the
            // next round.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).controller.get();
                ShadowActivity.IntentForResult started;
                while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                    open(started.intent, activity, started.requestCode);
                    moved = true;
                }
            }
            // Top-down, so removing an entry shifts only entries already checked.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.controller.get().isFinishing()) {
                    close(e, i == stack.size() - 1);
                    moved = true;
                }
            }
            printMessages();
            printNotifications();
        }
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        // Explicit intents name their class; implicit ones are resolved and kept only if an
        // activity of this app answers.
        String target = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (target == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(app.getPackageName()))
                target = info.activityInfo.name;
        }
        if (target == null) {
            // Outside the app nothing runs: the intent is printed, and a caller waiting for a
            // result gets RESULT_CANCELED with no data at once, as with OpenURL's VIEW intent.
            out.println("Outside the app: " + intent.getAction() + " " + intent.getDataString());
            if (requestCode >= 0)
                shadowOf(caller).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(target);
            if (!stack.isEmpty())
                cover(top());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // Pushed before setup, so an activity that starts another or finishes during its
            // start-up is already on the stack for settle to follow.
            stack.add(new Entry(controller, caller, requestCode));
            controller.setup();
            out.println("Activity: " + cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(Entry e, boolean wasTop) {
        stack.remove(e);
        // Torn down before its result code and data, read from the finished activity's shadow, go
        // back to the activity that started it.
        e.controller.pause().stop().destroy();
        if (e.requestCode >= 0)
            shadowOf(e.caller).callOnActivityResult(e.requestCode, shadowOf(e.controller.get()).getResultCode(),
                    shadowOf(e.controller.get()).getResultIntent());
        // Only when the top one closed does the next come forward; a finishing activity lower down
        // leaves the foreground as it is.
        if (wasTop && !stack.isEmpty()) {
            uncover(stack.get(stack.size() - 1).controller);
            out.println("Activity: " + top().getClass().getSimpleName());
        }
        if (stack.isEmpty())
            out.println("The app has ended");
    }

    private void cover(Activity activity) {
        for (Entry e : stack)
            if (e.controller.get() == activity && !activity.isFinishing())
                e.controller.pause().stop();
    }

    private void uncover(ActivityController<? extends Activity> controller) {
        controller.restart().resume();
    }

    private boolean followServices() {
        boolean moved = false;
        Intent intent;
        // Each started intent is consumed; the first per class creates the service, and every one
        // delivers onStartCommand with flags 0 and start id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                    controller = Robolectric.buildService(cls, intent).create();
                    services.put(name, controller);
                    out.println("Service: " + cls.getSimpleName());
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            controller.withIntent(intent).startCommand(0, 1);
            moved = true;
        }
        return moved;
    }

    private void printMessages() {
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                String text = "UnitySendMessage(" + m[0] + ", " + m[1] + ", " + m[2] + ")";
                // Only the third part, the body, is kept for tests; the whole message is printed.
                messages.add(m[2]);
                out.println(text);
            }
            UnityPlayer.messages.clear();
        }
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void printNotifications() {
        List<Notification> all = notifications();
        for (int i = notificationsSeen; i < all.size(); i++) {
            Notification n = all.get(i);
            // Notifications without text are skipped but still counted as seen by the update
            // below.
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT) != null)
                out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notificationsSeen = all.size();
    }
}
