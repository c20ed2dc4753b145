package c6;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the screens that registered for app events; a screen is held only while it lives.
 */
public class EventBusHelper {
    private static final Set<Object> subscribers = Collections.newSetFromMap(new WeakHashMap<>());

    public static synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }
}
