package com.calmebex.update;

public interface HeadersUpdateSpec<T extends Updatable> extends UpdateSpec<T> {
    o.a_2<String, String> getHeaders(String packageName, String packageVersion);
}
