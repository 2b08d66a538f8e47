/*
 * Supplies the tutorial pages as TutorialItemFragments, one for each drawable in imageIds, and
 * reports their count.
 */
package com.renrinix.renrinix.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renrinix.renrinix.R;

class TutorialPagerAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * Array order is page order; TutorialFragment's text cases and the presenter's last-page check
	 * both assume three entries.
	 */
	private int[] imageIds = { R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3};

	public TutorialPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Position indexes imageIds directly, so it must stay below getCount().
		return TutorialItemFragment.newInstance(imageIds[position]);
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}
}
