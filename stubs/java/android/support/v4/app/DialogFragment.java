// Stand-in for support-v4's android.support.v4.app.DialogFragment, handed on to the framework's DialogFragment.
package android.support.v4.app;

public class DialogFragment extends Fragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }

    public int show(FragmentTransaction transaction, String tag) {
        return show(transaction.transaction, tag);
    }
}
