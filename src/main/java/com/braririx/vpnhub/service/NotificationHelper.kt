/*
 * Builds an ongoing, low-importance notification whose tap reopens the splash screen.
 * buildNotification creates the tap intent and picks a builder, which on Android O and later comes
 * from createChannel after that method registers the channel. It then fills in the title, text and
 * icon.
 */
package com.braririx.vpnhub.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.braririx.vpnhub.R
import com.braririx.vpnhub.ui.splash.SplashActivity

object NotificationHelper {
    fun buildNotification(context: Context, title: String, desc: String): Notification {
        val intent = Intent(context, SplashActivity::class.java)
            .apply {
                // CLEAR_TOP with SINGLE_TOP reuses a splash instance already at the top instead of
                // stacking a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

        // Fixed request code 5 with FLAG_UPDATE_CURRENT makes every call reuse one pending intent,
        // refreshing its extras rather than creating another.
        val pendingIntent = PendingIntent.getActivities(
            context,
            5,
            arrayOf(intent),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val channelId = "general_channel"
        val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.notification_proxy_general_name)
            createChannel(context, NotificationManager.IMPORTANCE_LOW, channelId, channelName)
        } else {
            // Before API 26 channels don't exist, so the platform ignores the id.
            NotificationCompat.Builder(context, channelId)
        }
        builder.setContentTitle(title)
        builder.setContentText(desc)
        builder.setSmallIcon(R.drawable.ic_vpn)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(false)
        // Ongoing and not auto-cancelled, so the user can't swipe or tap it away.
        builder.setOngoing(true)
        return builder.build()
    }

    @TargetApi(26)
    fun createChannel(
        context: Context,
        channelImportance: Int,
        channelId: String,
        name: String
    ): NotificationCompat.Builder {

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(channelId, name, channelImportance)
        // Registering an existing id again doesn't change its importance, so repeated calls keep
        // the first setting.
        notificationManager.createNotificationChannel(channel)
        return NotificationCompat.Builder(context, channelId)
    }
}
