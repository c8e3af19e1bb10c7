/*
 * Robolectric tests of the app's background work: the hourly alarm and its rescheduling at boot,
 * the wallpaper notification the alarm leads to, the VPN's foreground notification, and
 * TrafficMonitor's once-a-second sampling. The local hour is set by replacing the default time
 * zone, which is restored after each test. App time moves with the AppHost helpers. The sampler's
 * own looper is idled separately, because the main looper's clock doesn't run it.
 */
package com.braririx.vpnhub

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.braririx.vpnhub.alarm.AlarmReceiver
import com.braririx.vpnhub.alarm.AlarmScheduler
import com.braririx.vpnhub.alarm.BootReceiver
import com.braririx.vpnhub.traffic.TrafficMonitor
import com.braririx.vpnhub.ui.splash.SplashActivity
import com.braririx.vpnhub.service.NotificationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrafficStats
import java.nio.file.Files
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

class BackgroundTest : AppHost() {
    private val hour = 3_600_000L
    private val zone = TimeZone.getDefault()
    /**
     * A getter, so each read lists the alarms scheduled at that moment.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val notifications get() = shadowOf(manager)

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Sets the local time zone so that the clock the app reads shows [h]:30 now. */
    private fun localHour(h: Int) {
        val day = 24 * hour
        // floorMod picks an offset in 0 to 24 h so that now plus the offset reads h:30, and the
        // offset is then folded into -12 h to +12 h. Example: at 14:10 UTC with h = 8, 8:30 -
        // 14:10 = -5:40, floorMod gives 18:20, which folds back to -5:40.
        val offset = Math.floorMod(h * hour + hour / 2 - System.currentTimeMillis(), day).let { if (it >= day / 2) it - day else it }
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "test"))
    }

    /** The alarm as Android delivers it, at local hour [h]. */
    private fun alarmAt(h: Int) {
        localHour(h)
        // Calls onReceive directly, as the alarm's broadcast would.
        AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java))
    }

    @Test
    fun hourlyAlarm() {
        val now = System.currentTimeMillis()
        AlarmScheduler.scheduleHourlyAlarm(app)
        // Scheduling twice still leaves a single alarm, so scheduling replaces the alarm instead
        // of adding one.
        AlarmScheduler.scheduleHourlyAlarm(app)
        val alarm = alarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(hour, alarm.interval)
        // The first trigger falls on a whole epoch hour within the next hour.
        assertEquals(0L, alarm.triggerAtTime % hour)
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + hour)
        assertTrue(shadowOf(alarm.operation).isBroadcast)
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun wallpaperNotificationAtItsHours() {
        alarmAt(8)
        run(14_900)
        // Nothing appears within 14.9 s of app time, and the notification comes only after that.
        assertNull(notifications.getNotification(3))
        until { notifications.getNotification(3) != null }
        val shown = notifications.getNotification(3)
        assertEquals("WallpaperChannel", shown.channelId)
        assertNotNull(manager.getNotificationChannel("WallpaperChannel"))
        assertEquals(app.getString(R.string.notification_ss_title), shown.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(shown.getLargeIcon())
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(shown.contentIntent).savedIntents.single().component!!.className)
    }

    @Test
    fun noWallpaperNotificationAtOtherHoursOrOnLoadError() {
        alarmAt(9)
        run(20_000)
        assertNull(notifications.getNotification(3))

        // The server answers nothing for the list while it is served from an empty folder.
        serveFrom(Files.createTempDirectory("empty").toFile())
        // The second case runs while the category list cannot load.
        alarmAt(11)
        run(20_000)
        assertNull(notifications.getNotification(3))
    }

    @Test
    fun bootCompletedSchedulesTheAlarmAgain() {
        // Any action other than BOOT_COMPLETED schedules nothing.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertTrue(alarms.isEmpty())
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarms.single().operation).savedIntent.component!!.className)
    }

    @Test
    fun vpnNotification() {
        val shown = NotificationHelper.buildNotification(app, app.getString(R.string.app_name), app.getString(R.string.proxy_connected))
        // The ongoing flag keeps the VPN notification from being swiped away, and its channel is
        // low importance.
        assertTrue(shown.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("general_channel", shown.channelId)
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("general_channel").importance)
        assertEquals(app.getString(R.string.proxy_connected), shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(SplashActivity::class.java.name, shadowOf(shown.contentIntent).savedIntents.single().component!!.className)
    }

    @Test
    fun trafficMonitorSamplesEverySecond() {
        // A thread-safe queue, because samples arrive from both the sampling thread and the
        // stopper thread.
        val samples = LinkedBlockingQueue<Triple<String, Double, Double>>()
        // Set once, it makes the next sample block inside the listener. inside signals the block,
        // and release ends it.
        val hold = AtomicBoolean()
        val inside = CountDownLatch(1)
        val release = CountDownLatch(1)
        ShadowTrafficStats.setTotalTxBytes(1000)
        ShadowTrafficStats.setTotalRxBytes(5000)
        val monitor = TrafficMonitor(TrafficMonitor.NetworkType.ALL)
        // Reads the monitor's private handler. Its looper is the sampling thread, which parse
        // idles.
        val sampler = field<Handler>(monitor, "handler")
        val parse = shadowOf(sampler.looper)
        fun clock(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // The sampling thread has run all that is due when its looper is idle.
        fun next(thread: String, tx: Double, rx: Double) {
            parse.idle()
            val s = samples.poll()!!
            assertEquals(thread, s.first)
            assertEquals(tx, s.second, 1e-9)
            assertEquals(rx, s.third, 1e-9)
        }
        monitor.setListener { tx, rx ->
            samples.add(Triple(Thread.currentThread().name, tx, rx))
            if (hold.getAndSet(false)) {
                inside.countDown()
                release.await(10, TimeUnit.SECONDS)
            }
        }
        monitor.start()
        // The first sample is zero because there is no earlier reading to compare against.
        next("ParseThread", 0.0, 0.0)
        ShadowTrafficStats.setTotalTxBytes(1002)
        ShadowTrafficStats.setTotalRxBytes(5004)
        parse.idle()
        // The counters have changed, but no sample is taken until a second of clock time passes.
        assertNull(samples.poll())
        clock(1000)
        // Counter deltas (bytes × 1024) per elapsed ms: 2048 / 1000 and 4096 / 1000.
        next("ParseThread", 2.048, 4.096)

        // stop() comes while the sampling thread is inside its next sample; it gives a last sample
        // on the caller's thread, and then no sample runs.
        ShadowTrafficStats.setTotalTxBytes(1003)
        hold.set(true)
        clock(1000)
        // The next sample is now blocked in the listener on the sampling thread.
        assertTrue(inside.await(10, TimeUnit.SECONDS))
        clock(500)
        ShadowTrafficStats.setTotalTxBytes(1004)
        val stopper = thread(name = "stopper") { monitor.stop() }
        // Waits without moving the clock, which the last sample's rate reads.
        while (stopper.state != Thread.State.BLOCKED) check(stopper.isAlive).also { Thread.sleep(1) }
        release.countDown()
        stopper.join()
        // The held sample: 1003 - 1002 = 1 byte, × 1024 / 1000 ms = 1.024.
        next("ParseThread", 1.024, 0.0)
        // stop's final sample: 1004 - 1003 = 1 byte, × 1024 over the 500 ms since the last sample
        // = 2.048, with rx unchanged at 0.
        next("stopper", 2.048, 0.0)
        // After stop, no periodic sample message remains queued.
        assertFalse(sampler.hasMessages(1))
        clock(2000)
        parse.idle()
        assertNull(samples.poll())
        // The baseline was cleared: the next start's first sample is zero again.
        monitor.start()
        next("ParseThread", 0.0, 0.0)
        monitor.clearListener()
        monitor.stop()
    }
}
