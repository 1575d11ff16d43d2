/*
 * Keeps a lazily built static map of StorageOperate objects keyed by name. The map is seeded with
 * three named operates, and any other key is created through ConfigurableOperateCreator on its
 * first request.
 */
package app.setup;

import android.util.ArrayMap;

import operate.OperateNode;
import storage.ConfigurableOperateCreator;
import storage.OperateCreator;
import storage.StorageOperate;

public class OperateRegistry {

    private static ArrayMap<String, StorageOperate> operateMap;

    public static StorageOperate getOperate(String key) {
        if (operateMap == null) {
            initOperates();
        }
        StorageOperate storageOperate = operateMap.get(key); // get operate by key
        // A null creator result is cached too, but get still returns null for that key, so
        // creation is retried on every later call.
        if (storageOperate == null) {
            storageOperate = new ConfigurableOperateCreator().createOperate(key);

            operateMap.put(key, storageOperate);
        }
        return storageOperate;
    }

    public static void initOperates() {
        if (operateMap == null) {
            operateMap = new ArrayMap<>();
        }
        OperateNode[] operateNodes = {
                new OperateNode("externalOperate"),
                new OperateNode("insideOperate"),
                new OperateNode("sharedOperate")
        };
        OperateCreator creator = new ConfigurableOperateCreator();
        // The bound 3 matches the array length. Nodes whose operate is null are skipped, and
        // calling again overwrites only those three keys.
        for (int i = 0; i < 3; i++) {
            OperateNode node = operateNodes[i];
            StorageOperate operate = creator.createOperate(node.name); // pass name to creator
            if (operate != null) {
                operateMap.put(node.name, operate);   // key = name
            }
        }
    }
}
