/*
 * Describes one module: a service class, its implementation class, and singleton and lazy flags,
 * all read through getters.
 */
package plugin.registry;

/**
 * 模块条目：两个类与两个标志位。
 */
public class ModuleEntry {
    private Class<?> serviceClass;
    private Class<?> implClass;
    private boolean singleton;
    private boolean lazy;

    public ModuleEntry() {}

    public Class<?> getServiceClass() { return serviceClass; }

    public Class<?> getImplClass() { return implClass; }

    public boolean isLazy() { return lazy; }

    public boolean isSingleton() { return singleton; }
}
