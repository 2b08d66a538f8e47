// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager): no sign-in service; a login answers,
// on the main thread, with the local test account the JVM system properties facebook.test.token and
// facebook.test.userId give, or with a cancel when they are not set.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The activity and permissions are ignored, whereas the SDK shows a login dialog that asks for
     * them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> answer = callback;
        final String token = System.getProperty("facebook.test.token");
        final String userId = System.getProperty("facebook.test.userId");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) {
                    return;
                }
                if (token == null || userId == null) {
                    answer.onCancel();
                } else {
                    AccessToken accessToken = new AccessToken(token, userId);
                    AccessToken.setCurrentAccessToken(accessToken);
                    answer.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }
}
