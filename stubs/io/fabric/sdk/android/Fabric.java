// Stand-in for Fabric's start-up (crash reporting service): nothing is started or sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
