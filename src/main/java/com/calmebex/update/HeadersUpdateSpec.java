/*
 * Extends an update spec with request headers built for each package and version.
 */
package com.calmebex.update;

import collection.ParamMap;

public interface HeadersUpdateSpec<T extends Updatable> extends UpdateSpec<T> {
    ParamMap<String, String> getHeaders(String packageName, String packageVersion);
}
