/*
 * Runs the cashier verification screen for a pending redemption. onCreate binds the pager, shows
 * any stored redemption instructions and starts a countdown from the stored redemption timestamp.
 * onResume rereads the retailer and clips from RedemptionStore and builds the pager and title
 * strip from them. The timer's expiry, the action bar's close button and the back key each lead to
 * a dialog that ends by clearing the store and returning to BrowseActivity. actionBar and
 * titleStrip are set in onCreate and then used by the timer callbacks and onResume, so onCreate's
 * order matters.
 */
package com.renrinix.renrinix.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.adapters.RedeemPagerAdapter;
import com.renrinix.renrinix.query.RedemptionStore;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.SawCashierVerificationScreenEvent;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.utilities.TooltipHelper;
import com.renrinix.renrinix.views.RenrinixTitleStrip;
import com.renrinix.renrinix.views.actionbars.RedeemActionBarView;

import java.util.List;

public class RedeemActivity extends BaseActivity {
	private RedeemPagerAdapter pagerAdapter;
	private RedeemActionBarView actionBar;

	private RenrinixTitleStrip titleStrip;

	private Retailer retailer;
	private List<Clip> clips;
	/**
	 * Created anew by startExpiryTimer on each onCreate and cancelled in onDestroy.
	 */
	private CountDownTimer timer;

	@Bind(R.id.viewPager) ViewPager redeemPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_basic_pager);
		// Must follow setContentView so that the viewPager view exists for the binder.
		ButterKnife.bind(this);

		setActionBarType(ActionBarType.REDEEM);
		// The timer ticks and the close button both use actionBar, so it must be assigned before
		// startExpiryTimer runs.
		actionBar = (RedeemActionBarView) getActionBarView();
		titleStrip = actionBar.getTitleStrip();

		String message = Preferences.getString(Preferences.PreferenceKey.REDEMPTION_INSTRUCTIONS);
		// A null or empty instruction string skips the alert.
		if (message != null && message.length() > 0) {
			showAlert("", message);
		}

		startExpiryTimer();
	}

	/**
	 * Returns no status: when either value is missing it clears the store and shows an alert whose
	 * button goes to Browse, but the fields keep whatever was read.
	 */
	void loadRedemption() {
		retailer = RedemptionStore.getRedeemingRetailer();
		clips = RedemptionStore.getRedeemingClips();

		if (retailer == null || clips == null) {
			RedemptionStore.clear();
			showAlert(R.string.generalOops, R.string.generalOops,
					new RenrinixAlertDialog.ButtonClickListener() {
						@Override
						public void onClick(DialogFragment dialog, View view) {
							dialog.dismiss();
							startActivityClearTop(BrowseActivity.class);
							finish();
						}
					});
		}
	}

	/*
	 * Expiration
	 */

	protected void startExpiryTimer() {
		// a redemption expires ten minutes after its stored timestamp
		long expiryTime = Preferences.getLong(Preferences.PreferenceKey.REDEMPTION_TIMESTAMP) + 600000L;
		// Example: a timestamp 3.5 minutes old gives 600000 - 210000 = 390000 ms remaining.
		long now = System.currentTimeMillis();
		long remaining = expiryTime - now;

		// A zero or negative remaining time, from a stale timestamp, makes CountDownTimer finish
		// at once and call onTimeExpired. Otherwise onTick runs about once a second with the time
		// left.
		timer = new CountDownTimer(remaining, 1000) {
			public void onTick(long millisUntilFinished) {
				actionBar.setTimeRemainingText(StringFormatter.formatDuration(millisUntilFinished));
			}

			public void onFinish() {
				onTimeExpired();
			}
		};
		timer.start();

		// The close button goes through the same confirmation as the back key.
		actionBar.getCloseButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmLeave();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		ScoutAnalytics.trackScreen("Cashier Verification Screen");

		// The method does not return here, so the redemption is still reloaded and the pager still
		// built after the expiry alert is shown.
		if (!RedemptionStore.isRedeemPending()) {
			//Redemption expired while in background
			onTimeExpired();
		}

		loadRedemption();

		// Analytics records 0 clips when loading found none.
		int count = clips != null ? clips.size() : 0;
		ScoutAnalytics.track(new SawCashierVerificationScreenEvent(count));

		// The adapter is rebuilt on every resume from the values just read.
		pagerAdapter = new RedeemPagerAdapter(this, retailer, clips);
		redeemPager.setAdapter(pagerAdapter);

		// Keeps the title strip in step with the pager's pages.
		titleStrip.setViewPager(redeemPager);

		showTooltip();
	}

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen; a new screen starts its own from the stored time.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		confirmLeave();
	}

	/**
	 * Leaving happens only through the positive button, which clears the store first. The negative
	 * button is just made visible.
	 */
	private void confirmLeave() {
		RenrinixAlertDialog dialog = RenrinixAlertDialog.newInstance(
				getString(R.string.redeemRenrinixVerification),
				getString(R.string.redeemLeave));
		dialog.setNegativeVisible(true);
		dialog.setPositiveListener(new RenrinixAlertDialog.ButtonClickListener() {
			@Override
			public void onClick(DialogFragment dialog, View view) {
				dialog.dismiss();
				RedemptionStore.clear();
				startActivityClearTop(BrowseActivity.class);
				finish();
			}
		});

		dialog.show(getSupportFragmentManager(), "CloseDialog");
	}

	/**
	 * The store is cleared before the alert appears, so the redemption is gone even if the dialog
	 * is never confirmed.
	 */
	private void onTimeExpired() {
		RedemptionStore.clear();

		showAlert(R.string.redeemTimeHeader, R.string.redeemTimeText,
				new RenrinixAlertDialog.ButtonClickListener() {
					@Override
					public void onClick(DialogFragment dialog, View view) {
						dialog.dismiss();
						startActivityClearTop(BrowseActivity.class);
						finish();
					}
				});
	}

	/*
	 * Tooltips
	 */

	private void showTooltip() {
		// Waits for the title strip's on-screen rectangle, then anchors the tooltip below it.
		requestViewLocation(titleStrip, new ViewLocationCallback() {
			@Override
			public void onViewLocated(View view, Rect rect) {
				TooltipHelper.show(RedeemActivity.this, view, rect,
						TooltipHelper.Placement.BELOW,
						R.string.redeemRenrinixVerification,
						R.string.redeemRenrinixVerificationText,
						"redemption", 3);
			}
		});
	}
}
