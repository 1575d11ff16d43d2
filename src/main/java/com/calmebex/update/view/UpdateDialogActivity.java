/*
 * Hosts the update dialog as a fragment inside an activity started in a new task. start stores the
 * session in the process-wide FragmentCache under its hashCode and puts that code and a type in
 * the intent. onCreate reads the session back from the cache, and dispatchIntent adds a
 * VersionDialogFragment for type 1. When that fragment asks to be removed, the activity removes it
 * and then, on the next idle pass of the main queue, finishes if no fragments remain. A finishing
 * activity cancels the session and drops it from the cache.
 */
package com.calmebex.update.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.RemoveListenerFragment;

import com.calmebex.update.R;
import com.calmebex.update.UpdateSession;
import com.calmebex.update.ViewOption;

public class UpdateDialogActivity extends AppCompatActivity {

    /**
     * Held in a field so the same handler object is queued after each removal; finishIfEmpty
     * returns false, so each registration runs only once.
     */
    private final MessageQueue.IdleHandler idleHandler = this::finishIfEmpty;

    private UpdateSession<?> updater;

    /**
     * Must run before the activity is created, because onCreate finds the session only through the
     * cache entry made here; setFlags replaces any flags the caller put on the intent.
     */
    static void start(Context context, Intent intent, int type, UpdateSession<?> updateSession) {
        FragmentCache.getInstance().add(updateSession);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(context, UpdateDialogActivity.class));
        intent.putExtra("code", updateSession.hashCode());
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    /**
     * Keeps update sessions by hash code so the activity can find them from its intent.
     */
    static class FragmentCache {

        /**
         * Lazily created singleton, also used by UpdateDialogFragment to unregister its session.
         */
        private static FragmentCache instance;

        /**
         * Keyed by session hashCode; adding a session whose hash code is already present replaces
         * the earlier entry.
         */
        private final SparseArray<UpdateSession<?>> dialogs = new SparseArray<>(2);


        private FragmentCache() {
        }

        synchronized static FragmentCache getInstance() {
            if (instance == null) {
                instance = new FragmentCache();
            }
            return instance;
        }

        UpdateSession<?> get(int hashCode) {
            return dialogs.get(hashCode);
        }

        void remove(UpdateSession<?> updateSession) {
            if (updateSession == null || dialogs.size() == 0) return;
            dialogs.remove(updateSession.hashCode());
        }

        void add(UpdateSession<?> updateSession) {
            if (updateSession == null) return;
            dialogs.append(updateSession.hashCode(), updateSession);

        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void removeFragment(final RemoveListenerFragment fragment) {
        final FragmentTransaction t = getSupportFragmentManager().beginTransaction();

        if (fragment.isAdded()) {
            t.remove(fragment);
        }

        t.commit();

        // commit is asynchronous, so the emptiness check waits until the queue is idle and the
        // removal has been applied.
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    private void showFragment(boolean replace, final RemoveListenerFragment fragment) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (replace) {
            t.replace(R.id.fl_content, fragment);
        } else {
            if (!fragment.isAdded()) {
                t.add(R.id.fl_content, fragment);
            }
            t.show(fragment);
        }
        fragment.setOnRemoveListener(() -> onFragmentDismissed(fragment));
        t.commit();
    }


    private void onFragmentDismissed(final RemoveListenerFragment fragment) {
        removeFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: a recreated VersionDialogFragment would lack its session,
        // option and listener (they are fields); handleIntent below adds a new one with them.
        super.onCreate(null);
        setContentView(R.layout.activity_update_dialog);
        final Intent i = getIntent();
        // With no code extra the lookup uses 0; if nothing is stored there, updater stays null and
        // the VersionDialogFragment built later asks to be removed from onCreateView.
        int code = i.getIntExtra("code", 0);
        updater = FragmentCache.getInstance().get(code);
        handleIntent(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel and unregister the session so the cache does not hold it after this activity
        // ends; an activity destroyed to be recreated (e.g. on rotation) keeps it for the new one.
        if (updater != null && isFinishing()) {
            updater.cancel();
            FragmentCache.getInstance().remove(updater);
        }
    }

    private void handleIntent(final Intent i) {
        // A missing Type extra defaults to 1, the only type dispatchIntent handles.
        int type = i.getIntExtra("Type", 1);
        dispatchIntent(type, i);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The session found in onCreate is reused; the code extra in a later intent is not read
        // again.
        handleIntent(intent);
    }

    private void dispatchIntent(int type, Intent i) {
        // Types other than 1 add no fragment and so never queue the idle handler.
        switch (type) {
            case 1:
                ViewOption viewOption = i.getParcelableExtra("viewOption");
                showFragment(false,
                        VersionDialogFragment.newInstance(updater,
                                viewOption, this::onInstall));
                break;
        }
    }


    private void onInstall(String path) {
        // The path is handed to the session only while isLoading() is true; otherwise the click
        // does nothing.
        if (updater.isLoading()) {
            updater.install(path);
        }
    }


    private boolean finishIfEmpty() {
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            finish();
        }
        return false;
    }
}
