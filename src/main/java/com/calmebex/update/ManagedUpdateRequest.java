/*
 * Update request that shows the update view configured by a ViewOption when a check returns a
 * result. installListener puts a wrapping listener into the base request. A caller listener is
 * kept aside and asked first, and build attaches the option to the session.
 */
package com.calmebex.update;

import com.calmebex.update.view.UpdateViewLauncher;

public class ManagedUpdateRequest<T extends Updatable> extends UpdateRequest<T> {
    private ViewOption<T> option;

    ManagedUpdateRequest(UpdateManager manager, Class<T> tClass, ViewOption<T> option) {
        super(manager, tClass);
        this.option = option;
    }

    private ViewOption<T> getOption() {
        return option;
    }

    @Override
    public UpdateCallbacks<T> build() {
        UpdateSession<T> session = (UpdateSession<T>) super.build();
        session.setOption(option);
        return session;
    }

    private UpdateListener<T> callerListener;

    @Override
    public UpdateRequest<T> setListener(UpdateListener<T> updateCallback) {
        callerListener = updateCallback;
        return this;
    }

    // Shows the update view unless the caller's listener has handled the result.
    UpdateRequest<T> installListener() {
        super.setListener(new UpdateListener<T>() {
            @Override
            public boolean onUpdate(T updatable, UpdateCallbacks<T> callback) {
                // A caller listener that returns true has handled the update itself, so no view is
                // shown.
                if (callerListener != null && callerListener.onUpdate(updatable, callback)) {
                    return false;
                }
                if (updatable == null) {
                    return false;
                }
                ViewOption<T> option = getOption();
                option.configure(updatable, manager.getContext());
                UpdateViewLauncher launcher = manager.getView();
                if (launcher instanceof UpdateViewLauncher.FragmentUpdateLauncher) {
                    ((UpdateViewLauncher.FragmentUpdateLauncher) launcher).setFallbackEnabled(false);
                }
                // The cast holds because UpdateSession.onNoUpdate passes the session itself as the
                // callbacks.
                launcher.show((UpdateSession<T>) callback, option);
                return false;
            }
        });
        return this;
    }
}
