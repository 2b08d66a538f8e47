/*
 * Dialog fragment base that applies the frameless AppDialog style when created and changes how the
 * dialog window handles the status bar on start.
 */
package com.renrinix.renrinix.fragments;

import android.os.Bundle;
import android.view.WindowManager;

import com.renrinix.renrinix.R;

public class AppDialogFragment extends FullScreenDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the correct theme.
        setStyle(STYLE_NO_FRAME, R.style.AppDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs in onStart because the dialog window exists by then. Clearing translucency
        // lets the window paint its own bar background.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
