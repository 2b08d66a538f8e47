// Stand-in for Branch (io.branch.referral.Branch): no deep-link service, every session opens with no referral.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Branch {
    private static Branch instance;
    private final Map<String, String> metadata = new ConcurrentHashMap<>();

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static synchronized Branch getInstance() {
        return instance;
    }

    public void setRequestMetadata(String key, String value) {
        metadata.put(key, value);
    }

    /** Answers on the main thread with empty referring params and no error. */
    public boolean initSession(final BranchReferralInitListener listener, Uri data, Activity activity) {
        Log.i("Branch", "Session for " + data + ", metadata " + metadata + ": no referral");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Branch's own params carry keys such as +clicked_branch_link even without a
                    // referral; here they are an empty object.
                    listener.onInitFinished(new JSONObject(), null);
                }
            });
        }
        return true;
    }
}
