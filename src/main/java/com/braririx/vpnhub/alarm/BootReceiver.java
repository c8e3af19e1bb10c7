package com.braririx.vpnhub.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import i.y.d.i_2;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Scheduling is redone only when the action is ACTION_BOOT_COMPLETED; any other action
        // delivered here is ignored.
        i_2.e(context, "context");
        i_2.e(intent, "intent");
        if (i_2.a(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            AlarmScheduler.INSTANCE.scheduleHourlyAlarm(context);
        }
    }
}
