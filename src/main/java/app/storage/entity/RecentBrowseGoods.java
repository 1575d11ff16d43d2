/*
 * Realm-stored record that one user browsed one goods item at a given time. The no-arg constructor
 * lets Realm create instances, and the three-argument one fills every field at once.
 */
package app.storage.entity;

import io.realm.RealmObject;

public class RecentBrowseGoods extends RealmObject {
    private String goodsId;
    //浏览时间
    private long timeStamp;
    //用户id
    private String userId;

    public RecentBrowseGoods() {
    }

    public RecentBrowseGoods(String goodsId, long timeStamp, String userId) {
        this.goodsId = goodsId;
        this.timeStamp = timeStamp;
        this.userId = userId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
