// Stand-in for Firebase Analytics (analytics service): the events and screens logged are kept in memory, nothing is sent.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    final List<String> logged = new ArrayList<>();
    private boolean enabled;
    private String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCurrentScreen(Activity activity, String screenName, String classOverride) {
        if (enabled) {
            logged.add("screen:" + screenName);
        }
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) {
            logged.add(name);
        }
    }
}
