/*
 * Describes the check endpoint, its method code, the request parameters and which results count as
 * updates.
 */
package com.calmebex.update;

import collection.ParamMap;

public interface UpdateSpec<T extends Updatable> {
    String getUrl();
    String getMethod();
    boolean accept(T updatable);
    ParamMap<String, Object> getParams(String packageName, String packageVersion);
}
