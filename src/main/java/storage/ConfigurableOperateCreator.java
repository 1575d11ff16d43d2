/*
 * Maps a fixed operation name to the matching StorageOperate subclass, handing each one a new
 * OperateFactoryImpl as its component source; any other name yields null.
 */
package storage;

public class ConfigurableOperateCreator extends OperateCreator {
    @Override
    protected StorageOperate buildOperate(String operateName) {
        // A fresh factory is made per call, and its getters return new objects, so built operates
        // do not share component instances.
        OperateFactoryImpl factory = new OperateFactoryImpl();
        StorageOperate storageOperate;
        if (operateName.equals("externalOperate")) {
            storageOperate = new ExternalOperate(factory, operateName);
        } else if (operateName.equals("insideOperate")) {
            storageOperate = new InsideOperate(factory, operateName);
        } else if (operateName.equals("sharedOperate")) {
            storageOperate = new SharedOperate(factory, operateName);
        } else {
            return null;
        }
        return storageOperate;
    }
}
