/*
 * Holds HTTP header names and values. HttpCall hands the object to PendingRequest.setListener
 * before each request runs.
 */
package app.cache;

import collection.ParamMap;

public class RequestHeaders {
    private ParamMap<String, String> headers = new ParamMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public ParamMap<String, String> getHeaders() {
        return headers;
    }
}
