/*
 * Declares the realmGet$/realmSet$ accessor pair for a search-history record's single tag string.
 */
package io.realm;

public interface TBSearchHistoryRealmProxyInterface {
    public String realmGet$tag();
    public void realmSet$tag(String value);
}
