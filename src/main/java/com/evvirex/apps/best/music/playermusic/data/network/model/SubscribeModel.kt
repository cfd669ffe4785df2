/*
 * Request body for the subscribe POST; Gson sends the property names as JSON keys.
 */
package com.evvirex.apps.best.music.playermusic.data.network.model

class SubscribeModel {
    var subscribe: Int? = null
    var device_id: String? = null
}
