/*
 * Lazily creates one ShareManager through a holder class. Its client gets whatever app id setAppId
 * stored before the first getInstance call, so later setAppId calls do not change it.
 */
package share.wx;

public class ShareManager {

    private static String pendingAppId;
    private ShareClient client;

    private static class InstanceHolder {
        private static ShareManager instance = new ShareManager();
    }

    private void createClient(String appId) {
        client = new ShareClient.Builder().setAppId(appId).build();
    }

    public static ShareManager getInstance() {
        return InstanceHolder.instance;
    }

    public static void setAppId(String appId) {
        pendingAppId = appId;
    }

    private ShareManager() {
        createClient(pendingAppId);
    }

    public ShareClient getClient() {
        return client;
    }
}
