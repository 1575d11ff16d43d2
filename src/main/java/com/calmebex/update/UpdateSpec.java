package com.calmebex.update;

public interface UpdateSpec<T extends Updatable> {
    String getUrl();
    String getMethod();
    boolean accept(T updatable);
    o.a_2<String, Object> getParams(String packageName, String packageVersion);
}
