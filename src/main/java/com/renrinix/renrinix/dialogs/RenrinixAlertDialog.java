/*
 * Non-cancelable alert dialog fragment with a title, a message, a positive button and an optional
 * negative button. Each setter stores its value in a field and applies it at once if the views are
 * already bound. onCreateView replays the stored values after Butter Knife binds the views, so
 * setters work whether they are called before or after the dialog is shown. A button with no
 * listener dismisses the dialog.
 */
package com.renrinix.renrinix.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class RenrinixAlertDialog extends DialogFragment {

	@Bind(R.id.dialogTitle)
	TextView titleText;
	@Bind(R.id.dialogMessage)
	TextView messageText;
	@Bind(R.id.dialogPositiveButton)
	Button positiveButton;
	@Bind(R.id.dialogNegativeButton)
	Button negativeButton;
	@Bind(R.id.dialogButtonDivider)
	View buttonDivider;

	/**
	 * These fields keep settings made before the view exists so onCreateView can apply them.
	 */
	private boolean negativeVisible;
	private RenrinixAlertDialog.ButtonClickListener positiveListener;
	private RenrinixAlertDialog.ButtonClickListener negativeListener;
	private CharSequence positiveText;
	private CharSequence negativeText;

	public static RenrinixAlertDialog newInstance(String title, String message) {
		RenrinixAlertDialog dialog = new RenrinixAlertDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature must be requested before the content view is set, which DialogFragment
		// does after onCreateView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside touches don't close the dialog; only the button listeners can.
		setCancelable(false);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Set the dialog to match parent width
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Width matches the parent. The background is transparent, so only the inflated layout
			// draws a background.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_alert, container, false);
		ButterKnife.bind(this, view);
		String title = getArguments().getString("title");
		String message = getArguments().getString("message");
		titleText.setText(title);
		messageText.setText(message);
		// A null or empty title hides the title view; the message is shown as given.
		if (title == null || title.equals("")) {
			titleText.setVisibility(View.GONE);
		}
		// negativeVisible defaults to false, so the negative button and divider stay hidden unless
		// setNegativeVisible(true) was called.
		setNegativeVisible(negativeVisible);
		if (negativeText != null) {
			setNegativeText(negativeText);
		}
		if (positiveText != null) {
			setPositiveText(positiveText);
		}
		// Falls back to dismissListener so a button without its own listener just closes the
		// dialog.
		if (negativeListener != null) {
			setNegativeListener(negativeListener);
		} else {
			setNegativeListener(dismissListener);
		}
		if (positiveListener != null) {
			setPositiveListener(positiveListener);
		} else {
			setPositiveListener(dismissListener);
		}
		return view;
	}

	/**
	 * The divider is shown or hidden together with the negative button.
	 */
	public RenrinixAlertDialog setNegativeVisible(boolean isVisible) {
		negativeVisible = isVisible;
		if (negativeButton != null) {
			if (isVisible) {
				negativeButton.setVisibility(View.VISIBLE);
				buttonDivider.setVisibility(View.VISIBLE);
			} else {
				negativeButton.setVisibility(View.GONE);
				buttonDivider.setVisibility(View.GONE);
			}
		}

		return this;
	}

	public RenrinixAlertDialog setPositiveText(CharSequence text) {
		positiveText = text;
		if (positiveButton != null) {
			positiveButton.setText(text);
		}
		return this;
	}

	public RenrinixAlertDialog setNegativeText(CharSequence text) {
		negativeText = text;
		if (negativeButton != null) {
			negativeButton.setText(text);
		}
		return this;
	}

	public RenrinixAlertDialog setPositiveListener(RenrinixAlertDialog.ButtonClickListener listener) {
		positiveListener = listener;
		if (positiveButton != null) {
			// onClick reads the positiveListener field when clicked, so the current value of the
			// field is used.
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					positiveListener.onClick(RenrinixAlertDialog.this, positiveButton);
				}
			});
		}

		return this;
	}

	public RenrinixAlertDialog setNegativeListener(RenrinixAlertDialog.ButtonClickListener listener) {
		negativeListener = listener;
		if (negativeButton != null) {
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					negativeListener.onClick(RenrinixAlertDialog.this, negativeButton);
				}
			});
		}
		return this;
	}

	/**
	 * Set when the dialog is constructed, so it is available as the fallback in onCreateView.
	 */
	private RenrinixAlertDialog.ButtonClickListener dismissListener = new RenrinixAlertDialog.ButtonClickListener() {
		@Override
		public void onClick(DialogFragment dialog, View view) {
			dialog.dismiss();
		}
	};

	public interface ButtonClickListener {
		void onClick(DialogFragment dialog, View view);
	}
}
