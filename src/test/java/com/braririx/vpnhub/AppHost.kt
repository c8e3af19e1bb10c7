package com.braririx.vpnhub

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.braririx.vpnhub.service.VpnService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.ContentServer
import java.io.File
import java.time.Duration

/**
 * The app's host in the tests and the start: the stand-in content server on a free port of this
 * machine (the vpnhub.server setting points at it), and the part of Android that Robolectric
 * leaves out: it launches the activities and the VPN service the app asks for, hands bindService
 * the running service, and runs the main looper while the app's background work finishes.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppHost {
    companion object {
        private var server: ContentServer? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = ContentServer.start(File("stubs/server-data"), 0)
            System.setProperty("vpnhub.server", server!!.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server?.stop()
        }
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Runs the main looper for [ms] of app time, giving background threads real time too. */
    fun run(ms: Long = 1000) {
        repeat((ms / 100).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until [done] holds (at most [timeoutMs] of real time). */
    fun until(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The next activity the app started, checked by class and launched as Android would. */
    fun <T : Activity> next(type: Class<T>): T {
        val intent = nextActivityIntent()
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun nextActivityIntent(): Intent? = shadowOf(app).nextStartedActivity

    /** The VPN service as the system holds it: bindService reaches its binder, which reports not running until started. */
    val vpn by lazy {
        Robolectric.buildService(VpnService::class.java).create().also {
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, VpnService::class.java), it.get().onBind(Intent(app, VpnService::class.java)))
        }
    }

    /** Launches an activity as Android would (the launcher activity when no intent is given). */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        vpn
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts the VPN service the app asked for, as Android would. */
    fun startVpnService(): VpnService {
        val intent = shadowOf(app).nextStartedService
        assertEquals(VpnService::class.java.name, intent?.component?.className)
        return vpn.withIntent(intent).startCommand(0, 1).get()
    }
}
