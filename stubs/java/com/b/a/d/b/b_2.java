// Stand-in for Glide's DiskCacheStrategy (com.bumptech.glide.load.engine.DiskCacheStrategy, written com.b.a.d.b.b):
// the strategy that the app asks for; the stand-in loader keeps no cache.
package com.b.a.d.b;

public enum b_2 {
    SOURCE
}
