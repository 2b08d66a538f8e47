// Stand-in for Branch (io.branch.referral.Branch, written b.a.b.d): no deep-link service, every session opens with no referral.
package b.a.b;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d_2 {
    private static d_2 instance;
    private final Map<String, String> metadata = new ConcurrentHashMap<>();

    /** BranchReferralInitListener */
    public interface e_2 {
        void a(JSONObject referringParams, f_2 error);
    }

    /** getAutoInstance */
    public static synchronized d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** getInstance */
    public static synchronized d_2 a() {
        return instance;
    }

    /** setRequestMetadata */
    public void a(String key, String value) {
        metadata.put(key, value);
    }

    /** initSession: answers on the main thread with empty referring params and no error */
    public boolean a(final e_2 listener, Uri data, Activity activity) {
        Log.i("Branch", "Session for " + data + ", metadata " + metadata + ": no referral");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a(new JSONObject(), null);
                }
            });
        }
        return true;
    }
}
