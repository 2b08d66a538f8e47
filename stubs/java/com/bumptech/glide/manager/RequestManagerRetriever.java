// Stand-in for Glide's RequestManagerRetriever (com.bumptech.glide.manager.RequestManagerRetriever): on the main
// thread an activity's request manager lives in the SupportRequestManagerFragment that it finds or adds (tag
// "com.bumptech.glide.manager") on the activity's fragment manager; other contexts share one manager that never
// stops.
package com.bumptech.glide.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.bumptech.glide.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class RequestManagerRetriever {
    private static final String TAG = "com.bumptech.glide.manager";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Fragments committed but maybe not yet added, so that a second call does not add another. */
    private final Map<FragmentManager, SupportRequestManagerFragment> pending = new HashMap<>();
    private RequestManager applicationManager;

    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    public SupportRequestManagerFragment getSupportRequestManagerFragment(final FragmentManager manager) {
        SupportRequestManagerFragment fragment = (SupportRequestManagerFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = pending.get(manager);
            if (fragment == null) {
                fragment = new SupportRequestManagerFragment();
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

    public synchronized RequestManager get(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Only a support FragmentActivity gets a fragment; a plain Activity falls through its
            // base contexts to the shared application manager, whereas Glide adds a framework
            // fragment for it.
            if (context instanceof android.support.v4.app.FragmentActivity) {
                // No destroyed activity is refused here, whereas Glide throws for one.
                SupportRequestManagerFragment fragment =
                        getSupportRequestManagerFragment(((android.support.v4.app.FragmentActivity) context).getSupportFragmentManager());
                if (fragment.getRequestManager() == null) {
                    fragment.setRequestManager(new RequestManager(context, fragment.getLifecycle()));
                }
                return fragment.getRequestManager();
            }
            if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
                return get(((ContextWrapper) context).getBaseContext());
            }
        }
        if (applicationManager == null) {
            ActivityFragmentLifecycle lifecycle = new ActivityFragmentLifecycle();
            lifecycle.onStart();
            applicationManager = new RequestManager(context, lifecycle);
        }
        return applicationManager;
    }
}
