/*
 * Routes Glide's GlideUrl models to OkHttp. The factory holds one client and builds a loader when
 * Glide asks its registry. Each loader wraps the URL in an OkHttpStreamFetcher that streams the
 * response body back to Glide.
 */
package com.calmebex.lib.glide;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself serves as the source key, so requests for the same URL map to the
        // same cache entry.
        return new ModelLoader.LoadData<InputStream>(model, new OkHttpStreamFetcher(this.client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every URL without looking at its scheme or host.
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private OkHttpClient client;

        /**
         * Constructor for a new Factory that runs requests using the given client.
         */
        public OkHttpUrlLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Every loader gets the same client, so all of them share its dispatcher and
            // connection pool.
            return new OkHttpUrlLoader(this.client);
        }
    }
}
