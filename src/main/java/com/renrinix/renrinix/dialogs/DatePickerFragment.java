/*
 * Shows a DatePickerDialog preset from a "MM/dd/yyyy" string and passes the chosen date to a
 * DateSetListener. newInstance parses the string into year, month and day arguments, and
 * onCreateDialog reads them back to build the dialog. setDateSetListener must be called before the
 * user confirms a date, because onDateSet calls the listener directly.
 */
package com.renrinix.renrinix.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.renrinix.renrinix.utilities.StringFormatter;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
	private static final String TAG = DatePickerFragment.class.getSimpleName();
	
	private DateSetListener listener;
	private DatePickerDialog dialog;
	
	@Override
	public Dialog getDialog() {
		// Returns the dialog stored by onCreateDialog, which is null until then.
		return getDatePickerDialog();
	}

	/**
	 * @param dateString, must be in the format MM/dd/yyyy
	 * @return a fragment showing that date, or February 29, 1984 if the string is empty or cannot be parsed
	 */
	public static DatePickerFragment newInstance(String dateString) {
		int year = 1984;
		int month = Calendar.FEBRUARY;
		int day = 29; // Leap year
		// dateString must be non-null, since length() is called on it; an empty string keeps the
		// default date.
		if (dateString.length() > 0) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
			Date date = null;
			try {
				date = simpleDateFormat.parse(dateString);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				year = cal.get(Calendar.YEAR);
				// Calendar months are zero-based, as DatePickerDialog expects: "03/15/2020" gives
				// 2020, 2, 15. The parser is lenient, so "13/01/2020" rolls over to January 1,
				// 2021.
				month = cal.get(Calendar.MONTH);
				day = cal.get(Calendar.DAY_OF_MONTH);
			} catch (ParseException e) {
				Timber.w(e, StringFormatter.getStackTrace(e));
			}
		}
		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("month", month);
		args.putInt("day", day);
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		datePickerFragment.setArguments(args);
		return datePickerFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The stored arguments are always present, since newInstance sets all three.
		dialog = new DatePickerDialog(k(), this, args.getInt("year"), args.getInt("month"), args.getInt("day"));
		return dialog;
	}
	
	public void setDateSetListener(DateSetListener callback) {
		this.listener = callback;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		listener.onDateSelected(view, year, monthOfYear, dayOfMonth);
	}

	public DatePickerDialog getDatePickerDialog() {
		return dialog;
	}
	
	public interface DateSetListener {
		void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
