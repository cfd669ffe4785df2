/*
 * A headless fragment that checks runtime permissions and reports the outcome on an Otto Bus as an
 * OnPermissionCheckResult tagged with the caller's id. Create it through newInstance so the bus is
 * set. permissionCheck asks only for permissions that are still denied and posts a granted result
 * at once if none are. The answer is posted later from onRequestPermissionsResult.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.squareup.otto.Bus
import com.evvirex.apps.best.music.playermusic.ui.events.OnPermissionCheckResult

class CheckPermissionFragmentHelper : Fragment() {

    lateinit var bus: Bus
    /**
     * Kept between the request and its callback, so a newer check overwrites the id of one still
     * pending.
     */
    private var callerId = 0

    @Keep
    companion object {
        val TAG: String = CheckPermissionFragmentHelper::class.java.simpleName
        fun newInstance(bus: Bus): CheckPermissionFragmentHelper {
            val fragment = CheckPermissionFragmentHelper()
            fragment.bus = bus
            return fragment
        }
    }

    fun permissionCheck(permission: Array<String>, caller: Int) {
        callerId = caller
        try {
            // Without an attached activity the check ends and nothing is posted.
            val activity = activity ?: return
            val permissions = ArrayList<String>()
            permission.forEach {
                if (ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_DENIED) {
                    permissions.add(it)
                }
            }
            if (permissions.isNotEmpty()) {
                requestPermissions(permissions.toTypedArray(), 1000)
            } else {
                bus.post(OnPermissionCheckResult(true, "", callerId))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The request code is not checked. If grantResults is empty, nothing is posted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (this::bus.isInitialized) {
            if (grantResults.isNotEmpty()) {
                if (grantResults.size == permissions.size) {
                    // Only the first permission's grant decides the result.
                    bus.post(OnPermissionCheckResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0], caller = callerId))
                } else {
                    bus.post(OnPermissionCheckResult(false, permissions[0], caller = callerId))
                }
            }
        }
    }


    /**
     * No view is returned, so the fragment can be added purely for its permission callbacks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

}
