/*
 * Measures transmit and receive rates on a background handler thread and passes them to an
 * optional listener. start posts the first sample message, and each handled message samples and
 * reschedules itself while the sampling flag is set. A sample reads mobile or total counters from
 * TrafficStats, subtracts the previous reading and divides by the milliseconds since the previous
 * sample. Sampling, the flag and stop share this object's lock.
 */
package com.braririx.vpnhub.traffic;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class TrafficMonitor {
    private TrafficHandler handler;
    private NetworkType networkType;
    private TrafficListener listener;

    /**
     * MOBILE reads only the mobile counters; ALL reads the device-wide totals.
     */
    public enum NetworkType {
        MOBILE,
        ALL
    }

    public void setListener(TrafficListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public TrafficMonitor(NetworkType networkType) {
        this.networkType = networkType;
        // Each monitor starts its own thread, and the handler's messages run on it, so periodic
        // samples and their callbacks arrive off the caller's thread.
        HandlerThread parseThread = new HandlerThread("ParseThread");
        parseThread.start();

        handler = new TrafficHandler(parseThread.getLooper());
    }

    /**
     * A value of -1 marks no baseline, so the next sample reports 0 instead of a difference from
     * an unset count.
     */
    private long lastTxBytes = -1, lastRxBytes = -1;
    private long lastSampleTime;
    private boolean sampling;

    private synchronized void sampleTraffic() {
        long currentTxBytes = 0, currentRxBytes = 0;

        // Counters are scaled by 1024 before subtraction, so a rise from 2000 to 3000 over 1000 ms
        // gives (3,072,000 - 2,048,000) / 1000 = 1024.0.
        currentTxBytes = (networkType == NetworkType.MOBILE ? TrafficStats.getMobileTxBytes() : TrafficStats.getTotalTxBytes()) * 1024;

        currentRxBytes = (networkType == NetworkType.MOBILE ? TrafficStats.getMobileRxBytes() : TrafficStats.getTotalRxBytes()) * 1024;
        long diffTxBytes = currentTxBytes - lastTxBytes;
        long diffRxBytes = currentRxBytes - lastRxBytes;
        // Calculating speed
        double txPerSecond;
        double rxPerSecond;
        // Save current time to calculate difference in next reading

        synchronized (this) {
            long sampleTime = SystemClock.elapsedRealtime();

            // no baseline yet on the first sample
            txPerSecond = (lastTxBytes < 0) ?
                    0
                    :
                    diffTxBytes * 1.0 / (sampleTime - lastSampleTime);
            rxPerSecond = (lastRxBytes < 0) ?
                    0
                    :
                    diffRxBytes * 1.0 / (sampleTime - lastSampleTime);
            // The listener runs while this monitor's lock is held, on whichever thread took the
            // sample.
            TrafficListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onTrafficUpdate(
                        txPerSecond,
                        rxPerSecond
                );
            }
            lastSampleTime = sampleTime;
        }
        lastRxBytes = currentRxBytes;
        lastTxBytes = currentTxBytes;
    }

    /**
     * The first sample runs at once; since the baseline is -1 after construction or stop, it
     * reports 0.
     */
    public void start() {
        sampling = true;
        handler.startSampling();
        lastSampleTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        synchronized (this) {
            sampling = false;
            handler.stopSampling();
        }
        // One last sample runs on the calling thread, reporting rates since the previous sample,
        // and then the baseline is cleared so the next start begins from 0.
        resetBaseline();
    }

    private void resetBaseline() {
        sampleTraffic();
        lastTxBytes = -1;
        lastRxBytes = -1;
    }

    private class TrafficHandler extends Handler {
        private static final int WHAT_SAMPLE = 1;

        private TrafficHandler(Looper looper) {
            super(looper);
        }

        void startSampling() {
            sendEmptyMessage(WHAT_SAMPLE);
        }

        void stopSampling() {
            removeMessages(WHAT_SAMPLE);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SAMPLE:
                    // Each sample schedules the next one 1000 ms later. stop() clears sampling and
                    // removes the pending message under the same lock, so a sample that started
                    // before it neither runs on nor schedules another.
                    synchronized (TrafficMonitor.this) {
                        if (sampling) {
                            sampleTraffic();
                            sendEmptyMessageDelayed(WHAT_SAMPLE, 1000);
                        }
                    }
                    break;
                // Only WHAT_SAMPLE is handled; other codes throw.
                default:
                    throw new IllegalArgumentException(
                            "Unknown what=" + msg.what);
            }
        }
    }
}
