// Stand-in for an outside SDK's start-up hook called beside the ad loader; nothing in the app says more, so it does nothing.
package com.evvirex.apps.best.music.playermusic.sahra;

import android.content.Context;

public class SahraSetup {
    public static void init(Context context) {
    }
}
