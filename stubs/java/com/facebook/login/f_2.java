// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager, written f): no sign-in service; a login
// answers, on the main thread, with the local test account the JVM system properties facebook.test.token and
// facebook.test.userId give, or with a cancel when they are not set.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.d_2;

import java.util.Collection;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();
    private com.facebook.f_2<g> callback;

    /** getInstance */
    public static f_2 a() {
        return INSTANCE;
    }

    /** registerCallback */
    public void a(d_2 callbackManager, com.facebook.f_2<g> callback) {
        this.callback = callback;
    }

    /** logInWithReadPermissions */
    public void a(Activity activity, Collection<String> permissions) {
        final com.facebook.f_2<g> answer = callback;
        final String token = System.getProperty("facebook.test.token");
        final String userId = System.getProperty("facebook.test.userId");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) {
                    return;
                }
                if (token == null || userId == null) {
                    answer.a();
                } else {
                    AccessToken accessToken = new AccessToken(token, userId);
                    AccessToken.a(accessToken);
                    answer.a(new g(accessToken));
                }
            }
        });
    }
}
