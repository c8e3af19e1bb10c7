/*
 * Reacts to the boot-completed broadcast by scheduling the hourly alarm through the AlarmScheduler
 * singleton.
 */
package com.braririx.vpnhub.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Intrinsics.areEqual returns false for a null action, so a broadcast without one, or with
        // any other action, does nothing.
        if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            AlarmScheduler.INSTANCE.scheduleHourlyAlarm(context);
        }
    }
}
