/*
 * Stores a short scan history in Realm as TBScanHistory rows, capped at ten entries with the
 * newest first. insert and top each rebuild the whole table inside one transaction: they read the
 * rows, copy them into fresh unmanaged objects in the wanted order, delete the managed rows and
 * write the list back. Entries are compared by the toString of their ScanHistoryModel form. list
 * reads rows back as models, and the static converters map between RichScanModel, the table class
 * and ScanHistoryModel.
 */
package com.fn.b2b.storage.dao;

import com.fn.b2b.model.scan.RichScanModel;
import com.fn.b2b.model.scan.RichScanSubModel;
import com.fn.b2b.model.scan.ScanHistoryModel;
import com.fn.b2b.storage.table.TBScanHistory;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.realm.RealmUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class DBScanHistory {
    /**
     * Created lazily by getInstance and shared by every caller after that.
     */
    private static DBScanHistory INSTANCE;


    /**
     * Maximum rows kept; the loops in insert and top read at most this many existing rows.
     */
    private final int MAX_NUM = 10;

    public static DBScanHistory getInstance(){
        if (INSTANCE == null) {
            INSTANCE = new DBScanHistory();
        }

        return INSTANCE;
    }


    /**
     * A null entry is ignored. Errors are swallowed after rolling back, so callers get no signal
     * that the write failed.
     */
    public void insert(TBScanHistory historyNew) {
        if (historyNew == null) {
            return;
        }
        Realm realm = null;
        try {
            realm = RealmUtil.getInstance().newRealm();

            realm.beginTransaction();

            RealmResults<TBScanHistory> current = realm.where(TBScanHistory.class).findAll();

            List<TBScanHistory> historyList = new ArrayList<>();

           for(int i = 0; i < current.size() && i < MAX_NUM; i++) {

                TBScanHistory history = current.get(i);

               // Rows equal to the new entry are skipped, so a rescanned item moves to the front
               // instead of appearing twice.
               if(!StringUtils.equals(convertDBToModel(history).toString(), convertDBToModel(historyNew).toString())) {
                   // A copy is taken because the managed row becomes invalid once
                   // deleteAllFromRealm runs below.
                   historyList.add(new TBScanHistory(history.getUrl(), history.getType(),
                           history.getImageUrl(), history.getGoodsTiTle(), history.getGoodsContent()));
               }
           }

            // Example: ten stored rows, none equal to the new one, gives ten kept; the last is
            // dropped and the new entry added, leaving ten. If one row was equal, nine are kept
            // and the result is again ten.
            if (historyList.size() == MAX_NUM) {
                historyList.remove(historyList.size() - 1);
            }

            historyList.add(0, historyNew);

            current.deleteAllFromRealm();

            realm.copyToRealm(historyList);

            realm.commitTransaction();
        } catch (Throwable e) {
            // Rolling back leaves the previous rows in place; the exception is not rethrown.
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }


    /**
     * Returns rows as models in findAll order, or null if reading fails. The models are built with
     * new, so they stay usable after the realm closes.
     */
    public List<ScanHistoryModel> list() {
        Realm realm = null;
        try {
            realm = RealmUtil.getInstance().newRealm();

            RealmResults<TBScanHistory> current = realm.where(TBScanHistory.class).findAll();
            List<ScanHistoryModel> historyList = new ArrayList<>();
            for (TBScanHistory tbScanHistory : current) {
                historyList.add(convertDBToModel(tbScanHistory));
            }
            return historyList;
        } catch (Throwable e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Moves the entry matching model to the front and keeps the rest in order. Each match is
     * inserted at index 0, so with several matches the last one read ends up first. model must be
     * non-null because its toString is called; otherwise the exception is caught and the
     * transaction rolled back.
     */
    public void top(ScanHistoryModel model) {
        Realm realm = null;
        try {
            realm = RealmUtil.getInstance().newRealm();

            realm.beginTransaction();

            RealmResults<TBScanHistory> current = realm.where(TBScanHistory.class).findAll();

            List<TBScanHistory> historyList = new ArrayList<>();

           for(int i = 0; i < current.size() && i < MAX_NUM; i++) {

                TBScanHistory history = current.get(i);
               TBScanHistory historyNew = new TBScanHistory(history.getUrl(), history.getType(),
                       history.getImageUrl(), history.getGoodsTiTle(), history.getGoodsContent());
               if (StringUtils.equals(convertDBToModel(historyNew).toString(), model.toString())) {
                   historyList.add(0, historyNew);
               } else {
                   historyList.add(historyNew);
               }
           }

            current.deleteAllFromRealm();

            realm.copyToRealm(historyList);

            realm.commitTransaction();

        } catch (Throwable e) {
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    public void clearAll() {
        RealmUtil.getInstance().deleteAll(TBScanHistory.class);
    }


    /**
     * Type 1 when the sub data has non-blank content, carrying image, name and content. Type 2
     * when only the name is non-blank, with empty image and content. Otherwise null. A non-null
     * model must carry non-null sub data.
     */
    public static TBScanHistory convertRichScanToDB(RichScanModel model) {

        if (model != null) {

            RichScanSubModel subData = model.getSubData();

            if (StringUtils.isNotBlank(subData.getContent())) {
                return new TBScanHistory(model.getResult(), 1, subData.getImg(), subData.getName(),
                        subData.getContent());
            }else if (StringUtils.isNotBlank(subData.getName())) {
                return new TBScanHistory(model.getResult(), 2, "", subData.getName(), "");
            }
        }
        return null;
    }
    /**
     * Field-for-field copy; null in gives null out.
     */
    public static TBScanHistory convertModelToDB(ScanHistoryModel model) {
        return model == null ? null : new TBScanHistory(model.getUrl(), model.getType(), model.getImageUrl(),
                model.getGoodsTiTle(), model.getGoodsContent());
    }

    public static ScanHistoryModel convertDBToModel(TBScanHistory db) {
        return db == null ? null : new ScanHistoryModel(db.getUrl(), db.getType(), db.getImageUrl(),
                db.getGoodsTiTle(), db.getGoodsContent());
    }


}
