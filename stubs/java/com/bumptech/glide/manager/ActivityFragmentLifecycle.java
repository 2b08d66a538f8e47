// Stand-in for Glide's ActivityFragmentLifecycle (com.bumptech.glide.manager.ActivityFragmentLifecycle): the fragment
// SupportRequestManagerFragment drives it and it tells its request managers.
package com.bumptech.glide.manager;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragmentLifecycle {
    /**
     * Managers stay strongly held until the lifecycle goes, whereas Glide keeps its listeners in a
     * weak set.
     */
    private final List<RequestManager> managers = new ArrayList<>();
    private boolean started;
    private boolean destroyed;

    /** The manager hears the current state at once. */
    public void addListener(RequestManager manager) {
        managers.add(manager);
        if (destroyed) {
            manager.onDestroy();
        } else if (started) {
            manager.onStart();
        } else {
            manager.onStop();
        }
    }

    public void onStart() {
        started = true;
        for (RequestManager manager : new ArrayList<>(managers)) {
            manager.onStart();
        }
    }

    public void onStop() {
        started = false;
        for (RequestManager manager : new ArrayList<>(managers)) {
            manager.onStop();
        }
    }

    public void onDestroy() {
        destroyed = true;
        for (RequestManager manager : new ArrayList<>(managers)) {
            manager.onDestroy();
        }
    }
}
