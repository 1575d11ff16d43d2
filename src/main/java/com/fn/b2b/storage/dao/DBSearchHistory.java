/*
 * Keeps search tags in Realm as TBSearchHistory rows, newest first and with no duplicates. insert
 * rebuilds the whole table in one transaction, dropping any existing row with the same tag and
 * putting the new tag at the front. list reads the tags back in findAll order, and clearAll
 * empties the table. Unlike the scan history, no size limit is applied.
 */
package com.fn.b2b.storage.dao;

import com.fn.b2b.storage.table.TBSearchHistory;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.realm.RealmUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class DBSearchHistory {
    private static DBSearchHistory INSTANCE;

    public static DBSearchHistory getInstance(){
        if (INSTANCE == null) {
            INSTANCE = new DBSearchHistory();
        }

        return INSTANCE;
    }


    public void insert(String tag) {
        // Null or blank tags are ignored without opening a realm.
        if(StringUtils.isNotBlank(tag)) {
            Realm realm = null;
            try {
                realm = RealmUtil.getInstance().newRealm();

                realm.beginTransaction();

                RealmResults<TBSearchHistory> current = realm.where(TBSearchHistory.class).findAll();

                List<TBSearchHistory> historyList = new ArrayList<>();

                // Rows are copied into new unmanaged objects because the managed rows become
                // invalid once they are deleted below.
                for (TBSearchHistory history : current) {
                    if (!StringUtils.equals(history.getTag(), tag)) {
                        TBSearchHistory model = new TBSearchHistory();
                        model.setTag(history.getTag());
                        historyList.add(model);
                    }

                }

                TBSearchHistory model = new TBSearchHistory();
                model.setTag(tag);
                // Example: stored [a, b, c], and inserting b gives [b, a, c].
                historyList.add(0, model);

                current.deleteAllFromRealm();

                realm.copyToRealm(historyList);

                realm.commitTransaction();
            } catch (Throwable e) {
                // Rolling back keeps the old rows; the error is not reported to the caller.
                if (realm != null) {
                    realm.cancelTransaction();
                }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }
    }


    /**
     * Never returns null. On any error, the tags read so far, possibly none, are returned.
     */
    public List<String> list() {
        List<String> list = new ArrayList<>();

        Realm realm = null;
        try {
            realm = RealmUtil.getInstance().newRealm();

            RealmResults<TBSearchHistory> current = realm.where(TBSearchHistory.class).findAll();
            if (current != null && current.size() > 0) {
                for (TBSearchHistory db : current) {
                    list.add(db.getTag());
                }
            }
        } catch (Throwable e) {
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

    public void clearAll() {
        RealmUtil.getInstance().deleteAll(TBSearchHistory.class);
    }

}
