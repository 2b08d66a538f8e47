/*
 * Holds the application in a static field so code without a Context can reach its context, but
 * only after setApplication has run.
 */
package com.renrinix.renrinix.application;

import android.content.Context;

public class ApplicationHolder {
    private static RenrinixApplication application;

    public static void setApplication(RenrinixApplication application) {
        ApplicationHolder.application = application;
    }

    public static Context getApplication() {
        return application.getContext();
    }
}
