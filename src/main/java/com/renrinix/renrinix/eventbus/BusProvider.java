package com.renrinix.renrinix.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.a.b_2;

public class BusProvider {

    private static b_2 bus;

    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static b_2 getBus() {
        if (bus == null) {
            bus = new b_2();
        }
        return bus;
    }

    // Always delivers the event on the main thread
    public static void post(final Object event) {
        // On the main thread the event goes out synchronously; any other thread queues it instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getBus().c(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getBus().c(event);
                }
            });
        }
    }
}
