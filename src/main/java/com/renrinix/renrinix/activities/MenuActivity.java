/*
 * Runs a full-screen menu that switches between app sections and takes promo codes. onCreate binds
 * views, wires the section clicks, highlights the section last saved in preferences and sets up a
 * validator that enables the promo submit button. The user's email and clipped savings come from
 * UserCache, first when the screen is created and again on each UserUpdatedEvent. These events
 * decide whether the My Coupgons section can be opened. Choosing a section saves it, highlights it
 * and usually replaces the menu with that section's activity. Promo codes go to the API, and the
 * answer is shown as a dialog or an alert.
 */
package com.renrinix.renrinix.activities;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.api.ApiClient.Callback;
import com.renrinix.renrinix.api.error.ResponseError;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.eventbus.TokenRefreshedEvent;
import com.renrinix.renrinix.eventbus.KickoutEvent;
import com.renrinix.renrinix.eventbus.ShowBeamDialogEvent;
import com.renrinix.renrinix.eventbus.UserUpdatedEvent;
import com.renrinix.renrinix.fragments.PromoCodeDialogFragment;
import com.renrinix.renrinix.models.PromoResponse;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.MiscUserActionEvent;
import com.renrinix.renrinix.scout.events.PromoCodeEntryEvent;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.utilities.BeamedClipsHelper;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.renrinix.renrinix.utilities.ShareHelper;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.utilities.TooltipHelper;
import com.renrinix.renrinix.utilities.TooltipHelper.Placement;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.FormValidator.ValidationListener;
import com.renrinix.renrinix.utilities.validation.FormValidator.ValidationResult;
import com.renrinix.renrinix.utilities.validation.ValidationState;
import com.renrinix.renrinix.utilities.validation.rules.LengthRule;
import com.renrinix.renrinix.views.ImeBackEditText;
import com.renrinix.renrinix.views.SavingsCounterView;
import com.squareup.otto.Subscribe;

import java.util.Map;

public class MenuActivity extends BaseActivity {
	@Bind(R.id.menuBrowseLayout) LinearLayout     browseLayout;
	@Bind(R.id.menuMyCoupgonsLayout) LinearLayout myCoupgonsLayout;
	@Bind(R.id.menuMyAccountLayout) LinearLayout  accountLayout;
	@Bind(R.id.chatWithUsLayout) LinearLayout     chatWithUsLayout;
	@Bind(R.id.faqLayout) LinearLayout            faqLayout;
	@Bind(R.id.menuMyCoupgonsClipCounter) SavingsCounterView myCoupgonsClipCounter;
	@Bind(R.id.menuPromoCodeField) ImeBackEditText           promoField;
	@Bind(R.id.menuPromoSubmitButton) Button                 promoSubmitButton;
	@Bind(R.id.mainLayout) RelativeLayout                    mainLayout;

	/**
	 * This always holds a MenuSection value restored from preferences. It is the single value
	 * showSelectedSection compares each layout against.
	 */
	private MenuSection selectedSection;
	/**
	 * This is set only by showUser and read by the My Coupgons click listener. It stays false
	 * until a user with nonzero clipped savings is shown.
	 */
	private boolean hasClips;

	/**
	 * These are created lazily on the first open or close and then reused. Each method ends the
	 * other animator before starting its own.
	 */
	private AnimatorSet openAnimator, closeAnimator;
	private FormValidator promoValidator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		ButterKnife.bind(this);
		// bindClickListeners and showSelectedSection both use the bound layouts, so they must run
		// after ButterKnife.bind.
		setActionBarType(ActionBarType.MENU);

		// Bind actions to click listeners
		bindClickListeners();

		// Select the last selected tab
		String storedSection = Preferences.getString(PreferenceKey.MENU_SELECTION);
		// With no stored value the menu falls back to BROWSE. A stored value must exactly match a
		// MenuSection constant name, because valueOf throws on anything else.
		String selection = storedSection == null ? MenuSection.BROWSE.name(): storedSection;
		selectedSection = MenuSection.valueOf(selection);
		showSelectedSection();

		// Set up form validation for promo code
		promoValidator = new FormValidator();
		promoValidator.bindTextRule(promoField, new LengthRule(1));
		promoValidator.setListener(new ValidationListener() {
			@Override
			public void onValidated(ValidationResult results) {
				// Only the VALID state enables the submit button. Every other state disables it.
				if (results.state == ValidationState.VALID) {
					promoSubmitButton.setEnabled(true);
				} else {
					promoSubmitButton.setEnabled(false);
				}
			}
		});
		// This runs once right away, so the button starts in the state that matches the field's
		// current text, before the user types.
		promoValidator.validate();

		// Fetches updated cached user
		UserCache.fetchCurrentUser();
		// getCurrentUser returns whatever is cached at this moment. Newer data is drawn later by
		// onDataUpdate, and a null user leaves the views unchanged.
		User user = UserCache.getCurrentUser();
		showUser(user);
	}

	private void showUser(User user) {
		// Update user/clip details
		if (user != null) {
			setActionBarTitle(user.getEmail());
			// The savings amount is compared as formatted text, so a zero must match one of the
			// two exact strings below to count as no clips.
			String clipped = user.getClippedSavings();

			// Update clip counters
			if (!clipped.equals("$0.00") && !clipped.equals("0,00 $")) {
				// Show clipped savings
				myCoupgonsClipCounter.setVisibility(View.VISIBLE);
				myCoupgonsClipCounter.setText(clipped);

				myCoupgonsLayout.setActivated(false);
				hasClips = true;
			} else {
				myCoupgonsClipCounter.setVisibility(View.GONE);
				myCoupgonsLayout.setActivated(true);
				hasClips = false;
			}

			myCoupgonsClipCounter.setText(user.getClippedSavings());
		}
	}

	/** Listen for beamed clips and show a confirmation dialog if needed. */
	@Subscribe
	public void onClipsBeamed(ShowBeamDialogEvent e) {
		// The beam dialog is shown only while the activity is not paused, so events that arrive
		// while it is in the background produce no dialog here.
		if (!paused) {
			BeamedClipsHelper.showBeamDialog(this, e);
		}
	}

	/** Hides the progress dialog and refetches the user cache. */
	@Subscribe
	public void onTokenRefreshed(TokenRefreshedEvent e) {
		hideProgressDialog();
		// Refetching after a token refresh lets the user data reach the menu again through
		// UserUpdatedEvent and onDataUpdate.
		UserCache.fetchCurrentUser();
	}

	/** Kick user back to the login screen. */
	@Subscribe
	public void onKickout(KickoutEvent e) {
		Intent intent = new Intent(this, SignInActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing SignInActivity, and finish
		// drops the menu as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/** Selects a tab and launches its associated view. */
	private void selectSection(MenuSection section) {
		// Saving the name in preferences makes the next onCreate highlight the same section. This
		// includes CHAT, even though CHAT only opens an email and does not replace the menu.
		selectedSection = section;
		Preferences.putString(PreferenceKey.MENU_SELECTION, section.name());
		showSelectedSection();

		// Launch view
		if (section == MenuSection.BROWSE) {
			launchActivity(BrowseActivity.class);
		} else if (section == MenuSection.COUPGONS) {
			launchActivity(YourCoupgonsActivity.class);
		} else if (section == MenuSection.ACCOUNT) {
			launchActivity(AccountActivity.class);
		} else if (section == MenuSection.FAQS) {
			launchActivity(FaqActivity.class);
		} else if (section == MenuSection.CHAT) {
			// Unlike the other sections, CHAT does not go through launchActivity, so the menu
			// stays open while the mail client shows.
			ShareHelper.getInstance().emailCustomerService(this);
		}
	}

	/** Launches an activity via the menu and applies an animation. */
	private void launchActivity(Class activity) {
		// The menu finishes after starting the target, so pressing back from that section does not
		// return to the menu.
		startActivity(new Intent(this, activity));
		overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
		finish();
	}

	/** Notifies views about currently selected menu section. */
	private void showSelectedSection() {
		// Each layout is compared against the same selectedSection value, so exactly one section
		// is marked selected.
		browseLayout.setSelected(selectedSection == MenuSection.BROWSE);
		myCoupgonsLayout.setSelected(selectedSection == MenuSection.COUPGONS);
		accountLayout.setSelected(selectedSection == MenuSection.ACCOUNT);
		faqLayout.setSelected(selectedSection == MenuSection.FAQS);
		chatWithUsLayout.setSelected(selectedSection == MenuSection.CHAT);
	}

	private void bindClickListeners() {
		// Select Browse when browse section is clicked
		browseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSection(MenuSection.BROWSE);
			}
		});

		// Select My Coupgons when section is clicked OR show a tooltip
		// indicating this section is disabled until a clip is made
		myCoupgonsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without clips the section is not opened. Instead, a tooltip is placed below the
				// layout once its on-screen location is known.
				if (hasClips) {
					selectSection(MenuSection.COUPGONS);
				} else {
					requestViewLocation(myCoupgonsLayout, new ViewLocationCallback() {
						@Override
						public void onViewLocated(View view, Rect location) {
							TooltipHelper.show(MenuActivity.this, myCoupgonsLayout, location, Placement.BELOW,
									R.string.menuMyCoupgonsNoClipMessage, "mycoupgons", Integer.MAX_VALUE);
						}
					});
				}
			}
		});

		// Select Account when section is clicked
		accountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSection(MenuSection.ACCOUNT);
			}
		});

		// Launch FAQ when section is clicked
		faqLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSection(MenuSection.FAQS);
			}
		});

		// Launch mail client when chat section is clicked
		chatWithUsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSection(MenuSection.CHAT);
			}
		});

		// Close promo code drawer on input back
		promoField.setOnImeBackListener(new ImeBackEditText.ImeBackListener() {
			@Override
			public void onImeBack(ImeBackEditText editText, String text) {
				closePromoDrawer();
			}
		});
	}

	/** Opens the promo code drawer. */
	@OnClick(R.id.promoCodeLayout) public void openPromoDrawer() {
		ScoutAnalytics.track(new MiscUserActionEvent("Promo Drawer Opened"));

		if (openAnimator == null) {
			// The open animator comes from AnimationManager once and is reused for every later
			// open.
			openAnimator = AnimationManager.showPromo(this);
		}

		if (closeAnimator != null) {
			// end() jumps the other animator to its final state. If the drawer is closing when the
			// user taps open, it snaps shut before the open animation plays, so the two animations
			// never run at once.
			closeAnimator.end();
		}
		openAnimator.start();
	}

	/** Closes the promo code drawer. */
	@OnClick(R.id.menuPromoCloseButton) public void closePromoDrawer() {
		if (closeAnimator == null) {
			closeAnimator = AnimationManager.hidePromo(this);
		}
		if (openAnimator != null) {
			openAnimator.end();
		}
		closeAnimator.start();
	}

	/** Opens the tutorial activity. */
	@OnClick(R.id.howToLayout) public void openTutorial() {
		startActivityClearTop(TutorialActivity.class);
	}

	/** Submits the promo code. */
	@OnEditorAction(R.id.menuPromoCodeField) public boolean onPromoFieldAction(TextView v, int actionId, KeyEvent event) {
		boolean shouldClose = false;

		// Only the send action is handled. It returns true to consume the action even when
		// validation fails and nothing is sent, and every other action returns false.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			shouldClose = true;

			// Validate field
			ValidationResult result = promoValidator.validate();
			if (result.state == ValidationState.VALID) {
				submitPromoCode();
			}
		}

		return shouldClose;
	}

	/** Submits the promo code. */
	@OnClick(R.id.menuPromoSubmitButton) public void submitPromoCode() {
		// Pull code from field
		final String code = promoField.getText()
		                              .toString()
		                              .trim();

		// Make API call to submit promo code
		ApiClient.getInstance()
		         .applyPromoCode(code, new Callback<PromoResponse>() {
			         @Override
			         public void onSuccess(PromoResponse response) {
				         ScoutAnalytics.track(new PromoCodeEntryEvent(code, response.getClips()));

				         // A response counts as a success when it has no errors map, or when that
				         // map turns into empty text. Otherwise it goes through onError with a new
				         // ResponseError, so both failure paths show the same alert.
				         if (response.getErrors() == null ||
							         StringFormatter.extractErrorMessages(response.getErrors(), true)
							                        .length() <= 0) {
					         // Trigger reload of renrinix cache
					         RenrinixCache.fetchCoupgons();

					         // Show dialog fragment
					         PromoCodeDialogFragment dialog = new PromoCodeDialogFragment();
					         dialog.setClips(response.getClips());
					         dialog.show(getSupportFragmentManager().beginTransaction(), "PromoDialog");
				         } else {
					         onError(new ResponseError(), response.getErrors());
				         }
			         }

			         @Override
			         public void onError(VolleyError error, Map responseObject) {
				         // On any failure the drawer is closed and an alert is shown. The alert
				         // combines the error's message with the field messages taken from the
				         // response map.
				         hideProgressDialog();
				         closePromoDrawer();

				         // Show an alert describing the problem
				         String message = StringFormatter.getErrorMessage(error);
				         String fields = StringFormatter.extractErrorMessages(responseObject, true);
				         showAlert(message, fields);
			         }
		         });
	}

	/** Refreshes the shown user details when user data is updated. */
	@Subscribe
	public void onDataUpdate(UserUpdatedEvent e) {
		// The user is reread from the cache rather than taken from the event, so the menu always
		// shows the latest cached copy.
		showUser(UserCache.getCurrentUser());
	}

	@Override
	public void onBackPressed() {
		finish();
		// Back closes the menu with its own transition instead of the default back animation.
		overridePendingTransition(R.anim.scale_down_unfade_in, R.anim.left_slide_out);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Track screen
		ScoutAnalytics.trackScreen("Menu Screen");

		BeamedClipsHelper.restorePendingBeam();
	}

	/** Sections represented by menu selection. */
	private enum MenuSection {
		BROWSE, COUPGONS, ACCOUNT, FAQS, CHAT
	}
}
