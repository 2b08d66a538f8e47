// Stand-in for support-v4's android.support.v4.app.FragmentTransaction (obfuscated t): a view of a
// framework FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class t {
    final FragmentTransaction transaction;

    t(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public t a(Fragment fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    public t b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public t b(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    public t a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public t a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int b() {
        return transaction.commit();
    }

    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
