/*
 * Stand-in for Realm Java (io.realm, realm-android-library). Realm's Android library runs on its
 * native core, which the JVM host (Robolectric) can't load, so this stand-in keeps only the members
 * the app calls; it really stores and queries the objects (see Realm).
 */
package io.realm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The objects of one Realm file, shared by every Realm instance opened on it. They are kept in
 * memory and written to the file (JSON, encrypted when the configuration has a key) on each commit.
 * One write transaction at a time; a cancelled transaction puts back the objects and their values
 * as they were when it began.
 */
final class RealmStore {

    /**
     * Each file's store is kept for the whole process and never dropped when its instances close,
     * unlike Realm, which releases a file once its last instance is closed.
     */
    private static final Map<String, RealmStore> OPEN = new HashMap<>();

    final RealmConfiguration config;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    /** the objects and their values when the current write transaction began */
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;

    private RealmStore(RealmConfiguration config) {
        this.config = config;
    }

    /**
     * The store of the configuration's file, read from disk on first use.
     */
    static synchronized RealmStore open(RealmConfiguration config) {
        String key = config.file.getAbsolutePath();
        // Only the encryption key and schema version are compared here, while Realm refuses any
        // differing configuration for a path that is already open.
        RealmStore store = OPEN.get(key);
        if (store == null) {
            store = new RealmStore(config);
            store.load();
            OPEN.put(key, store);
        } else if (!Arrays.equals(store.config.encryptionKey, config.encryptionKey)
                || store.config.schemaVersion != config.schemaVersion) {
            throw new IllegalArgumentException("Realm at path '" + key + "' already opened with different configuration");
        }
        return store;
    }

    // ---- transactions

    void begin() {
        writeLock.lock();
        savedTables = new LinkedHashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject object : table.getValue()) {
                savedValues.put(object, readValues(object));
            }
        }
    }

    void commit() {
        checkInTransaction();
        try {
            save();
        } finally {
            endTransaction();
        }
    }

    void cancel() {
        checkInTransaction();
        for (Map.Entry<RealmObject, Object[]> saved : savedValues.entrySet()) {
            writeValues(saved.getKey(), saved.getValue());
            saved.getKey().store = this;
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                if (!savedValues.containsKey(object)) {
                    object.store = null;
                }
            }
        }
        tables.clear();
        tables.putAll(savedTables);
        endTransaction();
    }

    private void endTransaction() {
        savedTables = null;
        savedValues = null;
        writeLock.unlock();
    }

    boolean inTransaction() {
        // Realm instances are confined to the thread that opened them and throw when used from
        // another thread; this stub shares one store across threads and never checks.
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void checkSchema(Class<?> cls) {
        if (!config.inSchema(cls)) {
            throw new IllegalArgumentException(cls.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    // ---- objects

    /**
     * The managed objects of a class, in the order they were added.
     */
    synchronized List<RealmObject> all(Class<?> cls) {
        checkSchema(cls);
        List<RealmObject> table = tables.get(cls);
        // The list is a copy taken now, so later changes do not show in query results, unlike
        // Realm's live RealmResults.
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    /**
     * Adds a managed copy of the object and gives it back.
     */
    synchronized <E extends RealmObject> E add(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkSchema(object.getClass());
        if (object.store == this) {
            return object;
        }
        @SuppressWarnings("unchecked")
        E copy = (E) newInstance(object.getClass());
        writeValues(copy, readValues(object));
        copy.store = this;
        tables.computeIfAbsent(object.getClass(), k -> new ArrayList<>()).add(copy);
        return copy;
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
        }
        // A removed object keeps its field values and can still be read here, whereas Realm
        // invalidates a deleted object so that reading it throws.
        object.store = null;
    }

    synchronized void removeAll(Class<?> cls) {
        checkInTransaction();
        checkSchema(cls);
        List<RealmObject> table = tables.remove(cls);
        if (table != null) {
            for (RealmObject object : table) {
                object.store = null;
            }
        }
    }

    synchronized void removeEverything() {
        checkInTransaction();
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.store = null;
            }
        }
        tables.clear();
    }

    /**
     * A persisted field's value, for queries and sorting.
     */
    static Object value(RealmObject object, String fieldName) {
        Field field = persistedFields(object.getClass()).get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + object.getClass().getSimpleName() + "'.");
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    /**
     * The model's own instance fields, neither static nor transient, by name.
     */
    private static synchronized Map<String, Field> persistedFields(Class<?> cls) {
        Map<String, Field> fields = FIELDS.get(cls);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.putIfAbsent(field.getName(), field);
                    }
                }
            }
            FIELDS.put(cls, fields);
        }
        return fields;
    }

    private static Object[] readValues(RealmObject object) {
        Map<String, Field> fields = persistedFields(object.getClass());
        Object[] values = new Object[fields.size()];
        int i = 0;
        try {
            for (Field field : fields.values()) {
                values[i++] = field.get(object);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void writeValues(RealmObject object, Object[] values) {
        int i = 0;
        try {
            for (Field field : persistedFields(object.getClass()).values()) {
                field.set(object, values[i++]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> cls) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + cls.getName() + " must have a public constructor with no arguments", e);
        }
    }

    // ---- the file

    private void load() {
        File file = config.file;
        if (!file.exists()) {
            return;
        }
        JSONObject content;
        try {
            content = JSON.parseObject(new String(decrypt(Files.readAllBytes(file.toPath())), StandardCharsets.UTF_8));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Unable to open a realm at path '" + file + "'", e);
        }
        long version = content.getLongValue("version");
        // Only a schema-version difference leads to deletion or migration here. Realm also needs a
        // migration when the class layout changes at the same version, and it throws
        // RealmMigrationNeededException rather than IllegalStateException.
        if (version != config.schemaVersion) {
            if (config.deleteRealmIfMigrationNeeded) {
                if (!file.delete()) {
                    throw new IllegalStateException("Could not delete the Realm file '" + file + "'");
                }
                return;
            }
            if (config.migration == null) {
                throw new IllegalStateException("Migration is required due to the following errors:\n- Schema version "
                        + version + " on disk differs from " + config.schemaVersion + ".");
            }
            config.migration.migrate(new DynamicRealm(this), version, config.schemaVersion);
        }
        JSONObject stored = content.getJSONObject("tables");
        for (String className : stored.keySet()) {
            Class<?> cls;
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!config.inSchema(cls)) {
                continue;
            }
            List<RealmObject> table = new ArrayList<>();
            JSONArray rows = stored.getJSONArray(className);
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                RealmObject object = newInstance(cls);
                try {
                    for (Field field : persistedFields(cls).values()) {
                        if (row.containsKey(field.getName())) {
                            field.set(object, TypeUtils.cast(row.get(field.getName()), field.getGenericType(), ParserConfig.getGlobalInstance()));
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                object.store = this;
                table.add(object);
            }
            tables.put(cls, table);
        }
    }

    private void save() {
        JSONObject stored = new JSONObject(true);
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            JSONArray rows = new JSONArray();
            for (RealmObject object : table.getValue()) {
                JSONObject row = new JSONObject(true);
                Object[] values = readValues(object);
                int i = 0;
                for (String name : persistedFields(object.getClass()).keySet()) {
                    row.put(name, values[i++]);
                }
                rows.add(row);
            }
            stored.put(table.getKey().getName(), rows);
        }
        JSONObject content = new JSONObject(true);
        content.put("version", config.schemaVersion);
        content.put("tables", stored);
        File file = config.file;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Could not create the directory " + dir);
            }
            File temp = new File(file.getPath() + ".tmp");
            // The file holds JSON (AES-encrypted when there is a key), not Realm's own file
            // format, so files written by real Realm cannot be opened by this stub.
            Files.write(temp.toPath(), encrypt(content.toJSONString().getBytes(StandardCharsets.UTF_8)));
            Files.move(temp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Unable to write the realm at path '" + file + "'", e);
        }
    }

    /**
     * AES-256-CTR with the key's first 32 bytes, then an HMAC-SHA256 (key's last 32 bytes) over the
     * IV and the cipher text.
     */
    private byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        byte[] key = config.encryptionKey;
        if (key == null) {
            return plain;
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = new byte[16 + body.length + 32];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        System.arraycopy(mac(key, out, 16 + body.length), 0, out, 16 + body.length, 32);
        return out;
    }

    private byte[] decrypt(byte[] data) throws GeneralSecurityException {
        byte[] key = config.encryptionKey;
        if (key == null) {
            return data;
        }
        if (data.length < 48 || !MessageDigest.isEqual(mac(key, data, data.length - 32),
                Arrays.copyOfRange(data, data.length - 32, data.length))) {
            throw new GeneralSecurityException("Realm file decryption failed: wrong key or not an encrypted Realm file");
        }
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 48);
    }

    private static byte[] mac(byte[] key, byte[] data, int length) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, 32, 32, "HmacSHA256"));
        mac.update(data, 0, length);
        return mac.doFinal();
    }
}
