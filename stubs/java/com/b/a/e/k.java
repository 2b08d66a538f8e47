// Stand-in for Glide's RequestManagerRetriever (com.bumptech.glide.manager.RequestManagerRetriever, written
// com.b.a.e.k): on the main thread an activity's request manager lives in the fragment n that it finds or adds
// (tag "com.bumptech.glide.manager") on the activity's fragment manager; other contexts share one manager that
// never stops.
package com.b.a.e;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.b.a.h_2;

import java.util.HashMap;
import java.util.Map;

public class k {
    private static final String TAG = "com.bumptech.glide.manager";
    private static final k INSTANCE = new k();

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Fragments committed but maybe not yet added, so that a second call does not add another. */
    private final Map<FragmentManager, n> pending = new HashMap<>();
    private h_2 applicationManager;

    /** get */
    public static k a() {
        return INSTANCE;
    }

    /** getSupportRequestManagerFragment */
    public n a(final FragmentManager manager) {
        n fragment = (n) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = pending.get(manager);
            if (fragment == null) {
                fragment = new n();
                pending.put(manager, fragment);
                manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        pending.remove(manager);
                    }
                });
            }
        }
        return fragment;
    }

    /** get(Context) */
    public synchronized h_2 a(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (context instanceof android.support.v4.app.FragmentActivity) {
                n fragment = a(((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager());
                if (fragment.b() == null) {
                    fragment.a(new h_2(context, fragment.a()));
                }
                return fragment.b();
            }
            if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
                return a(((ContextWrapper) context).getBaseContext());
            }
        }
        if (applicationManager == null) {
            a_2 lifecycle = new a_2();
            lifecycle.a();
            applicationManager = new h_2(context, lifecycle);
        }
        return applicationManager;
    }
}
