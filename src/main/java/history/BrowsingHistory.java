/*
 * Keeps each logged-in user's recently viewed goods ids in Realm. Records are keyed by the user id
 * that UidConverter derives from the current user's store_uid. Every method returns early when no
 * user or store_uid is available, opens its own Realm, works inside a transaction and closes the
 * Realm in finally. The single instance is created on the first getInstance call.
 */
package history;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import app.request.UserSession;
import com.fn.lib.core.realm.RealmUtil;
import app.storage.entity.RecentBrowseGoods;
import app.util.UidConverter;
import lib.core.utils.StringUtils;

/**
 * 用户浏览历史
 *
 */
public class BrowsingHistory {

    private static BrowsingHistory instance;

    public static BrowsingHistory getInstance() {
        if (instance == null) {
            instance = new BrowsingHistory();
        }
        return instance;
    }

    /**
     * 移除浏览记录
     *
     * @param goodsId 商品编号
     */
    public boolean removeGoods(String goodsId) {
        // Returns false when there is no user, goods id or store_uid, or when the delete fails.
        // Otherwise it returns true, even when no record matched.
        if (StringUtils.isNull(UserSession.getInstance().getCurrentUser())) {
            return false;
        }
        String storeUid = UserSession.getInstance().getCurrentUser().store_uid;
        if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(storeUid)) {
            return false;
        }
        // Records are stored under the converted id, so all three methods must use the same
        // conversion.
        String userId = UidConverter.convert(storeUid);
        Realm realm = RealmUtil.getInstance().newRealm();
        realm.beginTransaction();
        try {
            RealmResults<RecentBrowseGoods> result = realm.where(RecentBrowseGoods.class)
                    .equalTo("userId", userId).and().equalTo("goodsId", goodsId)
                    .findAll();
            if (result.size() != 0) {
                result.deleteAllFromRealm();
            }
            realm.commitTransaction();
        } catch (Exception e) {
            realm.cancelTransaction();
            return false;
        } finally {
            realm.close();
        }
        return true;
    }

    /**
     * 获取商品浏览id
     *
     * @return 返回未登录或者uid错误为null
     */
    public ArrayList<String> getGoodsIds() {
        if (StringUtils.isNull(UserSession.getInstance().getCurrentUser())) {
            return null;
        }
        String storeUid = UserSession.getInstance().getCurrentUser().store_uid;
        if (StringUtils.isEmpty(storeUid)) {
            return null;
        }
        String userId = UidConverter.convert(storeUid);
        Realm realm = RealmUtil.getInstance().newRealm();
        realm.beginTransaction();
        try {
            RealmResults<RecentBrowseGoods> results = realm.where(RecentBrowseGoods.class)
                    .equalTo("userId", userId).findAll();
            // sort returns a new sorted result rather than reordering in place, so the result is
            // reassigned. The ids come out newest first.
            results = results.sort("timeStamp", Sort.DESCENDING);
            ArrayList<String> goodsIds = new ArrayList<>(results.size());
            for (RecentBrowseGoods bGoods : results) {
                goodsIds.add(bGoods.getGoodsId());
            }
            // Nothing was changed, so the read-only transaction is cancelled instead of committed.
            // If an exception is thrown, the method returns null below.
            realm.cancelTransaction();
            return goodsIds;
        } catch (Exception e) {
            realm.cancelTransaction();
        } finally {
            realm.close();
        }
        return null;
    }

    /**
     * 添加商品浏览
     *
     * @param goodsId 已查看的商品
     */
    public void addGoods(String goodsId) {
        if (StringUtils.isEmpty(goodsId) || StringUtils.isNull(UserSession.getInstance().getCurrentUser())) {
            return;
        }
        String storeUid = UserSession.getInstance().getCurrentUser().store_uid;
        if (StringUtils.isEmpty(storeUid)) {
            return;
        }
        String userId = UidConverter.convert(storeUid);
        Realm realm = RealmUtil.getInstance().newRealm();
        realm.beginTransaction();
        try {
            //已存在则更新浏览时间
            RealmResults<RecentBrowseGoods> results = realm.where(RecentBrowseGoods.class)
                    .equalTo("userId", userId).findAll();
            results = results.sort("timeStamp", Sort.DESCENDING);
            for (RecentBrowseGoods bGoods : results) {
                // A goods id that is already present only gets a fresh timestamp. The early return
                // commits first, and finally still closes the Realm.
                if (bGoods.getGoodsId().equals(goodsId)) {
                    bGoods.setTimeStamp(System.currentTimeMillis());
                    realm.commitTransaction();
                    return;
                }
            }
            //超出条目删除最早一条
            if (results.size() == 50) {
                RecentBrowseGoods bGoods = results.get(results.size() - 1);
                if (bGoods != null) {
                    bGoods.deleteFromRealm();
                }
            }
            //添加记录
            realm.insert(new RecentBrowseGoods(goodsId, System.currentTimeMillis(), userId));
            realm.commitTransaction();
        } catch (Exception e) {
            // Any failure rolls back the transaction and leaves the history unchanged.
            realm.cancelTransaction();
        } finally {
            realm.close();
        }
    }
}
