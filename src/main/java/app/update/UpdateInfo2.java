/*
 * Holds update details set once at construction: a SHA-256 value, a source URL and a strategy
 * string, with getters that return the same public final fields.
 */
package app.update;

public class UpdateInfo2 {

    public final String updateStrategy;

    public final String sha256;

    public final String sourceUrl;

    public UpdateInfo2(String sha256, String sourceUrl, String updateStrategy) {
        this.sha256 = sha256;
        this.sourceUrl = sourceUrl;
        this.updateStrategy = updateStrategy;
    }

    public String getSha256() {
        return sha256;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUpdateStrategy() {
        return updateStrategy;
    }

    /**
     * The strategy code strings "0", "1" and "2" that updateStrategy can be compared against.
     */
    public static class UpdateStrategyCodes {
        public static String strategyCodeZero = "0";
        public static String strategyCodeOne = "1";
        public static String strategyCodeTwo = "2";
    }

    @Override
    public String toString() {
        // The text includes all three fields, so it can be logged directly.
        return "updateStrategy: " + updateStrategy + " sha256:" + sha256 + " sourceUrl:" + sourceUrl;
    }

}
