// Stand-in for support-v4's android.support.v4.app.FragmentManager: a view of a framework FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        // A framework fragment that is not this Fragment throws ClassCastException here, which the
        // support library's lookup never does.
        return (Fragment) manager.findFragmentById(id);
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    public void popBackStack(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    public void popBackStack() {
        manager.popBackStack();
    }

    /**
     * Two views of one framework manager are the same manager.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FragmentManager && ((FragmentManager) o).manager == manager;
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }
}
