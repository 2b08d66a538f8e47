// Stand-in for support-v4's android.support.v4.app.Fragment, handed on to the framework's fragments: the
// lifecycle callbacks and the other members the app uses are the framework's own, except three. The framework's
// getActivity(), getFragmentManager() and getChildFragmentManager() are final and return its own Activity and
// FragmentManager, so the support library's FragmentActivity and FragmentManager come from k(), m() and n().
package android.support.v4.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Built on the framework's DialogFragment so that the support DialogFragment can be a Fragment, as in the
 * support library; a plain Fragment never shows a dialog (see onCreate).
 */
public class Fragment extends android.app.DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(this instanceof DialogFragment)) {
            setShowsDialog(false);
        }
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

    /** getActivity(), as the support library's FragmentActivity. */
    public FragmentActivity k() {
        // A host that is not a FragmentActivity throws ClassCastException here; support fragments
        // only ever have FragmentActivity hosts.
        return (FragmentActivity) getActivity();
    }

    /** getFragmentManager(), as the support library's FragmentManager. */
    public FragmentManager m() {
        // Each call makes a new view of the manager, where the library returns one object;
        // FragmentManager.equals treats such views as equal.
        return new FragmentManager(getFragmentManager());
    }

    /** getChildFragmentManager(), as the support library's FragmentManager. */
    public FragmentManager n() {
        return new FragmentManager(getChildFragmentManager());
    }
}
