// Stand-in for support-v4's android.support.v4.app.FragmentManager (obfuscated p; the app also wrote
// it once as FragmentManager): a view of a framework FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class p {
    final FragmentManager manager;

    p(FragmentManager manager) {
        this.manager = manager;
    }

    public t a() {
        return new t(manager.beginTransaction());
    }

    public Fragment a(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    public Fragment a(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    public void a(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    public void c() {
        manager.popBackStack();
    }

    /**
     * Two views of one framework manager are the same manager.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof p && ((p) o).manager == manager;
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }
}
