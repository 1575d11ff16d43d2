/*
 * Creates update managers bound to an activity. Before each one it prepares app info and hands one
 * shared background executor to TaskExecutor.
 */
package com.calmebex.update;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.calmebex.update.view.UpdateViewLauncher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.calmebex.update.util.AppInfo;
import com.calmebex.update.util.TaskExecutor;

public class UpdateManagers {
    private static ExecutorService executor;

    private static UpdateManager createManager(Context context) {
        // Created on the first call and kept in a static field, so every manager hands the same
        // single thread to TaskExecutor.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        AppInfo.init(context);
        TaskExecutor.getInstance().setExecutor(executor);
        return new UpdateManager(context);
    }

    public static UpdateManager create(FragmentActivity activity) {
        return createManager(activity).setView(UpdateViewLauncher.create(activity));
    }
}
