/*
 * Declares get/set accessor pairs, named realmGet$ and realmSet$, for a scan-history record's
 * goods title, goods content, image URL, URL and int type.
 */
package io.realm;

public interface TBScanHistoryRealmProxyInterface {
    public String realmGet$goodsTiTle();
    public void realmSet$goodsTiTle(String value);
    public String realmGet$goodsContent();
    public void realmSet$goodsContent(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
}
