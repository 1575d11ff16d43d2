/*
 * Holds a single name string, fixed when the object is built.
 */
package operate;

/**
 * 存储操作的配置项，按名称创建对应的StorageOperate
 */
public class OperateNode {

    public final String name;

    public OperateNode(String name) {
        this.name = name;
    }
}
