// Stand-in for Fabric Crashlytics (crash reporting service): keys and user facts are kept in memory, nothing is sent.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    static final Map<String, String> VALUES = new HashMap<>();

    public static void setUserIdentifier(String identifier) {
        VALUES.put("userIdentifier", identifier);
    }

    public static void setUserName(String name) {
        VALUES.put("userName", name);
    }

    public static void setString(String key, String value) {
        VALUES.put(key, value);
    }
}
