package com.squareup.picasso;

/**
 * Empties Picasso's memory cache. It sits in Picasso's package because the cache field is
 * package-private there.
 */
public class ClearCache {

    private ClearCache() {
    }

    public static void clearCache(Picasso picasso) {
        // Only the memory cache is emptied; images already in views stay.
        picasso.cache.clear();
    }
}
