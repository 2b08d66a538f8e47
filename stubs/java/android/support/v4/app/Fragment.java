// Stand-in for support-v4's android.support.v4.app.Fragment, under the real and the obfuscated
// member names the app calls, handed on to the framework's fragments.
package android.support.v4.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Built on the framework's DialogFragment so that the support DialogFragment (k) can be a Fragment,
 * as in the support library; a plain Fragment never shows a dialog (see onCreate).
 * The framework calls the real-named callbacks, which call the obfuscated hooks; each hook's default
 * calls the framework's callback, so a subclass may override either spelling and call super.
 */
public class Fragment extends android.app.DialogFragment {

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
        if (!(this instanceof k)) {
            setShowsDialog(false);
        }
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        e();
    }

    public void e() {
        super.onStart();
    }

    @Override
    public void onResume() {
        t();
    }

    public void t() {
        super.onResume();
    }

    @Override
    public void onPause() {
        u();
    }

    public void u() {
        super.onPause();
    }

    @Override
    public void onStop() {
        f();
    }

    public void f() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        v();
    }

    public void v() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        d();
    }

    public void d() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The support library animates fragments with view animations (R.anim); the framework asks for
     * an Animator, so the view animation runs on the fragment's view and a plain animator of the same
     * length stands for it.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animation animation = onCreateAnimation(transit, enter, nextAnim);
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        if (animation == null) {
            return null;
        }
        if (getView() != null) {
            getView().startAnimation(animation);
        }
        return ValueAnimator.ofFloat(0f, 1f).setDuration(animation.getDuration());
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public l k() {
        return (l) getActivity();
    }

    public Context j() {
        return getContext();
    }

    public Bundle i() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public Resources l() {
        return getResources();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public p m() {
        return new p(getFragmentManager());
    }

    public p n() {
        return new p(getChildFragmentManager());
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public boolean p() {
        return isAdded();
    }
}
