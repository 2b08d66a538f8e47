// Stand-in for Glide (com.bumptech.glide.Glide): with(Context) gives the request manager of the context's activity
// or of the application (see com.bumptech.glide.manager.RequestManagerRetriever).
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

public class Glide {
    public static RequestManager with(Context context) {
        return RequestManagerRetriever.get().get(context);
    }
}
