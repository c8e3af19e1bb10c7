/*
 * Handles the hourly broadcast that AlarmScheduler registers. At 8, 11, 14, 17 and 20 o'clock
 * local time it loads screen saver items from the repository. After a short delay it picks one
 * item at random and loads its cover image with Picasso. When the image arrives, it posts a
 * notification that opens SplashActivity. Load errors are dropped. A failed image load posts
 * nothing, because only onBitmapLoaded builds the notification.
 */
package com.braririx.vpnhub.alarm

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.di.NetworkModule
import com.braririx.vpnhub.model.ScreenSaverItem
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.ui.splash.SplashActivity
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.functions.Consumer
import java.util.Calendar
import javax.inject.Inject

class AlarmReceiver : BroadcastReceiver() {
    @Inject
    lateinit var dataRepository: ProxyRepository


    /**
     * Receivers are created by the system, so the repository is injected here through App's
     * component on every broadcast.
     */
    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as App).component.injectAlarmReceiver(this)
        Log.d("AlarmReceiver", "onReceive")
        val calendar = Calendar.getInstance()
        calendar.timeInMillis =  System.currentTimeMillis()
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        // Calendar.getInstance uses the device's time zone. An alarm arriving at 14:05 proceeds,
        // while one at 15:00 does nothing.
        if (listOf(8, 11, 14, 17, 20).contains(currentHour)) {
        dataRepository.loadScreenSaverItems("/live/1.json")
                .subscribe(CoverListConsumer(context), ErrorConsumer)
        }
    }

    /**
     * Errors from loading are ignored, so a failed load produces no notification.
     */
    object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {

        }
    }

    class CoverListConsumer(private val context: Context) : Consumer<List<ScreenSaverItem>> {
        override fun accept(items: List<ScreenSaverItem>) {
            scheduleNotification(items)
        }

        private fun scheduleNotification(items: List<ScreenSaverItem>) {

            // Looper.myLooper() is null on a thread without a looper, so this must run on one or
            // the !! throws. The delay is a random 15 to 17 seconds. items.random() throws on an empty
            // list.
            Handler(Looper.myLooper()!!).postDelayed({
                showCoverNotification(context, items.random())
            }, (15000L..17000L).random())


        }
    }

    companion object {
        // Picasso holds targets weakly; this keeps the pending one until its bitmap arrives.
        private var pendingTarget: Target? = null

        @SuppressLint("CheckResult")
        fun showCoverNotification(context: Context, item: ScreenSaverItem) {
            val target = NotificationTarget(context)
            // Stored in the companion, so each new call replaces the previous target and only the
            // latest one is kept alive.
            pendingTarget = target
            // The image URL is the server base from NetworkModule followed by the item's cover
            // path.
            Picasso.get().load(
                    "${NetworkModule.serverUrl()}${item.cover}"
            )
                    .into(target)

        }

        private class NotificationTarget(private val context: Context) : Target {
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                val splashIntent = Intent(context, SplashActivity::class.java)
                // These flags start SplashActivity in a new task and clear any existing task, so a
                // tap always begins from a fresh stack.
                splashIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // notifications and updates its extras each time.
                val pendingIntent = PendingIntent.getActivities(context, 0, arrayOf(splashIntent), PendingIntent.FLAG_UPDATE_CURRENT)
                val builder = NotificationCompat.Builder(context, "WallpaperChannel")
                //set the notification parameters
                builder.setSmallIcon(R.drawable.ic_phone_hub)
                builder.setContentTitle(context.getString(R.string.notification_ss_title))
                builder.setContentText(context.getString(R.string.notification_ss_desc))
                builder.setContentIntent(pendingIntent)
                // A null bitmap still produces a notification, just without a large icon.
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap)
                }
                builder.setAutoCancel(true)
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

                //create a channel for Android >= Oreo
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val name = context.getString(R.string.notification_ss_channel_name)
                    val description = context.getString(R.string.notification_ss_channel_description)
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val channel = NotificationChannel("WallpaperChannel", name, importance)
                    channel.description = description

                    notificationManager?.createNotificationChannel(channel)
                }

                //send the notification
                notificationManager!!.notify(3, builder.build())
            }
        }


    }

}
