/*
 * Keeps a list of loaded native ads and hands the newest one to callers, loading more through its
 * own AdHelper, for which it is the NativeAdListener. Loads run only while the repository's native
 * status is on; when the status is off, or when every unit id fails, the Callback hears
 * onAdUnavailable. Each ad is wrapped with an arrival index and a view count that removeAd lowers
 * to decide when to destroy it.
 */
package com.braririx.vpnhub.ads;

import android.content.Context;
import android.util.Log;

import com.braririx.vpnhub.repository.ProxyRepository;

import java.util.ArrayList;

public final class NativeAdManager implements NativeAdListener {

    private final ProxyRepository repository;

    private NativeAdManager.Callback listener;

    private final Context context;

    private final AdHelper adHelper;

    private ArrayList<NativeAdWrapper> nativeAds;

    private int nativeIndex;


    public NativeAdManager(ProxyRepository repository, Context context, NativeAdManager.Callback callback) {
        this.repository = repository;
        this.context = context;
        listener = callback;
        // Built not resumed; this class uses only the helper's native loading.
        adHelper = new AdHelper(false);
        nativeAds = new ArrayList<>();
    }

    /**
     * Returns the last wrapper added, or null when the status is off or the list is empty.
     */
    private final NativeAdWrapper latestAd() {
        if (repository.hasNativeStatus() && !nativeAds.isEmpty()) {
            return nativeAds.get(nativeAds.size() - 1);
        }
        return null;
    }

    /**
     * Resets the helper first so its callbacks lose their listener, then destroys each held ad.
     */
    public final void clearAds() {
        adHelper.reset();
        for (NativeAdWrapper wrapper : nativeAds) {
            wrapper.getNativeAd().destroy();
        }
        nativeAds.clear();
    }

    public final void removeAd(NativeAdWrapper nativeAdWrapper) {
        if (nativeAdWrapper != null) {
            nativeAdWrapper.setCountView(nativeAdWrapper.getCountView() - 1);
            // An ad is destroyed only when another ad remains, its count has reached 0 and its
            // index is below nativeIndex. For example, with two ads held, calling removeAd on one
            // whose count is 1 drops it to 0 and removes it.
            if (nativeAds.size() > 1 && nativeAdWrapper.getCountView() == 0 && nativeAdWrapper.getIndex() < nativeIndex) {
                nativeAdWrapper.getNativeAd().destroy();
                nativeAds.remove(nativeAdWrapper);
            }
        }
    }

    public final NativeAdWrapper fetchAd(boolean loadNew) {
        if (repository.hasNativeStatus()) {
            // No new request starts while one is running (state 0); the current newest ad is still
            // returned.
            if (adHelper.getNativeState() != 0 && loadNew) {
                adHelper.loadNative(context, this);
            }
        } else {
            Callback callback = listener;
            if (callback != null) {
                callback.onAdUnavailable();
            }
        }
        return latestAd();
    }

    @Override
    public void onNativeFailed() {
        Callback callback = listener;
        if (callback != null) {
            callback.onAdUnavailable();
        }
    }

    public final boolean hasAds() {
        return !nativeAds.isEmpty();
    }

    @Override
    public void onNativeLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        Log.d("Loaded ads", "onNativeLoaded");
        // The index takes the counter before the increment, so ads are numbered 0, 1, 2 in arrival
        // order.
        NativeAdWrapper nativeAdWrapper = new NativeAdWrapper(0, nativeAd, nativeIndex);
        nativeIndex = nativeIndex + 1;
        nativeAds.add(nativeAdWrapper);
        Callback callback = listener;
        if (callback != null) {
            callback.onAdLoaded(nativeAdWrapper);
        }
    }

    public final void setListener(Callback callback) {
        listener = callback;
    }

    public interface Callback {
        void onAdLoaded(NativeAdWrapper nativeAdWrapper);

        void onAdUnavailable();
    }
}
