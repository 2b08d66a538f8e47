/*
 * Pager adapter that creates one DetailsItemFragment per renrinix from its own copy of the list.
 * setCoupgons refreshes the copy, and getRenrinix reads from it with a range check.
 */
package com.renrinix.renrinix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renrinix.renrinix.fragments.DetailsItemFragment;
import com.renrinix.renrinix.models.Renrinix;

import java.util.ArrayList;
import java.util.List;

public class DetailsPagerAdapter extends FragmentPagerAdapter {
    /**
     * The adapter owns this list; callers' lists are copied into it, never kept.
     */
    private List<Renrinix> coupgons = new ArrayList<>();

    public DetailsPagerAdapter(FragmentManager fm, List<Renrinix> coupgons) {
        super(fm);
        setCoupgons(coupgons);
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is built for each position the pager asks for.
        return DetailsItemFragment.newInstance(coupgons.get(i));
    }

    @Override
    public int getCount() {
        return coupgons.size();
    }

    public void setCoupgons(List<Renrinix> coupgons) {
        // Null or empty input is ignored: the previous items stay and no change is announced.
        if (coupgons != null && coupgons.size() > 0) {
            this.coupgons.clear();
            this.coupgons.addAll(coupgons);
            notifyDataSetChanged();
        }
    }

    public Renrinix getRenrinix(int position) {
        // Only the upper bound is checked; positions at or past the size give null.
        return position < coupgons.size() ? coupgons.get(position) : null;
    }
}
