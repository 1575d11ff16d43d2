/*
 * Process-wide holder of one Realm configuration, built by init and read by every helper that
 * opens a Realm. Each write helper opens a fresh Realm from that configuration, runs one
 * transaction, cancels it on any Throwable and closes the Realm in finally, so no instance
 * outlives the call. Failures are printed, not thrown, so callers cannot tell a failed write from
 * a successful one. The helpers depend on init having set mRealmConfig first.
 */
package com.fn.lib.core.realm;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObject;
import io.realm.RealmResults;

public class RealmUtil {

    /**
     * init always overwrites this value before building the configuration.
     */
    private String mRealmName = "EX_REALM_MAIN";
    private String mKey;
    private Context mContext;
    private long mVersion;

    private RealmConfiguration mRealmConfig;

    /**
     * Holder idiom: the instance is created when getInstance first touches RealmHolder, and JVM
     * class initialization ensures it is created once.
     */
    private static class RealmHolder{
        private static final RealmUtil mgr = new RealmUtil();
    }

    /**
     * 获取单例
     * @return RealmUtil
     */
    public static RealmUtil getInstance(){
        return RealmHolder.mgr;
    }

    /**
     * 在 Application 中初始化
     * @param context Context
     * @param key 密钥
     * @param version 版本
     * @param realmMigration 迁移，为 null 时需要迁移则删除数据库
     * @param baseModule 模块 ：xxxModule
     * @param additionalModules 模块 ：xxxModule
     */
    public void init(Context context, String key, long version, RealmMigration realmMigration, Object baseModule, Object...additionalModules){
        mContext = context;
        mKey = key;
        mVersion = version;
        // For a package "com.example.app" this yields "FN_REALM_COM_EXAMPLE_APP.realm"; an empty
        // package name gives "FN_REALM_.realm".
        mRealmName = "FN_REALM_"+getPackageName(mContext).toUpperCase() + ".realm";
        try{
            Realm.init(mContext);
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.name(mRealmName);
            builder.schemaVersion(mVersion);
            // Additional modules are applied only alongside a non-null base module; with a null
            // base module no modules call is made and the builder keeps its default.
            if (baseModule != null && additionalModules != null && additionalModules.length>0){
                builder.modules(baseModule, additionalModules);
            }else if (baseModule != null){
                builder.modules(baseModule);
            }
            // With no migration, any schema version change deletes the existing database file
            // instead of migrating it.
            if(realmMigration == null) {
                builder.deleteRealmIfMigrationNeeded();
            } else
                builder.migration(realmMigration);
            // mKey.getBytes() uses the platform default charset and must produce the 64 bytes
            // Realm requires for an encryption key.
            if(mKey != null && mKey.length() >0)
                builder.encryptionKey(mKey.getBytes());
            mRealmConfig = builder.build();
            Realm.setDefaultConfiguration(mRealmConfig);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 新建Realm
     * @return Realm
     */
    public Realm newRealm(){
        // Opens a new instance on every call; the caller owns it and must close it, as the helpers
        // below do in finally.
        return Realm.getInstance(mRealmConfig);
    }


    /**
     * 插入 RealmObject
     * @param obj 实体类 implement RealmObject
     * @param <E>
     * @return 始终为 null
     */
    public<E extends RealmObject> E insert(E obj){
        Realm realm = null;
        try {
            realm = this.newRealm();
            realm.beginTransaction();
            // Copies obj into the Realm; the managed copy is discarded, which is why null is
            // returned. A duplicate primary key throws, and the transaction is cancelled below.
            realm.copyToRealm(obj);
            realm.commitTransaction();
        } catch (Throwable e) {
            e.printStackTrace();
            // realm is non-null only if newRealm succeeded, so a failed open skips cancel and
            // close.
            if (realm != null)
                realm.cancelTransaction();
        } finally {
            if (realm != null)
                realm.close();
        }
        return null;
    }

    /**
     * 清空数据
     * @param cls 实体类 implement RealmObject
     * @param <E>
     * @return
     */
    public<E extends RealmObject> RealmResults<E> deleteAll(Class<E> cls){
        RealmResults<E> realmResults = null;
        Realm realm = null;
        try {
            realm = this.newRealm();
            realm.beginTransaction();
            // deleteAll clears every class in the schema, not only cls; cls only fixes the type of
            // the returned results, which stay null.
            realm.deleteAll();
            realm.commitTransaction();
        } catch (Throwable e) {
            e.printStackTrace();
            if (realm != null)
                realm.cancelTransaction();
        } finally {
            if (realm != null)
                realm.close();
        }
        return realmResults;
    }

    /**
     * 保存或更新
     * @param obj 实体类 implement RealmObject
     * @param <E>
     * @return 始终为 null
     */
    public<E extends RealmObject> E update(E obj){
        Realm realm = null;
        try {
            realm = this.newRealm();
            realm.beginTransaction();
            // Inserts or replaces by primary key; Realm requires the class to declare one for this
            // call.
            realm.copyToRealmOrUpdate(obj);
            realm.commitTransaction();
        } catch (Throwable e) {
            e.printStackTrace();
            if (realm != null)
                realm.cancelTransaction();
        } finally {
            if (realm != null)
                realm.close();
        }
        return null;
    }

    /**
     * 清空多个表数据
     * @param cls 实体类 implement RealmObject
     */
    public void clear(Class<? extends RealmObject>... cls){
        // A null or empty argument returns before any Realm is opened.
        if(cls == null || cls.length == 0) return;
        Realm realm = null;
        try {
            realm = newRealm();
            int len = cls.length;
            realm.beginTransaction();
            // All classes are cleared in one transaction, so if any delete fails, none of the
            // deletions are committed.
            for (int i = 0; i < len; i++) {
                realm.delete(cls[i]);
            }
            realm.commitTransaction();
        } catch (Throwable e) {
            e.printStackTrace();
            if (realm != null)
                realm.cancelTransaction();
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * 获取包名，其中 "." 替换为 "_"
     * @param context
     * @return
     */
    private String getPackageName(Context context){
        // Stays "" if reading the package name throws or returns null or empty.
        String packageName = "";
        try {
            String pn = context.getPackageName();
            packageName = dealEmpty(pn).replaceAll("\\.", "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    private String dealEmpty(String str) {
        String dst;
        // Normalises null and empty input to "", so the caller can call replaceAll without a null
        // check.
        if (str == null || str.length() ==0) {
            dst = "";
        } else {
            dst = str;
        }
        return dst;
    }
}
