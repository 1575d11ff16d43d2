package com.calmebex.lib.glide;

import e3.g_2;
import e3.n_2;
import e3.o_2;
import e3.r_2;

import java.io.InputStream;
import java.net.URI;

import okhttp3.OkHttpClient;

import app.option.d_2;

public class OkHttpUrlLoader implements n_2<g_2, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    private String getUrlPath(g_2 model) {
        return toPath(model.c());
    }

    static String toPath(String urlString) {
        String path = "";
        if (urlString != null && !urlString.isEmpty()) {
            String fromURI = null;
            try {
                fromURI = URI.create(urlString).getPath();
            } catch (IllegalArgumentException e) {
                // Invalid
            }
            path = fromURI != null ? fromURI : path;
        }
        return path;
    }

    @Override
    public n_2.a_2<InputStream> b(g_2 model, int width, int height, d_2 options) {
        return new n_2.a_2<InputStream>(new r3.d_2(getUrlPath(model)), new j4.a_2(this.client, model));
    }

    @Override
    public boolean a(g_2 model) {
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpUrlLoaderFactory implements o_2<g_2, InputStream> {
        private OkHttpClient client;

        /**
         * Constructor for a new Factory that runs requests using the given client.
         */
        public OkHttpUrlLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public void a() {
        }

        @Override
        public n_2<g_2, InputStream> c(r_2 multiFactory) {
            return new OkHttpUrlLoader(this.client);
        }
    }
}
