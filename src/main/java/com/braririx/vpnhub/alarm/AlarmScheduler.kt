/*
 * Enables BootReceiver and registers a repeating wake-up alarm that sends a broadcast to
 * AlarmReceiver every hour. The alarm starts at the next whole hour. The object keeps the last
 * AlarmManager and PendingIntent it used.
 */
package com.braririx.vpnhub.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import java.util.Calendar

object AlarmScheduler {
    private var alarmManager: AlarmManager? = null
    private var pendingIntent: PendingIntent? = null

    private var requestCode = 101

    fun enableBootReceiver(context: Context) {
        val receiver = ComponentName(context, BootReceiver::class.java)
        val pm = context.packageManager

        // Turns BootReceiver on persistently; DONT_KILL_APP keeps the running process alive while
        // the setting changes.
        pm.setComponentEnabledSetting(
                receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP)
    }

    fun scheduleHourlyAlarm(context: Context) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // Rounds up to the next whole hour counted from the epoch in UTC. For example, at 10:20
        // UTC, integer division gives the current hour, and adding one gives 11:00 UTC.
        calendar.timeInMillis = (System.currentTimeMillis()/(1000*60*60) + 1).toInt() * (1000L*60*60)
        val intent = Intent(context, AlarmReceiver::class.java)
        // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each call,
        // so rescheduling replaces the existing alarm instead of adding another.
        pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager?.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
                1000L*60*60, pendingIntent)

    }

}
