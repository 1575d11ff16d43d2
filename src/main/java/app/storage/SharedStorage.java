/*
 * Singleton storage facade whose operations come from the registry entry "sharedOperate".
 * getInstance uses double-checked locking on the volatile field, so only one instance is built.
 * The constructor only logs the storage mode: legacy compatible below Android Q. On Q and later it
 * logs legacy or partitioned storage according to isExternalStorageLegacy.
 */
package app.storage;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.setup.OperateRegistry;
import storage.StorageFacade;
import storage.StorageOperate;

public class SharedStorage extends StorageFacade {

    private static volatile SharedStorage instance;

    public static SharedStorage getInstance() {
        if (instance == null) {
            synchronized (SharedStorage.class) {
                if (instance == null)
                    instance = new SharedStorage();
            }
        }
        return instance;
    }

    private static final String tag = "c";

    private SharedStorage() {// private
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.Q) {
            Log.e(tag, sdk + ":sdk means run in legacy compatible mode");
        } else {
            if (Environment.isExternalStorageLegacy()) {
                Log.e(tag, sdk + ":sdk means run in legacy compatible mode");
            } else {
                Log.e(tag, sdk + ":sdk means run with partitioned storage");
            }
        }
    }

    @Override
    public StorageOperate getOperate() {
        return OperateRegistry.getOperate("sharedOperate");
    }
}
