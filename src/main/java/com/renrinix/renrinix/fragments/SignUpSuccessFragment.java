package com.renrinix.renrinix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.TutorialActivity;
import com.renrinix.renrinix.utilities.AnimationManager;

public class SignUpSuccessFragment extends AppDialogFragment {

    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params from the XML are ignored.
        View v = inflater.inflate(R.layout.fragment_sign_up_success_dialog, null);
        ButterKnife.bind(this, v);
        AnimationManager.playSignUpAnimation(v).start();

        // After 2500 ms the tutorial opens with clear-top and the host activity finishes, so back
        // does not return here. Leaving the dialog before then drops it (onDestroyView).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBaseActivity().startActivityClearTop(TutorialActivity.class);
                getBaseActivity().finish();
            }
        }, 2500);

        return v;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
