// Stand-in for Fabric's start-up (crash reporting service): the kits handed in are kept, nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Object[] kits = new Object[0];

    public static void with(Context context, Object... startedKits) {
        kits = startedKits;
    }
}
