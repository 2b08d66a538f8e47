/*
 * Shows a dialog that plays its suggestion animation once the layout is first measured. It then
 * dismisses itself and pops the back stack 2.5 seconds after the view is created.
 */
package com.renrinix.renrinix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.utilities.AnimationManager;

public class SuggestStoresDialogFragment extends AppDialogFragment {

    /**
     * The layout listener fires on every layout pass, so this flag makes the animation start only
     * once.
     */
    private boolean animationStarted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_suggest_stores_dialog, null);
        ButterKnife.bind(this, view);

        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (!animationStarted) {
                    AnimationManager.playSuggestStoresAnimation(view).start();

                    animationStarted = true;
                }
            }
        });

        // The Handler is tied to the thread running onCreateView, so the dismissal runs there 2500
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                FragmentManager manager = m();
                // popBackStack is skipped when m() returns null.
                if (manager != null) {
                    manager.popBackStack();
                }
            }
        }, 2500);

        return view;
    }
}
