/*
 * Error consumer that discards every Throwable, shared as one instance by subscriptions whose
 * failures are dropped.
 */
package com.braririx.vpnhub.ui.screen_saver;

import io.reactivex.functions.Consumer;

final class IgnoreErrorConsumer implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    IgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable e) {
    }
}
