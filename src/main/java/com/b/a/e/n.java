package com.b.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.b.a.h_2;

import java.util.HashSet;

/**
 * Tracks a set of other n instances; an instance joins the set of the n returned in onAttach(Activity)
 * and leaves it in onDetach().
 */
public class n extends Fragment {
    private h_2 a;
    private n e;
    private final l c = new n.a_2();
    /**
     * A HashSet, so registering the same instance twice keeps one entry.
     */
    private final HashSet<n> d = new HashSet<>();
    private final com.b.a.e.a_2 b;

    @SuppressLint("ValidFragment")
    public n(com.b.a.e.a_2 b) {
        this.b = b;
    }

    public n() {
        this(new com.b.a.e.a_2());
    }

    public void a(h_2 a1) {
        a = a1;
    }

    com.b.a.e.a_2 a() {
        return b;
    }

    public h_2 b() {
        return a;
    }

    public l c() {
        return c;
    }

    private void a(n n1) {
        d.add(n1);
    }

    private void b(n n1) {
        d.remove(n1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        e = k.a().a(k().getSupportFragmentManager());
        // Skips self-registration, so an instance never appears in its own set.
        if (e != this) {
            e.a(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // e is null unless onAttach(Activity) ran, and clearing it makes a repeated onDetach() do nothing.
        if (e != null) {
            e.b(this);
            e = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        b.a();
    }

    @Override
    public void onStop() {
        super.onStop();
        b.b();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        b.c();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // a stays null until a(h_2) is called.
        if (a != null) {
            a.a();
        }
    }

    private class a_2 implements l {}
}
