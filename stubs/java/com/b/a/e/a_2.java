// Stand-in for Glide's ActivityFragmentLifecycle (com.bumptech.glide.manager.ActivityFragmentLifecycle, written
// com.b.a.e.a): the fragment n drives it (a() start, b() stop, c() destroy) and it tells its request managers.
package com.b.a.e;

import com.b.a.h_2;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<h_2> managers = new ArrayList<>();
    private boolean started;
    private boolean destroyed;

    /** addListener: the manager hears the current state at once */
    public void a(h_2 manager) {
        managers.add(manager);
        if (destroyed) {
            manager.onDestroy();
        } else if (started) {
            manager.onStart();
        } else {
            manager.onStop();
        }
    }

    /** onStart */
    public void a() {
        started = true;
        for (h_2 manager : new ArrayList<>(managers)) {
            manager.onStart();
        }
    }

    /** onStop */
    public void b() {
        started = false;
        for (h_2 manager : new ArrayList<>(managers)) {
            manager.onStop();
        }
    }

    /** onDestroy */
    public void c() {
        destroyed = true;
        for (h_2 manager : new ArrayList<>(managers)) {
            manager.onDestroy();
        }
    }
}
