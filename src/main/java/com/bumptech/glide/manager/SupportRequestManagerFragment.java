/*
 * Keeps one ActivityFragmentLifecycle and an optional RequestManager per fragment, passing the
 * fragment's start, stop and destroy callbacks to the lifecycle and low-memory calls to the
 * request manager. On attach, the fragment asks RequestManagerRetriever for a root fragment and
 * joins that root's child set unless it is the root itself. On detach, it leaves the set again.
 * Membership therefore follows the attach-to-detach window, and the set changes only through those
 * two callbacks.
 */
package com.bumptech.glide.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;

/**
 * Tracks a set of other SupportRequestManagerFragment instances; an instance joins the set of the
 * instance returned in onAttach(Activity) and leaves it in onDetach().
 */
public class SupportRequestManagerFragment extends Fragment {
    /**
     * Null until setRequestManager runs; onLowMemory and getRequestManager read it.
     */
    private RequestManager requestManager;
    /**
     * The fragment whose child set holds this one; it is set in onAttach and cleared in onDetach.
     */
    private SupportRequestManagerFragment rootRequestManagerFragment;
    private final RequestManagerTreeNode requestManagerTreeNode = new SupportFragmentRequestManagerTreeNode();
    /**
     * A HashSet, so registering the same instance twice keeps one entry.
     */
    private final HashSet<SupportRequestManagerFragment> childRequestManagerFragments = new HashSet<>();
    /**
     * Receives start, stop and destroy; the no-argument constructor makes a new one, while the
     * other constructor lets a caller supply it.
     */
    private final ActivityFragmentLifecycle lifecycle;

    /**
     * The platform recreates fragments through the no-argument constructor, so a lifecycle passed
     * here is not kept across recreation; the annotation silences the lint check about that.
     */
    @SuppressLint("ValidFragment")
    public SupportRequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public SupportRequestManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    ActivityFragmentLifecycle getLifecycle() {
        return lifecycle;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public RequestManagerTreeNode getRequestManagerTreeNode() {
        return requestManagerTreeNode;
    }

    private void addChildRequestManagerFragment(SupportRequestManagerFragment child) {
        childRequestManagerFragments.add(child);
    }

    private void removeChildRequestManagerFragment(SupportRequestManagerFragment child) {
        childRequestManagerFragments.remove(child);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Looked up again on every attach; when the lookup returns this same instance it becomes
        // its own root and registers nowhere.
        rootRequestManagerFragment = RequestManagerRetriever.get().getSupportRequestManagerFragment(k().getSupportFragmentManager());
        // Skips self-registration, so an instance never appears in its own set.
        if (rootRequestManagerFragment != this) {
            rootRequestManagerFragment.addChildRequestManagerFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // rootRequestManagerFragment is null unless onAttach(Activity) ran, and clearing it makes a repeated onDetach() do nothing.
        if (rootRequestManagerFragment != null) {
            rootRequestManagerFragment.removeChildRequestManagerFragment(this);
            rootRequestManagerFragment = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // requestManager stays null until setRequestManager is called.
        if (requestManager != null) {
            requestManager.onLowMemory();
        }
    }

    private class SupportFragmentRequestManagerTreeNode implements RequestManagerTreeNode {}
}
