/*
 * Holds one proxy profile as mutable properties backed by SharedPreferences keys named
 * "name.field". VpnProfileUtils saves the profile, and VpnService builds one by the same name to
 * read it back.
 */
package com.braririx.vpnhub.utils

import android.content.SharedPreferences

/**
 * The proxy profile the VPN service connects with, kept in [prefs] under keys prefixed by [name].
 * The properties are read from the prefs when the profile is built; [save] writes them back.
 */
class VpnProfile(private val prefs: SharedPreferences, val name: String) {
    /**
     * Missing keys read as disabled, empty strings and port 0. A profile that was never saved is
     * therefore disabled, and VpnService stops at once when it reads one.
     */
    var enabled: Boolean = prefs.getBoolean("$name.enabled", false)
    var host: String = prefs.getString("$name.host", "")!!
    var port: Int = prefs.getInt("$name.port", 0)
    var username: String = prefs.getString("$name.username", "")!!
    var password: String = prefs.getString("$name.password", "")!!

    /**
     * apply updates the in-memory prefs at once and writes to disk in the background, so a profile
     * built right afterwards sees the new values.
     */
    fun save() {
        prefs.edit()
            .putBoolean("$name.enabled", enabled)
            .putString("$name.host", host)
            .putInt("$name.port", port)
            .putString("$name.username", username)
            .putString("$name.password", password)
            .apply()
    }
}
