package app.store;

import java.io.File;

import lib.core.utils.AppUtil;

/**
 * Like DefaultCacheStore, but the files live in the app's files folder, which the system does not
 * clear on its own.
 */
public class AltCacheStore extends DefaultCacheStore {

    private static final AltCacheStore instance = new AltCacheStore();

    public static AltCacheStore getInstance() {
        return instance;
    }

    private AltCacheStore() {
    }

    @Override
    protected File getDirectory() {
        return new File(AppUtil.getAppContext().getFilesDir(), "http_store");
    }
}
