/*
 * Shared base for the app's fragments. Each fragment stays registered on the event bus from
 * onStart to onStop, so its @Subscribe handlers only get events while started. Action-bar,
 * progress and alert calls go to the host, which getBaseActivity requires to be a BaseActivity.
 * Navigation uses tagged replace transactions put on the back stack, skipped when a fragment with
 * that tag already exists. With AppFlags.debugMode set, these fragments' transition animations
 * become zero-length.
 */
package com.renrinix.renrinix.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.utilities.AppFlags;

public class BaseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        // Overrides of onStart() and onStop() must call super so this bus call and its counterpart stay
        // paired.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getBus().unregister(this);
    }

    /**
     * If target is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it
     * instead of stacking another copy on top.
     */
    protected void startActivityClearTop(Class target) {
        Intent intent = new Intent(k(), target);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * Every forwarding helper below goes through here, so each throws this RuntimeException unless
     * k() yields a BaseActivity; null throws too, since instanceof is false for null.
     */
    protected BaseActivity getBaseActivity() {
        FragmentActivity activity = k();
        if(!(activity instanceof BaseActivity)) {
            throw new RuntimeException("Not BaseActivity instance");
        }
        return (BaseActivity)activity;
    }

    protected void setActionBarType(BaseActivity.ActionBarType type) {
        getBaseActivity().setActionBarType(type);
    }

    public void setActionBarTitle(int stringId) {
        getBaseActivity().setActionBarTitle(stringId);
    }

    public void showProgressDialog() {
        getBaseActivity().showProgressDialog();
    }

    public void hideProgressDialog() {
        getBaseActivity().hideProgressDialog();
    }

    /**
     * The short overloads resolve resource ids with getResources and pass a null listener. All of
     * them end in the four-argument showAlert with a null last argument and return the dialog it
     * gives back.
     */
    protected DialogFragment showAlertDialog(String title, String message) {
        return showAlertDialog(title, message, null);
    }

    protected DialogFragment showAlertDialog(int title, String message) {
        String stringTitle = getResources().getString(title);
        return showAlertDialog(stringTitle, message, null);
    }

    protected DialogFragment showAlertDialog(int title, int message, RenrinixAlertDialog.ButtonClickListener buttonClickListener) {
        Resources res = getResources();
        return showAlertDialog(res.getString(title), res.getString(message), buttonClickListener);
    }

    protected DialogFragment showAlertDialog(String title, String message, RenrinixAlertDialog.ButtonClickListener buttonClickListener) {
        return getBaseActivity().showAlert(title, message, buttonClickListener, null);
    }

    /**
     * An existing fragment with this tag makes the call do nothing, so repeated taps add nothing
     * more. Otherwise frag replaces the container's content, and addToBackStack(null) lets back
     * undo it. The animations are enter, exit, pop-enter and pop-exit, in that order.
     */
    protected void addFragment(Fragment frag, int container, String tag) {
        Fragment existing = k().getSupportFragmentManager().findFragmentByTag(tag);
        if (existing == null) {
            FragmentTransaction ft = k().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out, R.anim.fragment_pop_in, R.anim.fragment_pop_out);
            ft.replace(container, frag, tag);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Same tag check, animations and back-stack entry as addFragment, with the transaction begun
     * from m().
     */
    protected void replaceFragment(Fragment frag, int container, String tag) {
        Fragment existing = k().getSupportFragmentManager().findFragmentByTag(tag);
        if (existing == null) {
            FragmentTransaction ft = m().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out, R.anim.fragment_pop_in, R.anim.fragment_pop_out);
            ft.replace(container, frag, tag);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * In debug mode every enter and exit gets a zero-duration animation, so transitions end at
     * once. Animation is abstract, hence the empty anonymous subclass.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (AppFlags.debugMode) {
            Animation anim = new Animation() {};
            anim.setDuration(0);
            return anim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
}
