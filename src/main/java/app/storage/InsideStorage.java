/*
 * Singleton storage facade whose operations come from the registry entry "insideOperate", looked
 * up again on every getOperate call; the private constructor leaves getInstance as the only
 * source.
 */
package app.storage;

import app.setup.OperateRegistry;
import storage.StorageFacade;
import storage.StorageOperate;

public class InsideStorage extends StorageFacade {

    public static final InsideStorage getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final InsideStorage instance = new InsideStorage();
    }

    private InsideStorage() {//private
    }

    @Override
    public StorageOperate getOperate() {
        return OperateRegistry.getOperate("insideOperate");
    }
}
