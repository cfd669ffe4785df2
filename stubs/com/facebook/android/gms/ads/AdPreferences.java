// Stand-in for the outside ad loader each activity calls first in onCreate: no ad is filled, nothing is shown.
package com.facebook.android.gms.ads;

import android.app.Activity;

public class AdPreferences {
    public static void loadAds(Activity activity) {
    }
}
