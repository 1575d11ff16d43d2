/*
 * Listener with empty onEnter and onExit hooks; shouldStop returns false, so dispatch continues
 * past it.
 */
package app.task;

import events.Listener;

public class DefaultListener extends Listener {

    public DefaultListener(String key) {
        super(key);
    }

    public void onEnter() {

    }

    public void onExit() {

    }

    @Override
    public boolean shouldStop() {
        return false;
    }
}
