// Stand-in for the install-attribution SDK's InstallReferralReceiver (attribution.sdk.tracking): keeps the install referrer.
package attribution.sdk.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferralReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        JsonMapper.getInstance().put("referrer", referrer);
        Log.i("InstallReferral", "Referrer: " + referrer);
    }
}
