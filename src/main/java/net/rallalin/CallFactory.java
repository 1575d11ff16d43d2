package net.rallalin;

import app.cache.RequestConfig;

/**
 * Supplies a RequestMapper for each request configuration.
 */
public interface CallFactory {
    // Supply the RequestMapper for the given request
    RequestMapper createConverter(RequestConfig requestConfig);

    void prepare();
}
