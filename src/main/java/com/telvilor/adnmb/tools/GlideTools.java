/*
 * Hands out one shared, stateless stream loader for Glide 3 that can only succeed from the cache.
 */
package com.telvilor.adnmb.tools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glide 3 helpers.
 */
public class GlideTools {

    /**
     * For Glide.with(..).using(loader).load(url): the fetcher's id is the url, the same cache key
     * the default url loader uses, so an image already in Glide's disk cache is served from there.
     * Anything not cached fails instead of going to the network, leaving the placeholder.
     */
    private static final StreamModelLoader<String> cacheLoader = new StreamModelLoader<String>() {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
            return new DataFetcher<InputStream>() {
                @Override
                public InputStream loadData(Priority priority) throws Exception {
                    // Reached only when Glide has nothing cached for the key; the exception
                    // becomes a failed load, and width and height are never used.
                    throw new IOException("Not in cache: " + model);
                }

                // No stream was ever opened, so cleanup and cancel have nothing to release or
                // stop.
                @Override
                public void cleanup() {
                }

                @Override
                public String getId() {
                    return model;
                }

                @Override
                public void cancel() {
                }
            };
        }
    };

    public static StreamModelLoader<String> getCacheLoader() {
        return cacheLoader;
    }
}
