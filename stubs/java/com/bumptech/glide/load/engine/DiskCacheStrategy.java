// Stand-in for Glide's DiskCacheStrategy (com.bumptech.glide.load.engine.DiskCacheStrategy): the strategy that the
// app asks for; the stand-in loader keeps no cache.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    /**
     * Glide also defines ALL, NONE and RESULT.
     */
    SOURCE
}
