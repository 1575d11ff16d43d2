package collection;

import java.util.LinkedHashMap;

/**
 * Request parameters as key/value pairs. Entries keep the order they were put in, so a request
 * built from the same calls always sends its fields in the same order.
 */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {

    public ParamMap() {
        super();
    }

    public ParamMap(int initialCapacity) {
        super(initialCapacity);
    }
}
