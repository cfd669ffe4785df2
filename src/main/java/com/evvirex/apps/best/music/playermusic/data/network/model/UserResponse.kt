/*
 * Reply parsed by Gson; @Keep keeps its field names intact under code shrinking.
 */
package com.evvirex.apps.best.music.playermusic.data.network.model

import androidx.annotation.Keep

@Keep
class UserResponse {
  var res : Int?=null
  var msg : String? = null
}
