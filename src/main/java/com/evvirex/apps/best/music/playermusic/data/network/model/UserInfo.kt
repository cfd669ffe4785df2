package com.evvirex.apps.best.music.playermusic.data.network.model

import androidx.annotation.Keep

/**
 * Request body for the users endpoint: the device, its push token and its user name.
 */
@Keep
class UserInfo {
    var device_id: String? = null
    var uniqueID: String? = null
    var name: String? = null
}
