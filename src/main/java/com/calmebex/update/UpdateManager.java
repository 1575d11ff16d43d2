/*
 * Entry point for building update checks tied to one Context. It holds the caller's context
 * through a soft reference and keeps the application context as a fallback. Each request gets the
 * manager, so sessions can reach the context, the view launcher and the loading flag. A preset
 * beta request checks a project endpoint and shows a version message.
 */
package com.calmebex.update;

import android.content.Context;
import android.text.TextUtils;

import com.calmebex.update.inner.BetaUpdatable;
import com.calmebex.update.view.UpdateViewLauncher;

import java.lang.ref.SoftReference;

import app.request.ApiConfig;
import collection.ParamMap;

public class UpdateManager {
    /**
     * The soft reference keeps the manager from pinning an activity. getContext falls back to
     * appContext once the reference is cleared.
     */
    private final SoftReference<Context> contextRef;
    private final Context appContext;
    private boolean loading;
    private UpdateViewLauncher view;

    UpdateManager(Context context) {
        contextRef = new SoftReference<>(context);
        appContext = context.getApplicationContext();
    }

    public <T extends Updatable> UpdateRequest<T> request(Class<T> tClass) {
        return new UpdateRequest<>(this, tClass);
    }

    public UpdateRequest<BetaUpdatable> betaRequest() {
        return betaRequest(new ViewOption<BetaUpdatable>() {
            @Override
            public void configure(BetaUpdatable updatable, Context context) {
                super.configure(updatable, context);
                // Fills the view text from the check result. The base configure runs first but
                // changes nothing in ViewOption.
                message = context.getString(R.string.beta_update_message, updatable.getVersionName());
                projectName = updatable.getProjectName();
            }
        });
    }

    public UpdateRequest<BetaUpdatable> betaRequest(ViewOption<BetaUpdatable> option) {
        UpdateRequest<BetaUpdatable> request = request(BetaUpdatable.class, option);
        request.setSpec(new UpdateSpec<BetaUpdatable>() {
            @Override
            public String getUrl() {
                return ApiConfig.getApiBaseUrl("/project/check");
            }

            @Override
            public ParamMap<String, Object> getParams(String packageName, String version) {
                ParamMap<String, Object> params = new ParamMap<>(2);
                params.put("package", packageName);
                params.put("version", version);
                return params;
            }

            @Override
            public boolean accept(BetaUpdatable updatable) {
                // Only results with a positive result code and a non-empty download URL count as
                // updates.
                return updatable != null && updatable.getResult() > 0 && !TextUtils.isEmpty(updatable.getUrl());
            }

            @Override
            public String getMethod() {
                return "103";
            }
        });
        return request;
    }

    Context getContext() {
        Context context = contextRef.get();
        return context != null ? context : appContext;
    }

    UpdateViewLauncher getView() {
        return view;
    }

    boolean isLoading() {
        return loading;
    }

    public <T extends Updatable> ManagedUpdateRequest<T> request(Class<T> tClass, ViewOption<T> option) {
        ManagedUpdateRequest<T> request = new ManagedUpdateRequest<>(this, tClass, option);
        // Marks the manager busy as soon as a managed request is created. UpdateSession.isLoading
        // reports this flag.
        loading = true;
        request.installListener();
        return request;
    }

    UpdateManager setView(UpdateViewLauncher view) {
        this.view = view;
        return this;
    }
}
