package com.renrinix.renrinix.fragments;

import android.os.Bundle;
import android.view.WindowManager;

import com.renrinix.renrinix.R;

/**
 * Base dialog that applies the AppDialog style and has the window paint its own status bar.
 */
public class AppDialogFragment extends FullScreenDialogFragment {

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Setting the correct theme.
        a(2, R.style.AppDialog);
    }

    @Override
    public void e() {
        super.e();

        // Drawing system bar backgrounds only takes effect once translucent status is cleared, so
        // both flags are needed.
        b().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        b().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
