/*
 * Estimates a user's age in whole years from the user's formatted birth date string, and returns
 * -1 when that string is null, empty or cannot be parsed.
 */
package com.renrinix.renrinix.utilities;

import com.renrinix.renrinix.models.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {
    public static int calculateAge(User user) {
        // Parsing expects month/day/year, such as 03/15/1990; a string that does not match throws
        // ParseException, which is swallowed, so the method falls through to -1.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        String birthDay = user.getFormattedDateOfBirth();

        if (birthDay != null && birthDay.length() > 0) {
            try {
                Date birthdate = formatter.parse(birthDay);
                Calendar rightNow = Calendar.getInstance();
                int nowYear = rightNow.get(Calendar.YEAR);
                rightNow.setTime(birthdate);
                int birthdayYear = rightNow.get(Calendar.YEAR);
                // Only the calendar years are subtracted, so a birth date of 12/31/1990 checked at
                // any time in 2024 gives 34.
                return nowYear - birthdayYear;

            } catch (ParseException e) { }
        }
        return -1;
    }
}
