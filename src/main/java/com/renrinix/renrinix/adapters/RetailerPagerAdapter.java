/*
 * Backs a tabbed pager with one coupon-list fragment for all retailers, followed by one per
 * retailer; each fragment gets the full coupon list. Position 0 is the "all" page, and position p
 * maps to retailer p - 1 both in retailers and in the parallel savingsCents list, which setData
 * fills and addSavings adjusts. Tab titles join the retailer's company name with its running
 * savings.
 */
package com.renrinix.renrinix.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.fragments.YourCoupgonsListFragment;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.utilities.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class RetailerPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Retailer> retailers = new ArrayList<>();
    private List<Renrinix> coupgons = new ArrayList<>();
    /**
     * Same order and length as retailers; entry i holds retailer i's savings in cents.
     */
    private List<Integer> savingsCents = new ArrayList<>();

    public RetailerPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The "all" page passes null as its retailer.
        return position == 0 ? YourCoupgonsListFragment.newInstance(null, coupgons) :
                YourCoupgonsListFragment.newInstance(retailers.get(position - 1), coupgons);
    }

    /**
     * A page is found again by its retailer's id, so a reload in another order remakes the pages.
     */
    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : retailers.get(position - 1).getId();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so the notification from setData makes the pager
        // reevaluate all of them.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return retailers.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;

        if (position == 0) {
            title = context.getString(R.string.generalAll);
        }
        else {
            Retailer retailer = retailers.get(position - 1);
            String savings = StringFormatter.formatPrice(savingsCents.get(position - 1));
            title = retailer.getCompanyName() + " - " + savings;
        }

        return title;
    }

    /**
     * Both lists must be non-null, because addAll throws on null; the lists are copied, so later
     * edits by the caller do not reach the pager.
     */
    public void setData(List<Retailer> retailers, List<Renrinix> coupgons) {
        this.retailers.clear();
        this.retailers.addAll(retailers);
        this.coupgons.clear();
        this.coupgons.addAll(coupgons);
        this.savingsCents.clear();

        // Generate initial savings list
        for (Retailer retailer : this.retailers) {
            // Starting totals come from each retailer's already clipped savings.
            savingsCents.add(retailer.getClippedSavingsCents());
        }

        notifyDataSetChanged();
    }

    public void addSavings(int retailerId, int cents) {

        int index = -1;

        // The scan does not stop at a match, so if ids repeat, the last matching retailer gets the
        // cents.
        for (int i = 0; i < retailers.size(); i++) {
            if (retailerId == retailers.get(i).getId()) {
                index = i;
            }
        }

        if (index != -1) {
            int currentCents = savingsCents.get(index);
            // Example: a total of 250 plus 100 cents becomes 350, and negative cents lower it; no
            // redraw is requested here.
            savingsCents.set(index, currentCents + cents);
        }
    }

    public Retailer getRetailer(int position) {
        return position == 0 ? null : retailers.get(position - 1);
    }

    public Integer getSavingsCents(int position) {
        // The "all" page reports 0 rather than the sum over retailers.
        return position == 0 ? Integer.valueOf(0) : savingsCents.get(position - 1);
    }
}
