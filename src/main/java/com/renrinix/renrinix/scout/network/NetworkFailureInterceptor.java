/*
 * OkHttp interceptor that times each call and reports failed responses as Network Failed events,
 * passing the request and response through unchanged.
 */
package com.renrinix.renrinix.scout.network;

import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.NetworkFailureEvent;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class NetworkFailureInterceptor implements Interceptor {
    private static final String TAG = NetworkFailureInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long startTime = System.nanoTime();
        Response response = chain.proceed(request);
        long endTime = System.nanoTime();

        // isSuccessful covers codes 200 to 299, so any other code except 401 is reported; if
        // proceed throws, nothing is tracked.
        if (!response.isSuccessful() && response.code() != 401) {
            NetworkFailureEvent event = new NetworkFailureEvent();
            event.setHttpVerb(request.method());
            // Converts nanoseconds to whole milliseconds by truncation, e.g. 250,400,000 ns gives
            // 250 ms.
            event.setResponseTimeMs((endTime - startTime) / 1000000);
            event.setStatusCode(response.code());
            // Only the URL path is sent, without host or query.
            event.setUrl(request.url().getPath());

            ScoutAnalytics.track(event);
        }
        return response;
    }
}
