// Stand-in for Timber (timber.log.Timber): hands each log call to the planted trees.
package timber.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Timber {
    private static final List<Tree> FOREST = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<String> TAG = new ThreadLocal<>();

    /** Subclasses write the log line; d(String, Object...) logs at DEBUG. */
    public abstract static class Tree {
        protected abstract void log(int priority, String tag, String message, Throwable t);

        public void d(String message, Object... args) {
            prepareLog(Log.DEBUG, null, message, args);
        }
    }

    private static final Tree SOULS = new Tree() {
        @Override protected void log(int priority, String tag, String message, Throwable t) {
        }
    };

    public static void plant(Tree tree) {
        FOREST.add(tree);
    }

    /** The next log call on this thread carries the tag. */
    public static Tree tag(String tag) {
        TAG.set(tag);
        return SOULS;
    }

    public static void d(String message, Object... args) {
        prepareLog(Log.DEBUG, null, message, args);
    }

    public static void i(String message, Object... args) {
        prepareLog(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        prepareLog(Log.WARN, null, message, args);
    }

    public static void e(String message, Object... args) {
        prepareLog(Log.ERROR, null, message, args);
    }

    public static void w(Throwable t) {
        prepareLog(Log.WARN, t, null);
    }

    public static void e(Throwable t) {
        prepareLog(Log.ERROR, t, null);
    }

    public static void d(Throwable t, String message, Object... args) {
        prepareLog(Log.DEBUG, t, message, args);
    }

    public static void w(Throwable t, String message, Object... args) {
        prepareLog(Log.WARN, t, message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        prepareLog(Log.ERROR, t, message, args);
    }

    private static void prepareLog(int priority, Throwable t, String message, Object... args) {
        String tag = TAG.get();
        TAG.remove();
        // An empty message is kept as is, where Timber treats it as null.
        if (message != null && args.length > 0) {
            message = String.format(message, args);
        }
        if (t != null) {
            // Log.getStackTraceString gives an empty string when the cause chain holds an
            // UnknownHostException; Timber writes the trace with a StringWriter and keeps it.
            message = (message == null ? "" : message + "\n") + Log.getStackTraceString(t);
        }
        for (Tree tree : FOREST) {
            tree.log(priority, tag, message, t);
        }
    }
}
