/*
 * Template for creating storage operations: a subclass builds the instance, and createOperate then
 * runs initComponents on it before returning it.
 */
package storage;

public abstract class OperateCreator {

    public StorageOperate createOperate(String operateName) {
        StorageOperate StorageOperate = buildOperate(operateName);
        StorageOperate.initComponents();
        return StorageOperate;
    }

    protected abstract StorageOperate buildOperate(String operateName);


}
