// Stand-in for Glide's RequestManager (com.bumptech.glide.RequestManager): loads run while its lifecycle is
// started; a stop pauses them (they run again on the next start), a destroy cancels them.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.manager.ActivityFragmentLifecycle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class RequestManager {
    final Context context;
    /** Requests not yet done; touched on the main thread only. */
    private final Set<DrawableRequestBuilder> requests = new LinkedHashSet<>();
    private boolean paused = true;
    private boolean destroyed;

    public RequestManager(Context context, ActivityFragmentLifecycle lifecycle) {
        this.context = context.getApplicationContext();
        lifecycle.addListener(this);
    }

    public DrawableRequestBuilder load(Uri uri) {
        return new DrawableRequestBuilder(this, uri);
    }

    /** Nothing is cached. */
    public void onLowMemory() {
    }

    public void onStart() {
        paused = false;
        for (DrawableRequestBuilder request : new ArrayList<>(requests)) {
            request.begin();
        }
    }

    public void onStop() {
        paused = true;
        for (DrawableRequestBuilder request : requests) {
            request.pause();
        }
    }

    public void onDestroy() {
        destroyed = true;
        for (DrawableRequestBuilder request : new ArrayList<>(requests)) {
            request.cancel();
        }
        requests.clear();
    }

    void track(DrawableRequestBuilder request) {
        if (!destroyed) {
            requests.add(request);
            if (!paused) {
                request.begin();
            }
        }
    }

    void done(DrawableRequestBuilder request) {
        requests.remove(request);
    }
}
