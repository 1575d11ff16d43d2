/*
 * Collects form fields as string key and value pairs in a ParamMap.
 */
package app.cache;

import collection.ParamMap;

public class FormParams {
    private ParamMap<String, String> params = new ParamMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }
}
