package com.evvirex.apps.best.music.playermusic.data

import android.content.ComponentName
import android.content.Intent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * Started services get the intent as it was when sent, as Android parcels it; Robolectric keeps
 * the sender's object, which a sender may change and send again.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ParcelledIntents : ShadowContextImpl() {
    @Implementation
    override fun startService(service: Intent): ComponentName? = super.startService(Intent(service))
}
