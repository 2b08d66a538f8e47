/*
 * Fixed values for the app version, the platform name and the offered gender choices.
 */
package com.renrinix.renrinix;

public class AppInfo {
    public static String getVersion() {
        return "3.3.5";
    }

    public static String getPlatform() { return "android"; }

    public static final String[] GENDERS = {"female", "male"};
}
