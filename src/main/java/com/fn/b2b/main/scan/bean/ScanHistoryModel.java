package com.fn.b2b.main.scan.bean;

/**
 * One scan history record as a plain copy of the stored ScanHistory. Type 1 is scanned goods
 * (picture, name and code), type 2 another code (name only). toString carries every field, so two
 * records with equal toString are the same scan.
 */
public class ScanHistoryModel {

    private final String url;
    private final int type;
    private final String imageUrl;
    private final String goodsTiTle;
    private final String goodsContent;

    public ScanHistoryModel(String url, int type, String imageUrl, String goodsTiTle, String goodsContent) {
        this.url = url;
        this.type = type;
        this.imageUrl = imageUrl;
        this.goodsTiTle = goodsTiTle;
        this.goodsContent = goodsContent;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGoodsTiTle() {
        return goodsTiTle;
    }

    public String getGoodsContent() {
        return goodsContent;
    }

    @Override
    public String toString() {
        return "ScanHistoryModel{" +
                "url='" + url + '\'' +
                ", type=" + type +
                ", imageUrl='" + imageUrl + '\'' +
                ", goodsTiTle='" + goodsTiTle + '\'' +
                ", goodsContent='" + goodsContent + '\'' +
                '}';
    }
}
