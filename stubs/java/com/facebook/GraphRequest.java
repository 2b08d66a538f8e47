// Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest): no Graph API here; "/me" answers with
// the id of the token's (test) account, any other path with an empty object, on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /**
     * Parameters and method are ignored, so a "/me" request that asks for fields still gets only
     * the id.
     */
    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        final String raw = "/me".equals(graphPath) && token != null
                ? "{\"id\":" + JSONObject.quote(token.getUserId()) + "}" : "{}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphResponse(raw));
            }
        });
    }
}
