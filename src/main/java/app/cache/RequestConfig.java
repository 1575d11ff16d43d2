/*
 * Holds request settings as public mutable fields with defaults and gives them value-based
 * equality. equals and hashCode cover the same ten fields, including the deprecated ones and the
 * contents of the tag array, so two configs with matching settings behave as one key in a hash map
 * or set.
 */
package app.cache;

import java.util.Arrays;
import java.util.Objects;

/**
 * RequestConfig holds request settings; two configs are equal when all their
 * settings match.
 */
public class RequestConfig {

    public long connectTimeout = 10;
    public long readTimeout = 10;
    public long writeTimeout = 10;
    public int maxIdleConnections = 10;

    public int keepAliveSeconds = 45;

    public boolean enabled;
    public String[] tagList;
    public boolean allowStale = false;

    @Deprecated
    public String legacyName;
    @Deprecated
    public boolean verifyChecksum = true;


    /**
     * Compare two configs by their setting values.
     * @param object other config
     * @return true when configs match
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = false;

        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // RequestConfig even when every field matches.
        if (object != null && this.getClass() == object.getClass()) {
            RequestConfig other = (RequestConfig) object;
            // Tag arrays compare element by element, so two distinct arrays holding the same
            // strings in the same order match, and null matches only null.
            equal = connectTimeout == other.connectTimeout
                    && readTimeout == other.readTimeout
                    && writeTimeout == other.writeTimeout
                    && maxIdleConnections == other.maxIdleConnections
                    && keepAliveSeconds == other.keepAliveSeconds
                    && enabled == other.enabled
                    && allowStale == other.allowStale
                    && verifyChecksum == other.verifyChecksum
                    && Objects.equals(legacyName, other.legacyName)
                    && Arrays.equals(tagList, other.tagList);
        }

        return equal;
    }

    /**
     * Compute a hashcode over all settings.
     * @return hashcode for equality checks
     */
    @Override
    public int hashCode() {
        // Starts from the Long hash of connectTimeout, which is 10 for the default of 10; the next
        // step then gives 10*31+10=320.
        int hash = ((Long) connectTimeout).hashCode();

        hash = (hash * 31) + ((Long) readTimeout).hashCode();
        hash = (hash * 31) + ((Long) writeTimeout).hashCode();
        hash = (hash * 31) + maxIdleConnections;
        hash = (hash * 31) + keepAliveSeconds;

        hash = (hash * 31) + ((Boolean) enabled).hashCode();
        hash = (hash * 31) + ((Boolean) allowStale).hashCode();
        hash = (hash * 31) + ((Boolean) verifyChecksum).hashCode();

        // A null legacyName or tagList is skipped rather than mixed in. This agrees with equals,
        // because configs that are equal have null in the same fields.
        if (legacyName != null) {
            hash = (hash * 31) + legacyName.hashCode();
        }

        if (tagList != null) {
            hash = (hash * 31) + Arrays.hashCode(tagList);
        }

        return hash;
    }
}
