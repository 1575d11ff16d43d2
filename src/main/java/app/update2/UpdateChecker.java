/*
 * Runs the library's beta update request only outside the online environment; when EnvSelector
 * reports online it returns without doing anything.
 */
package app.update2;

import androidx.fragment.app.FragmentActivity;

import com.calmebex.update.UpdateManagers;

import envconfig.EnvSelector;

public class UpdateChecker {
    private FragmentActivity activity;

    public UpdateChecker(FragmentActivity activity) {
        this.activity = activity;
    }

    public void checkUpdate() {
        if (EnvSelector.INSTANCE.isOnline()) {
            return;
        }
        UpdateManagers.create(activity).betaRequest().execute();
    }
}
