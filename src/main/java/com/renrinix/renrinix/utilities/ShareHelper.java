/*
 * Shares app content by letting the user pick one of the apps that accept plain-text sends, then
 * building a message suited to that app. shareRenrinix and shareSavings compose a subject, an
 * email-style body and a short body from string resources and pass them to showShareChooser.
 * showShareChooser lists the targets in a dialog, routes by package name and reports the chosen
 * package to an optional listener. emailCustomerService separately opens a chooser for a support
 * email tagged with the user id and device id. A single lazily created instance serves all
 * callers.
 */
package com.renrinix.renrinix.utilities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.adapters.ShareTargetAdapter;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.User;
import com.facebook.share.model.ShareLinkContent;

import java.util.List;

public class ShareHelper {

    private static ShareHelper instance;

    public interface ShareListener {
        /**
         * Receives the package name of the app the user chose, after that app has been launched.
         */
        void onShareTargetSelected(String shareTarget);
    }

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    private ShareHelper() {

    }

    /**
     * bodyEmail is used as a format string with a link as its only argument, so callers leave one
     * %s in it and double any other percent sign.
     */
    public void showShareChooser(final Activity activity, final String subject,
            final String bodyEmail, final String bodyTwitter, final String imageUrl,
            final ShareListener callback) {

        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The targets are the activities that resolve a text/plain ACTION_SEND; this list feeds
        // the adapter the dialog shows.
        final List<ResolveInfo> activities = activity.getPackageManager()
                .queryIntentActivities(shareIntent, 0);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                activity);
        builder.setTitle(StringFormatter.getString(R.string.shareHeader));

        final ShareTargetAdapter adapter = new ShareTargetAdapter(activity, activities);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's position in the adapter, so it indexes the same list
                // queried above.
                ResolveInfo info = (ResolveInfo) adapter.getItem(which);
                String packageName = info.activityInfo.packageName;

                // Package names are matched by substring in this order, and the first branch that
                // fits wins; a package containing both "mail" and "twitter" gets the email form.
                // Email targets get the HTML type, the subject and the body with the site link
                // filled in.
                if (packageName.contains("mail") || packageName.contains("outlook")
                        || packageName.contains("inbox")
                        || packageName.contains("android.gm")) {

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    intent.setType("text/html");
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            String.format(bodyEmail,
                                    "www.shopdeal.example"));

                    activity.startActivity(intent);

                } else if (packageName.contains("facebook")) {

                    // Facebook targets get no intent. The Facebook SDK share dialog opens with
                    // link content whose description is the email body filled with the page link.
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("www.facebook.com/shopdeal"))
                            .setContentDescription(String.format(bodyEmail,
                                    "www.facebook.com/shopdeal"))
                            .build();
                    com.facebook.share.widget.ShareDialog.show(activity,
                            content);

                } else if (packageName.contains("twitter")) {

                    Intent intent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    intent.setType("text/*");
                    // The short body is sent unchanged; it is not formatted with a link.
                    intent.putExtra(Intent.EXTRA_TEXT, bodyTwitter);

                    activity.startActivity(intent);

                } else {
                    // Any other target gets the email body with the link, as plain text and
                    // without a subject.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT,
                            String.format(bodyEmail,
                                    "www.shopdeal.example"));
                    activity.startActivity(intent);
                }

                // Runs after every branch, once the share has been started.
                if (callback != null) {
                    callback.onShareTargetSelected(packageName);
                }

            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();

    }

    public void shareRenrinix(final Activity activity, final Renrinix renrinix,
            final ShareListener callback) {

        String subject = StringFormatter
                .getString(R.string.shareDetailSavingsEmailSubject);

        // Passing "%s" as an argument puts the placeholder back for the later link. For example,
        // "Save %s on %s at %s" with "$1.50", "Milk", "%s" gives "Save $1.50 on Milk at %s". A
        // percent sign in the heading is doubled so that the later format gives it back as is.
        String bodyEmail = String
                .format(StringFormatter.getString(R.string.shareDetailSavings),
                        StringFormatter.formatPrice(renrinix.getFaceValueCents()),
                        String.valueOf(renrinix.getHeading()).replace("%", "%%"),
                        "%s");

        // The short body is formatted with the price alone.
        String bodyTwitter = String.format(
                StringFormatter.getString(R.string.shareDetailSavingsTwitter),
                StringFormatter.formatPrice(renrinix.getFaceValueCents()));

        showShareChooser(activity, subject, bodyEmail, bodyTwitter, renrinix.getImageFull(),
                callback);

    }

    public void shareSavings(final Activity activity, final ShareListener callback) {

        String subject;
        String bodyEmail;
        String bodyTwitter;

        // Savings less than $10
        if (Float.parseFloat(UserCache.getCurrentUser()
                .getRedeemedSavings().replace("$", "")) < 10) {

            // Reached when the redeemed savings, with "$" removed, parse below 10; "$12.50" parses
            // to 12.5 and takes the other branch. The string must be a plain number once "$" is
            // stripped. This body goes unformatted, so showShareChooser fills in the link.
            subject = StringFormatter.getString(R.string.shareSavingsLT10Subject);
            bodyEmail = StringFormatter.getString(R.string.shareSavingsLT10Body);
            bodyTwitter = StringFormatter.getString(R.string.shareSavingsLT10BodyTwitter);

        } else { // Savings greater than or equal to $10

            subject = StringFormatter.getString(R.string.shareSavingsGT10Subject);
            // As in shareRenrinix, the trailing "%s" keeps a placeholder for the link.
            bodyEmail = String.format(
                    StringFormatter.getString(R.string.shareSavingsGT10Body),
                    UserCache.getCurrentUser().getRedeemedSavings(),
                    "%s");
            bodyTwitter = String.format(
                    StringFormatter.getString(R.string.shareSavingsGT10BodyTwitter),
                    UserCache.getCurrentUser()
                            .getRedeemedSavings());

        }

        // No image is passed for savings shares.
        showShareChooser(activity, subject, bodyEmail, bodyTwitter, null, callback);

    }

    public void emailCustomerService(Activity activity) {
        User user = UserCache.getCurrentUser();
        // With a cached user, "+" and the id are added to the local part of the support address,
        // so id 42 becomes a "+42" tag; with no user, the plain address is used.
        String userIdTag = user != null ? "+" + user.getId() : "";
        String toEmail = String.format("mailto:customerservice%s@shopdeal.example", userIdTag);
        String deviceId = DeviceIdHelper.getDeviceId();

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
        // subject carries the device id after " - ".
        Intent emailDeviceInfoIntent = new Intent(Intent.ACTION_SENDTO);
        emailDeviceInfoIntent.setData(Uri.parse(toEmail));
        emailDeviceInfoIntent.putExtra(Intent.EXTRA_SUBJECT,
            activity.getString(R.string.customerServiceEmailSubject) + " - " + deviceId);
        emailDeviceInfoIntent.putExtra(Intent.EXTRA_TEXT,
            activity.getString(R.string.customerServiceEmailBody));

        activity.startActivity(Intent.createChooser(emailDeviceInfoIntent,
            activity.getString(R.string.customerServiceSendEmail)));
    }

}
