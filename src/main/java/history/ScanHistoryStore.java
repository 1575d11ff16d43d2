/*
 * Keeps a short list of scan results in Realm and turns stored ScanHistory records into
 * ScanHistoryModel objects for display. saveRecord and moveToFront both read the stored records
 * and copy at most the first 10 into new unmanaged objects in the wanted order. They then delete
 * every stored record and write the copies back, all in one transaction, treating findAll order as
 * newest first. Records are matched by comparing the toString text of their models.
 */
package history;

import com.fn.b2b.main.scan.bean.RichScanBean;
import com.fn.b2b.main.scan.bean.RichScanSubBean;
import com.fn.b2b.main.scan.bean.ScanHistoryModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import com.fn.lib.core.realm.RealmUtil;
import app.storage.entity.ScanHistory;
import lib.core.utils.StringUtils;

public class ScanHistoryStore {

    private static ScanHistoryStore instance;

    public static ScanHistoryModel toHistoryModel(ScanHistory scan) {
        if (scan != null) {
            return new ScanHistoryModel(scan.getUrl(), scan.getType(),
                    scan.getImageUrl(), scan.getGoodsTiTle(), scan.getGoodsContent());
        }
        return null;
    }

    /**
     * Returns type 1 when the sub data has content, keeping the image, name and content. Returns
     * type 2 when there is only a name, with empty image and content. Returns null when both are
     * empty or the bean is null.
     */
    public static ScanHistory toScanRecord(RichScanBean scanBean) {
        if (scanBean != null) {
            RichScanSubBean item = scanBean.getSubData();
            if (!StringUtils.isEmpty(item.getContent())) {
                return new ScanHistory(scanBean.getResult(), 1,
                        item.getImg(), item.getName(), item.getContent());
            } else if (!StringUtils.isEmpty(item.getName())) {
                return new ScanHistory(scanBean.getResult(), 2,
                        "", item.getName(), "");
            }
        }
        return null;
    }

    public static ScanHistoryStore getInstance() {
        if (instance == null) {
            instance = new ScanHistoryStore();
        }
        return instance;
    }

    public void clearAll() {
        RealmUtil.getInstance().clear(ScanHistory.class);
    }

    public void saveRecord(ScanHistory scan) {
        if (scan == null) {
            return;
        }
        Realm realm = null;
        try {
            realm = RealmUtil.getInstance().newRealm();
            realm.beginTransaction();
            RealmResults<ScanHistory> result = realm.where(ScanHistory.class).findAll();
            List<ScanHistory> temp = new ArrayList<>(10);

            // Only the first 10 stored records are examined. Any stored record equal to the new
            // scan is skipped, so the scan is not listed twice.
            for (int i = 0, len = Math.min(result.size(), 10); i < len; i++) {
                ScanHistory record = result.get(i);
                ScanHistoryModel recordModel = toHistoryModel(record);
                ScanHistoryModel scanModel = toHistoryModel(scan);
                // 过滤相同记录
                if (StringUtils.isNull(recordModel) || StringUtils.isNull(scanModel) ||
                        app.common.StringUtils.equalsNullSafe(recordModel.toString(), scanModel.toString())) {
                    continue;
                }
                // Fresh copies are needed because the managed records are deleted below and could
                // not be written back afterwards.
                temp.add(new ScanHistory(record.getUrl(), record.getType(),
                        record.getImageUrl(), record.getGoodsTiTle(), record.getGoodsContent()));
            }
            // 限制记录最多10条
            if (temp.size() == 10) {
                temp.remove(temp.size() - 1);
            }
            temp.add(0, scan);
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

    public List<ScanHistoryModel> loadHistory() {
        Realm realm = null;
        try {
            realm = RealmUtil.getInstance().newRealm();
            RealmResults<ScanHistory> result = realm.where(ScanHistory.class).findAll();
            List<ScanHistoryModel> list = new ArrayList<>(result.size());

            for (ScanHistory record : result) {
                list.add(toHistoryModel(record));
            }
            return list;
        } catch (Exception ignore) {
            // No transaction is started in this method, so the check avoids cancelling one that
            // does not exist. A failure returns null, while an empty store gives an empty list.
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return null;
    }

    public void moveToFront(ScanHistoryModel model) {
        Realm realm = null;
        try {
            realm = RealmUtil.getInstance().newRealm();
            realm.beginTransaction();
            RealmResults<ScanHistory> results = realm.where(ScanHistory.class).findAll();
            List<ScanHistory> temp = new ArrayList<>(results.size());

            for (int i = 0, size = results.size(); i < size && i < 10; i++) {
                ScanHistory record = results.get(i);
                if (StringUtils.isNull(record)) {
                    continue;
                }
                ScanHistory mRecord = new ScanHistory(record.getUrl(), record.getType(), record.getImageUrl(),
                        record.getGoodsTiTle(), record.getGoodsContent());
                // 将对应记录移动到最前面
                if (app.common.StringUtils.equalsNullSafe(toHistoryModel(mRecord).toString(), model.toString())) {
                    temp.add(0, mRecord);
                } else {
                    temp.add(mRecord);
                }
            }

            results.deleteAllFromRealm();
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
}
