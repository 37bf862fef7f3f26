// Stand-in for the Unity engine's player: it keeps the activity Unity runs in and receives the
// messages the Java side sends to the game's scripts (kept in order, so a host can read them).
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String[]> messages = new ArrayList<String[]>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        synchronized (messages) {
            messages.add(new String[] {gameObject, method, message});
        }
    }
}
