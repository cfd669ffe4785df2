/*
 * Bundles a permission string, its Boolean status and an Int caller code.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class OnPermissionCheckResult(val permissionStatus: Boolean, val permission: String, val caller: Int)
