/*
 * Runs the VPN as both a started and a bound service. onStartCommand reads the saved profile,
 * opens the tunnel, goes to the foreground and starts a once-a-second countdown on the main
 * looper. stopVpn undoes each of these steps and ends the service. Screens bind for IVpnService to
 * ask whether it runs or to stop it, and they learn of changes from the "start" and "stop"
 * broadcasts.
 */
package com.braririx.vpnhub.service

import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.braririx.vpnhub.App
import com.braririx.vpnhub.IVpnService
import com.braririx.vpnhub.R
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.utils.VpnProfile
import java.net.InetAddress

/**
 * The proxy VPN: started with the profile saved by utils.VpnProfile, it opens the tunnel interface,
 * runs in the foreground and tells the screens by a local "update" broadcast. The packet relay
 * that carries the interface's traffic to the profile's proxy is a native device part, not here.
 * While it runs it counts the stored time down, a second at a time, and stops at zero.
 */
class VpnService : android.net.VpnService() {
    /**
     * Set by the injection in onCreate. countDown reads and writes the remaining seconds through
     * it.
     */
    lateinit var repository: ProxyRepository

    /**
     * Each start closes and replaces the tunnel, and stopVpn closes it and sets it to null.
     */
    private var tunnel: ParcelFileDescriptor? = null
    private var running = false
    /**
     * Runs on the main looper, so one removeCallbacksAndMessages(null) call clears every pending
     * countdown step.
     */
    private val timer = Handler(Looper.getMainLooper())
    /**
     * elapsedRealtime milliseconds up to which time has already been taken off. This clock keeps
     * counting during sleep and ignores wall-clock changes.
     */
    private var counted = 0L

    private val binder = object : IVpnService.Stub() {
        override fun isRunning(): Boolean {
            return running
        }

        override fun stop() {
            stopVpn()
        }
    }

    override fun onCreate() {
        super.onCreate()
        (applicationContext as App).component.inject(this)
    }

    /**
     * Every start reads the profile again from prefs and ignores the intent, so a sticky restart
     * with a null intent behaves like any other start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val profile = VpnProfile(getSharedPreferences("profile", 0), getString(R.string.prof_default))
        if (!profile.enabled) {
            stopSelf()
            return START_NOT_STICKY
        }
        // The earlier tunnel is closed before a new one is built.
        tunnel?.close()
        // establish() gives null when the system has no tunnel for this app; the service runs on.
        tunnel = Builder()
            .setSession(profile.host)
            .addAddress(InetAddress.getByName("10.0.0.2"), 32)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
            .establish()
        running = true
        startTime = System.currentTimeMillis()
        startForeground(NOTIFICATION_ID, NotificationHelper.buildNotification(this, getString(R.string.app_name), getString(R.string.proxy_connected)))
        sendUpdate("start")
        // Removing the pending step keeps a repeated start from running two countdown chains.
        timer.removeCallbacksAndMessages(null)
        // Starting the count from now means the time between stops and starts is never charged.
        counted = SystemClock.elapsedRealtime()
        countDown()
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // The system binds with the VpnService action; the app's screens bind for the binder.
        if (intent.action == SERVICE_INTERFACE) {
            return super.onBind(intent)
        }
        return binder
    }

    /** Takes the seconds elapsed since the last count off the stored time; at zero the VPN stops. */
    private fun countDown() {
        // Only whole seconds are charged, and the remainder carries over. Example: with counted at
        // 10000 and now at 12500, elapsed is 2, counted becomes 12000, and the 500 ms count toward
        // the next step.
        val elapsed = (SystemClock.elapsedRealtime() - counted) / 1000
        counted += elapsed * 1000
        // Clamped at 0. A stored amount of 0 at start stops the VPN on this first call.
        val left = maxOf(repository.getAmountSec() - elapsed.toInt(), 0)
        repository.setAmountSec(left)
        if (left == 0) stopVpn() else timer.postDelayed(::countDown, 1000)
    }

    private fun stopVpn() {
        // The countdown goes first so that no step runs after the tunnel is closed.
        // stopForeground(true) also removes the notification.
        timer.removeCallbacksAndMessages(null)
        tunnel?.close()
        tunnel = null
        running = false
        stopForeground(true)
        sendUpdate("stop")
        stopSelf()
    }

    private fun sendUpdate(update: String) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(ACTION_UPDATE).putExtra("update", update))
    }

    companion object {
        /**
         * The broadcast carries "start" or "stop" in its "update" extra.
         */
        const val ACTION_UPDATE = "com.braririx.vpnhub.service.UPDATE"
        private const val NOTIFICATION_ID = 1

        /**
         * Epoch milliseconds of the last start; 0 before any.
         */
        @JvmStatic
        var startTime: Long = 0
    }
}
