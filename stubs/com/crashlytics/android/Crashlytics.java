// Stand-in for Fabric Crashlytics (crash reporting service): nothing is kept or sent.
package com.crashlytics.android;

public class Crashlytics {
    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserName(String name) {
    }

    public static void setString(String key, String value) {
    }
}
