// Stand-in for Glide's RequestManager (com.bumptech.glide.RequestManager, written com.b.a.h): loads run while its
// lifecycle is started; a stop pauses them (they run again on the next start), a destroy cancels them.
package com.b.a;

import android.content.Context;
import android.net.Uri;

import com.b.a.e.a_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class h_2 {
    final Context context;
    /** Requests not yet done; touched on the main thread only. */
    private final Set<c> requests = new LinkedHashSet<>();
    private boolean paused = true;
    private boolean destroyed;

    public h_2(Context context, a_2 lifecycle) {
        this.context = context.getApplicationContext();
        lifecycle.a(this);
    }

    /** load(Uri) */
    public c a(Uri uri) {
        return new c(this, uri);
    }

    /** onLowMemory: nothing is cached. */
    public void a() {
    }

    public void onStart() {
        paused = false;
        for (c request : new ArrayList<>(requests)) {
            request.begin();
        }
    }

    public void onStop() {
        paused = true;
        for (c request : requests) {
            request.pause();
        }
    }

    public void onDestroy() {
        destroyed = true;
        for (c request : new ArrayList<>(requests)) {
            request.cancel();
        }
        requests.clear();
    }

    void track(c request) {
        if (!destroyed) {
            requests.add(request);
            if (!paused) {
                request.begin();
            }
        }
    }

    void done(c request) {
        requests.remove(request);
    }
}
