/*
 * Keeps listeners grouped by their key and delivers an event to each group. register appends to
 * the list for the listener's key, creating the list if absent. dispatch walks that list in
 * registration order, handing each listener to the Registrar on the main thread. It stops after
 * the first listener whose shouldStop is true. All three public methods are synchronized on the
 * registry.
 */
package app.task;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callbacks.Registrar;
import events.Listener;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

public class ListenerRegistry {

    public static ListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ListenerRegistry instance = new ListenerRegistry();
    }

    private ConcurrentHashMap<String, CopyOnWriteArrayList<Listener>> listeners = new ConcurrentHashMap<>();

    public synchronized void register(Listener listener) {
        if (listener == null) {
            return;
        }

        CopyOnWriteArrayList<Listener> list;
        if (listeners.containsKey(listener.key)) {
            list = listeners.get(listener.key);
        } else {
            list = new CopyOnWriteArrayList<>();
            listeners.put(listener.key, list);
        }
        // Duplicates are not checked, so a listener registered twice is delivered to twice.
        list.add(listener);
    }

    public synchronized void dispatch(String key, final Registrar registrar) {
        if (StringUtils.isEmpty(key)) {
            // An empty or null key falls back to Listener.DEFAULT_KEY.
            key = Listener.DEFAULT_KEY;
        }

        CopyOnWriteArrayList <Listener> list = listeners.get(key);

        if (StringUtils.isEmptyCollection(list)) {
            return;
        }

        for (final Listener listener : list) {
            if (!AppUtil.getInstance().isMainThread()) {
                AppExecutor.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        registrar.deliver(listener);
                    }
                });
            } else {
                registrar.deliver(listener);
            }

            // Off the main thread, delivery is only posted, but shouldStop is checked at once,
            // before the posted call runs.
            if (listener.shouldStop()) {
                break;
            }
        }
    }

    public synchronized void unregister(Listener listener) {
        if (listener == null) {
            return;
        }

        // Removes only the first occurrence, in the first list that holds the listener.
        for (CopyOnWriteArrayList<Listener> list : listeners.values()) {
            if (list.contains(listener)) {
                list.remove(listener);
                break;
            }
        }
    }
}
