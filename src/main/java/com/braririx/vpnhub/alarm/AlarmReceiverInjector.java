/*
 * Hands a ProxyRepository to an AlarmReceiver by writing straight into the receiver's
 * dataRepository field.
 */
package com.braririx.vpnhub.alarm;

import com.braririx.vpnhub.repository.ProxyRepository;

public final class AlarmReceiverInjector {

    public static void injectRepository(AlarmReceiver alarmReceiver, ProxyRepository repository) {
        alarmReceiver.dataRepository = repository;
    }
}
