/*
 * Supplies one lazily created Otto Bus shared by all callers and posts events to it, passing posts
 * made off the main thread to a main-looper Handler.
 */
package com.renrinix.renrinix.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class BusProvider {

    private static Bus bus;

    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Bus getBus() {
        if (bus == null) {
            bus = new Bus();
        }
        return bus;
    }

    // Always delivers the event on the main thread
    public static void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getBus().post(event);
        } else {
            // The post runs later, so an off-thread caller returns before subscribers see the
            // event.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getBus().post(event);
                }
            });
        }
    }
}
