/*
 * Holds one environment's name, description and key-value config, the current and isDefault flags
 * that callers set, and a link to the EnvClassify it belongs to.
 */
package envmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个环境：名称、说明和它的配置项；属于一个环境分类，分类内最多一个为当前环境。
 */
public class EnvBean {

    private final String name;
    private final String desc;
    /**
     * getConfig returns this map itself, so changes a caller makes to it change the bean.
     * addConfig puts in all the given entries, and a key already present takes the new value.
     */
    private final Map<String, String> config = new HashMap<>();
    private boolean current;
    private boolean isDefault;
    private EnvClassify classify;

    public EnvBean(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    public void addConfig(Map<String, String> values) {
        config.putAll(values);
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public EnvClassify getClassify() {
        return classify;
    }

    public void setClassify(EnvClassify classify) {
        this.classify = classify;
    }
}
