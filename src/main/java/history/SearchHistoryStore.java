/*
 * Keeps search keywords in Realm with the most recently saved one first. saveTag rebuilds the
 * whole list in one transaction: it copies every other keyword into new objects, puts the new
 * keyword in front, deletes all stored records and writes the list back. loadTags reads the tags
 * in stored order.
 */
package history;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import com.fn.lib.core.realm.RealmUtil;
import app.storage.entity.SearchHistory;
import lib.core.utils.StringUtils;

public class SearchHistoryStore {

    private static SearchHistoryStore instance;

    /**
     * Copies into fresh unmanaged objects because the managed ones are deleted afterwards. An
     * existing entry equal to keyword is left out, so that keyword appears only at the front.
     */
    private void copyExcept(String keyword, RealmResults<SearchHistory> result, List<SearchHistory> temp) {
        for (SearchHistory other : result) {
            if (!app.common.StringUtils.equalsNullSafe(other.getTag(), keyword)) {
                SearchHistory record = new SearchHistory();
                record.setTag(other.getTag());
                temp.add(record);
            }
        }
    }

    public static SearchHistoryStore getInstance() {
        if (instance == null) {
            instance = new SearchHistoryStore();
        }
        return instance;
    }

    public void clearAll() {
        RealmUtil.getInstance().clear(SearchHistory.class);
    }

    public void saveTag(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        Realm realm = null;
        try {
            realm = RealmUtil.getInstance().newRealm();
            realm.beginTransaction();
            RealmResults<SearchHistory> result = realm.where(SearchHistory.class).findAll();
            List<SearchHistory> temp = new ArrayList<>(10);
            // 过滤相同记录
            copyExcept(keyword, result, temp);
            // 添加顶置
            SearchHistory record = new SearchHistory();
            record.setTag(keyword);
            // For example, stored a, b, c followed by saving b gives b, a, c. The list is never
            // trimmed; 10 is only the initial capacity.
            temp.add(0, record);
            // 先删除再统一添加
            result.deleteAllFromRealm();
            realm.copyToRealm(temp);
            realm.commitTransaction();
        } catch (Exception ignore) {
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    public List<String> loadTags() {
        Realm realm = null;
        List<String> list = new ArrayList<>(10);
        try {
            realm = RealmUtil.getInstance().newRealm();
            RealmResults<SearchHistory> result = realm.where(SearchHistory.class).findAll();
            if (!StringUtils.isEmptyList(result)) {
                for (SearchHistory record : result) {
                    list.add(record.getTag());
                }
            }
        } catch (Exception ignore) {
            // No transaction is opened in this method. On failure, the list gathered so far is
            // returned, so the result is never null.
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return list;
    }
}
