// Stand-in for Glide's DiskCacheStrategy (com.bumptech.glide.load.engine.DiskCacheStrategy, written com.b.a.d.b.b):
// SOURCE keeps the fetched image data in the app's cache directory.
package com.b.a.d.b;

public enum b_2 {
    SOURCE
}
