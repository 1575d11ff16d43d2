/*
 * Realm entity that holds one search history tag. The plain getter and setter and the realmGet$tag
 * and realmSet$tag interface methods all read or write the same field. Since only a no-arg
 * constructor exists, the tag is set after creation.
 */
package app.storage.entity;

import io.realm.RealmObject;
import io.realm.TBSearchHistoryRealmProxyInterface;

/**
 * 搜索历史实体
 */
public class SearchHistory extends RealmObject implements TBSearchHistoryRealmProxyInterface {

    private String tag;                                                                         // 标签

    public SearchHistory() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public void realmSet$tag(String value) {
        this.tag = value;
    }
}
