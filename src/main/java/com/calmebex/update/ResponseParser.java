package com.calmebex.update;

import java.io.IOException;

import okhttp3.b0_2;

public interface ResponseParser<T> {
    T parse(b0_2 response) throws IOException;
}
