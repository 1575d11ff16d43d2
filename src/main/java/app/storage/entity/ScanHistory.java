/*
 * Realm entity for one scan history entry: the scanned address, an int scan type, and the goods
 * image address, title and description. Besides plain getters and setters, it implements the
 * realmGet$ and realmSet$ accessors of TBScanHistoryRealmProxyInterface. Each of these reads or
 * writes the same field as the matching plain accessor, so both paths see the same value on this
 * object. The no-arg constructor lets Realm create instances.
 */
package app.storage.entity;

import io.realm.RealmObject;
import io.realm.TBScanHistoryRealmProxyInterface;

/**
 * 扫码历史实体
 */
public class ScanHistory extends RealmObject implements TBScanHistoryRealmProxyInterface {

    private String url;                                                                         // 地址
    private int type;                                                                           // 扫码类型
    private String imageUrl;                                                                    // 商品图片地址
    private String goodsTiTle;                                                                  // 商品标题
    private String goodsContent;                                                                // 商品描述

    public ScanHistory() {
    }

    /**
     * Sets all five fields at once; each argument is stored as given, without checks, so null
     * strings are kept as null.
     */
    public ScanHistory(String url, int type, String imageUrl, String goodsTiTle, String goodsContent) {
        this.url = url;
        this.type = type;
        this.imageUrl = imageUrl;
        this.goodsTiTle = goodsTiTle;
        this.goodsContent = goodsContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * goodsTiTle keeps this exact spelling in the field and in both accessor pairs, so any rename
     * has to change all of them together.
     */
    public String getGoodsTiTle() {
        return goodsTiTle;
    }

    public void setGoodsTiTle(String goodsTiTle) {
        this.goodsTiTle = goodsTiTle;
    }

    public String getGoodsContent() {
        return goodsContent;
    }

    public void setGoodsContent(String goodsContent) {
        this.goodsContent = goodsContent;
    }

    /**
     * This and the accessors below bypass the plain getters and touch the fields directly. Any
     * change made through either path is visible through the other.
     */
    @Override
    public String realmGet$goodsTiTle() {
        return goodsTiTle;
    }

    @Override
    public void realmSet$goodsTiTle(String value) {
        this.goodsTiTle = value;
    }

    @Override
    public String realmGet$goodsContent() {
        return goodsContent;
    }

    @Override
    public void realmSet$goodsContent(String value) {
        this.goodsContent = value;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public void realmSet$imageUrl(String value) {
        this.imageUrl = value;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String value) {
        this.url = value;
    }

    /**
     * The type is stored as a raw int in both accessor paths; nothing here limits it to particular
     * values.
     */
    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int value) {
        this.type = value;
    }
}
