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
    private final b_2 callback;

    /** Callback */
    public interface b_2 {
        /** onCompleted */
        void a(q response);
    }

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, s method, b_2 callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** executeAsync */
    public void j() {
        final String raw = "/me".equals(graphPath) && token != null
                ? "{\"id\":" + JSONObject.quote(token.i()) + "}" : "{}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new q(raw));
            }
        });
    }
}
