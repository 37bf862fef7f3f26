// Stand-in for the 360 game SDK: callbacks handed to an SDK screen, kept under a numeric id.
package com.qihoo.gamecenter.sdk.common;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {
    private static final Map<Long, IDispatcherCallback> callbacks = new HashMap<Long, IDispatcherCallback>();
    private static long nextId = 1;

    public static synchronized long register(IDispatcherCallback callback) {
        long id = nextId++;
        callbacks.put(id, callback);
        return id;
    }

    public static synchronized boolean exists(long id) {
        return callbacks.containsKey(id);
    }

    public static synchronized IDispatcherCallback remove(long id) {
        return callbacks.remove(id);
    }
}
