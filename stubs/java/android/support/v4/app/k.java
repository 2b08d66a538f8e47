// Stand-in for support-v4's android.support.v4.app.DialogFragment (obfuscated k; the app also wrote
// it once as DialogFragment), handed on to the framework's DialogFragment.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class k extends Fragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void a() {
        dismiss();
    }

    public Dialog b() {
        return getDialog();
    }

    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    public void a(p manager, String tag) {
        show(manager.manager, tag);
    }

    public int a(t transaction, String tag) {
        return show(transaction.transaction, tag);
    }
}
