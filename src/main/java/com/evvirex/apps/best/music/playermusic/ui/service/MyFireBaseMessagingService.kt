/*
 * Receives Firebase Cloud Messaging callbacks and turns them into a server registration or a local
 * notification. A new token is saved to preferences. When the device is online, the token goes out
 * with device identifiers through SubscribeRepositoryImpl, and the result callback sets the
 * "ACCOUNT" flag true; offline, the flag is set false instead. An incoming message with a data
 * payload becomes a notification whose title and body come from the "title" and "body" keys. When
 * an "image" key is present, Glide loads the picture on the main thread and the notification is
 * posted from its load callbacks.
 */
package com.evvirex.apps.best.music.playermusic.ui.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepository
import com.evvirex.apps.best.music.playermusic.data.network.SubscribeRepositoryImpl
import com.evvirex.apps.best.music.playermusic.data.network.model.UserInfo
import com.evvirex.apps.best.music.playermusic.data.network.model.UserResponse
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.splash.SplashScreenActivity
import com.evvirex.apps.best.music.playermusic.util.AppHelper

class MyFireBaseMessagingService : FirebaseMessagingService() {
    /**
     * A null RemoteMessage is ignored; only non-null messages reach handleMessageData.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        if (remoteMessage != null) {
            handleMessageData(remoteMessage)
        }
    }

    /**
     * Firebase calls this when it issues a new registration token; a null token is dropped before
     * registration.
     */
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        if (token != null) {
            registerToken(token)
        }
    }

    /**
     * The token is stored under "firebase_token" before the network check, so NetworkService can
     * read it later even when this call finds no connection. The value sent is read back from
     * preferences rather than taken from the parameter, and an empty stored value skips the
     * request.
     */
    private fun registerToken(token: String) {
        PrefsHelper.putString("firebase_token", token, this)
        if (AppHelper.isNetworkConnected(this)) {
            val uniqueID = PrefsHelper.getString("firebase_token", "", this)
            if (uniqueID.isNotEmpty()) {
                // The request sends Build.ID as device_id, the token as uniqueID and Build.USER as
                // name. "ACCOUNT" is written true only inside onResult.
                SubscribeRepositoryImpl(this).fetchUsers(UserInfo().apply {
                    this.device_id = Build.ID
                    this.uniqueID = uniqueID
                    this.name = Build.USER
                }, object : SubscribeRepository.UserResponseCallback {
                    override fun onResult(response: UserResponse) {
                        PrefsHelper.putBoolean("ACCOUNT", true, this@MyFireBaseMessagingService)
                    }
                })
            }

        } else {
            // With no network, "ACCOUNT" is recorded false while the token stays saved.
            PrefsHelper.putBoolean("ACCOUNT", false, this)
        }
    }

    private fun handleMessageData(remoteMessage: RemoteMessage) {

        // A null or empty data map produces no notification at all.
        if (!remoteMessage.data.isNullOrEmpty()) {
            if (remoteMessage.data?.containsKey("image") == true) {
                // With an "image" key, the notification is sent from the load callback, so it
                // appears only after the load finishes.
                Handler(Looper.getMainLooper()).post {
                // The "image" value is parsed as a Uri. onLoadFailed still sends the notification
                // without a picture, so an unreachable image never suppresses the message.
                // onLoadCleared has nothing to release because the bitmap is handed over as soon
                // as it is ready.
                Glide.with(this).asBitmap().load(Uri.parse(remoteMessage.data["image"])).into(object : CustomTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        sendNotification(resource, remoteMessage.data)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        sendNotification(null, remoteMessage.data)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
                }
            } else {
                // Without an image, the notification is posted at once in text style.
                sendNotification(null, remoteMessage.data)
            }

        }

    }

    /**
     * Tapping opens SplashScreenActivity with the action "FIREBASE_MESSAGE". Every call posts
     * under id 1, so a new message replaces one still on screen instead of stacking.
     */
    private fun sendNotification(bitmap: Bitmap?, data: Map<String, String>) {

        val contentIntent = Intent(applicationContext, SplashScreenActivity::class.java)
        contentIntent.action = "FIREBASE_MESSAGE"
        val intent = PendingIntent.getActivity(applicationContext, 0, contentIntent, 0)
        val notificationBuilder: NotificationCompat.Builder
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // From Android 8.0 a channel is required before posting. Creating "music_channel" again on
        // each message only updates the existing channel, and its sound and vibration are turned
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("music_channel", "Notification", NotificationManager.IMPORTANCE_HIGH).apply {
                this.description = "Notification"
                setSound(null, null)
                enableVibration(false)
            }
            notificationManager.createNotificationChannel(notificationChannel)

        }
        notificationBuilder = NotificationCompat.Builder(this, "music_channel").setSmallIcon(R.drawable.ic_app_logo)
                .setContentTitle(data["title"])
                .setContentText(data["body"])
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setShowWhen(false)
                .setSubText("Notification")
                .setStyle(if (bitmap != null) NotificationCompat.BigPictureStyle().bigPicture(bitmap) else
                    NotificationCompat.BigTextStyle().bigText(data["body"]))
                .setContentIntent(intent)
                .setChannelId("music_channel").setSound(null)

        val notification = notificationBuilder.build()

        notificationManager.notify(1, notification)

    }
}
