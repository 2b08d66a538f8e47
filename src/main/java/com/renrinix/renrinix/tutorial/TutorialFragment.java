/*
 * Three-page tutorial screen: a ViewPager of image pages with a title and description set for each
 * page, plus skip and next buttons. Button presses go to TutorialPresenter, which calls back
 * through getCurrentPage, setCurrentPage or finishTutorial. Finishing stores
 * HAS_FINISHED_TUTORIAL, starts BrowseActivity with startActivityClearTop and finishes the host
 * activity. Lifecycle callbacks are forwarded to the presenter.
 */
package com.renrinix.renrinix.tutorial;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BrowseActivity;
import com.renrinix.renrinix.fragments.BaseFragment;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.views.AccentedTextView;

public class TutorialFragment extends BaseFragment implements TutorialPresenter.TutorialView {

	private ViewPager pager;
	private AccentedTextView titleText;
	private AccentedTextView descriptionText;
	private TextView skipButton;
	private ImageView nextButton;
	/**
	 * Created with the fragment, so it already exists when onCreate forwards to it.
	 */
	private TutorialPresenter presenter = new TutorialPresenter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter.onCreate();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter.onViewCreated();
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_renrinix_tutorial, container, false);
		pager = (ViewPager) view.findViewById(R.id.view_pager);
		titleText = (AccentedTextView) view.findViewById(R.id.title);
		descriptionText = (AccentedTextView) view.findViewById(R.id.description);
		skipButton = (TextView) view.findViewById(R.id.skip_button);
		nextButton = (ImageView) view.findViewById(R.id.next_button);
		TutorialPagerAdapter adapter = new TutorialPagerAdapter(n());
		pager.setAdapter(adapter);
		// Both setups use the views just looked up, so they must run after the findViewById calls.
		setupButtons();
		setupPageListener();
		return view;
	}

	private void setupButtons() {
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.skip();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.next();
			}
		});
	}

	private void setupPageListener() {
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// The three cases match the adapter's three images; any other position leaves the
				// text unchanged.
				switch (position) {
					case 0:
						titleText.setAccentedText(getResources().getText(R.string.tutorial_title_1).toString());
						descriptionText.setAccentedText(getResources().getText(R.string.tutorial_description_1).toString());
						break;
					case 1:
						titleText.setAccentedText(getResources().getText(R.string.tutorial_title_2).toString());
						descriptionText.setAccentedText(getResources().getText(R.string.tutorial_description_2).toString());
						break;
					case 2:
						titleText.setAccentedText(getResources().getText(R.string.tutorial_title_3).toString());
						descriptionText.setAccentedText(getResources().getText(R.string.tutorial_description_3).toString());
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	@Override
	public void finishTutorial() {
		// Reached from skip, or from next on the last page; the flag is stored before leaving the
		// screen.
		Preferences.putBoolean(Preferences.PreferenceKey.HAS_FINISHED_TUTORIAL, true);
		startActivityClearTop(BrowseActivity.class);
		k().finish();
	}

	@Override
	public int getCurrentPage() {
		return pager.getCurrentItem();
	}

	@Override
	public void setCurrentPage(int page) {
		// Scrolls smoothly; onPageSelected then updates the title and description.
		pager.setCurrentItem(page, true);
	}
}
