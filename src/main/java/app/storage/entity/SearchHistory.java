package app.storage.entity;

import io.realm.RealmObject;

/**
 * 搜索历史实体
 */
public class SearchHistory extends RealmObject {

    private String tag;                                                                         // 标签

    /**
     * Realm needs this no-argument constructor; tag is the only stored value.
     */
    public SearchHistory() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}
