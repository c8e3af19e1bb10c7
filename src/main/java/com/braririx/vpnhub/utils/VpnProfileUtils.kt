/*
 * Saves a profile, then starts VpnService. With a null profile nothing is saved, and the service
 * connects with whatever profile was saved before, stopping itself when that profile is disabled.
 */
package com.braririx.vpnhub.utils

import android.content.Context
import android.content.Intent
import com.braririx.vpnhub.service.VpnService

object VpnProfileUtils {

    /**
     * Saves the profile and starts the VPN service, which connects with the saved profile.
     */
    @JvmStatic
    fun saveProfile(context: Context, profile: VpnProfile?) {
        profile?.save()
        context.startService(Intent(context, VpnService::class.java))
    }
}
