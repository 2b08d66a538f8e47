// Stand-in for support-v4's android.support.v4.app.FragmentStatePagerAdapter: like FragmentPagerAdapter, but
// a page that leaves is removed and made anew by getItem when it comes back.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        manager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A removed page's state is lost; the library saves it and restores it when the page
        // returns.
        manager.beginTransaction().remove((android.app.Fragment) object).commitNowAllowingStateLoss();
    }
}
