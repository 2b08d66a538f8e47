// Stand-in for the logging facade logging.core.Logger: writes to android.util.Log.
package logging.core;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void logError(Throwable t, String message) {
        Log.e(TAG, message, t);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
