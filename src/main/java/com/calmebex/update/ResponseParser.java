/*
 * Defines a generic parser that turns an OkHttp response body into a value of type T, possibly
 * throwing IOException.
 */
package com.calmebex.update;

import java.io.IOException;

import okhttp3.ResponseBody;

public interface ResponseParser<T> {
    T parse(ResponseBody response) throws IOException;
}
