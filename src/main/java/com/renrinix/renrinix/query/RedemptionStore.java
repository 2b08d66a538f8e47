/*
 * Persists one in-progress redemption in Preferences so it outlives in-memory state.
 * storeRedeemResponse writes the clips, retailer, messages, flags and a start time.
 * isRedeemPending reads the flags and the time to decide whether the redemption is still open, and
 * clear marks it finished. The two getters read the stored retailer and clips back.
 */
package com.renrinix.renrinix.query;

import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.RedeemResponse;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import java.util.Arrays;
import java.util.List;

public class RedemptionStore {

    public static void storeRedeemResponse(RedeemResponse response){
        // SHOULD_REDEEM true and HAS_REDEEMED false are two of the three conditions
        // isRedeemPending checks.
        Preferences.putBoolean(PreferenceKey.SHOULD_REDEEM, true);
        Preferences.putBoolean(PreferenceKey.HAS_REDEEMED, false);

        List<Clip> clips = response.getClips();
        // Stored as a Clip array, which getRedeemingClips casts back to Clip[].
        Preferences.putObject(PreferenceKey.REDEEMING_CLIPS, clips.toArray(new Clip[clips.size()]));

        // Looked up in RetailerCache. If retailers are not loaded or the id is unknown, null is
        // stored and getRedeemingRetailer later returns null.
        Retailer retailer = RetailerCache.getRetailerById(response.getRedeemedAtRetailerId());
        Preferences.putObject(PreferenceKey.REDEEMING_RETAILER, retailer);

        String instructions = response.getSpecialInstructions();
        // Null or empty instructions are stored as an empty string, so a reader always finds a
        // string under this key.
        if(instructions != null && instructions.length() >= 1)
            Preferences.putString(PreferenceKey.REDEMPTION_INSTRUCTIONS, instructions);
        else
            Preferences.putString(PreferenceKey.REDEMPTION_INSTRUCTIONS, "");

        Preferences.putString(PreferenceKey.REDEMPTION_SUCCESS_MESSAGE, response.getSuccessMessage());
        Preferences.putString(PreferenceKey.REDEMPTION_EXIT_MESSAGE, response.getExitConfirmation());
        Preferences.putString(PreferenceKey.REDEMPTION_TIMEOUT_MESSAGE, response.getTimeoutMessage());

        // Resets the alarm flag and both coordinates to 0 for the new redemption.
        Preferences.putBoolean(PreferenceKey.REDEEM_DATA_STORED, true);
        Preferences.putBoolean(PreferenceKey.REDEEM_ALARM_STARTED, false);
        Preferences.putDouble(PreferenceKey.LATITUDE, 0);
        Preferences.putDouble(PreferenceKey.LONGITUDE, 0);

        // Start of the ten-minute window that isRedeemPending checks.
        Preferences.putLong(PreferenceKey.REDEMPTION_TIMESTAMP, System.currentTimeMillis());
    }

    /**
     * Only the flags change, which makes isRedeemPending false. The stored clips, retailer and
     * messages stay readable.
     */
    public static void clear(){
        Preferences.putBoolean(PreferenceKey.HAS_REDEEMED, true);
        Preferences.putBoolean(PreferenceKey.SHOULD_REDEEM, false);
        Preferences.putBoolean(PreferenceKey.JUST_FINISHED_REDEMPTION, true);
    }

    public static boolean isRedeemPending(){
        // 600000 ms is ten minutes. A redemption stored at time T is pending up to and including
        // T+600000 and not after.
        return Preferences.getBoolean(PreferenceKey.SHOULD_REDEEM) &&
               !Preferences.getBoolean(PreferenceKey.HAS_REDEEMED) &&
               (Preferences.getLong(PreferenceKey.REDEMPTION_TIMESTAMP) + 600000) >= System.currentTimeMillis();
    }

    public static Retailer getRedeemingRetailer(){
        Object retailer = Preferences.getObject(PreferenceKey.REDEEMING_RETAILER);

        if(retailer != null)
            return (Retailer)retailer;

        return null;
    }

    public static List<Clip> getRedeemingClips(){
        Object clips = Preferences.getObject(PreferenceKey.REDEEMING_CLIPS);

        // Arrays.asList gives a fixed-size list backed by the stored array.
        if(clips != null)
            return Arrays.asList((Clip[])clips);

        return null;
    }

}
