/*
 * Holds a classify's name and key and a list of its EnvBean entries. getEnvBeans returns the list
 * itself, and adding a bean to it does not set that bean's classify.
 */
package envmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境分类：一组可切换的环境，以 key 区分分类。
 */
public class EnvClassify {

    private final String name;
    private final String key;
    private final List<EnvBean> envBeans = new ArrayList<>();

    public EnvClassify(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public List<EnvBean> getEnvBeans() {
        return envBeans;
    }
}
