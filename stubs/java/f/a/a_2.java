// Stand-in for Timber (timber.log.Timber, written f.a.a): hands each log call to the planted trees.
package f.a;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 {
    private static final List<a_3> FOREST = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<String> TAG = new ThreadLocal<>();

    /** Tree: subclasses write the log line; a(String, Object...) logs at DEBUG. */
    public abstract static class a_3 {
        protected abstract void a(int priority, String tag, String message, Throwable t);

        public void a(String message, Object... args) {
            log(Log.DEBUG, null, message, args);
        }
    }

    private static final a_3 SOULS = new a_3() {
        @Override protected void a(int priority, String tag, String message, Throwable t) {
        }
    };

    /** plant */
    public static void a(a_3 tree) {
        FOREST.add(tree);
    }

    /** tag: the next log call on this thread carries it */
    public static a_3 a(String tag) {
        TAG.set(tag);
        return SOULS;
    }

    public static void a(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void b(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void c(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void d(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void a(Throwable t) {
        log(Log.WARN, t, null);
    }

    public static void b(Throwable t) {
        log(Log.ERROR, t, null);
    }

    public static void a(Throwable t, String message, Object... args) {
        log(Log.DEBUG, t, message, args);
    }

    public static void b(Throwable t, String message, Object... args) {
        log(Log.WARN, t, message, args);
    }

    public static void c(Throwable t, String message, Object... args) {
        log(Log.ERROR, t, message, args);
    }

    private static void log(int priority, Throwable t, String message, Object... args) {
        String tag = TAG.get();
        TAG.remove();
        if (message != null && args.length > 0) {
            message = String.format(message, args);
        }
        if (t != null) {
            message = (message == null ? "" : message + "\n") + Log.getStackTraceString(t);
        }
        for (a_3 tree : FOREST) {
            tree.a(priority, tag, message, t);
        }
    }
}
