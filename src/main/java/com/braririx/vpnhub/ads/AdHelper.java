/*
 * Loads interstitial and native ads from unit id lists in resources, trying ids from the last
 * index down to index 0 and stopping at the first that loads. A loaded interstitial is shown at
 * once only when the host is both resumed and visible; otherwise the show is marked pending and
 * replayed from onVisibilityChanged or onResume, or reported as skipped when not resumed. Both ad
 * kinds track progress in small integer state codes. Results reach callers through
 * InterstitialListener and NativeAdListener, which are read at callback time, so reset or
 * setListener changes who is told.
 */
package com.braririx.vpnhub.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.braririx.vpnhub.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdHelper {

    private static final String TAG = "a";

    // 0: loading, 2: idle or failed, 3: loaded
    private int adState;

    /**
     * Whether the host counts as resumed. It is set by the constructor, setResumed and onResume,
     * and cleared once an interstitial is shown, so a later load reports onAdSkipped until
     * onResume runs.
     */
    private boolean resumed;

    /**
     * Starts true and changes only in onVisibilityChanged; while it is false, shows are deferred
     * rather than attempted.
     */
    private boolean visible;

    /**
     * Set when a show was wanted while the host was hidden; onVisibilityChanged uses it to replay
     * that show once the host is visible again.
     */
    private boolean pendingShow;

    private InterstitialListener listener;

    private NativeAdListener nativeListener;

    /**
     * Latest loaded interstitial, cleared on dismiss, failed show, successful show and reset, so
     * non-null means one is held and not yet shown.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    /**
     * Uses the same codes as adState: 0 while a native request runs, 2 idle or failed, 3 after an
     * ad arrives.
     */
    private int nativeState;

    /**
     * One cached loader per unit id slot, built lazily in requestNative and nulled by reset so the
     * next load rebuilds it.
     */
    private ArrayList<com.google.android.gms.ads.AdLoader> nativeAds;

    /**
     * Built once here and reused for every interstitial and native request.
     */
    private com.google.android.gms.ads.AdRequest adRequest;



    public AdHelper(boolean resumed) {
        this.resumed = resumed;
        com.google.android.gms.ads.AdRequest.Builder requestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
        adRequest = requestBuilder.build();
        adState = 2;
        nativeState = 2;
        // Three null slots up front let requestNative get and set by index without growing the
        // list.
        nativeAds = new ArrayList<>(Arrays.asList(new com.google.android.gms.ads.AdLoader[]{null, null, null}));
        visible = true;
    }

    /**
     * Loads the interstitial at adUnitIds[index]. On failure it recurses with index - 1, so with
     * three ids the order is 2, 1, 0, and only a failure at 0 ends the chain.
     */
    private final void requestInterstitial(final Activity activity, final int index, final String[] adUnitIds) {
        Log.d(TAG, "initInterAd " + index);
        String unit = adUnitIds[index];
        // Marks loading before the async call; while in this state onResume returns false and
        // onVisibilityChanged takes no action.
        adState = 0;
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, unit, adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAdLoaded) {
                super.onAdLoaded(interstitialAdLoaded);
                Log.d("adhelper", "onInterLoaded");
                interstitialAd = interstitialAdLoaded;
                interstitialAdLoaded.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        adState = 2;
                        InterstitialListener interstitialListener = getListener();
                        if (interstitialListener != null)
                            interstitialListener.onAdDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        interstitialAd = null;
                        adState = 2;
                        InterstitialListener interstitialListener = getListener();
                        if (interstitialListener != null)
                            interstitialListener.onAdDismissed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is dropped so the ad cannot be shown twice, and resumed is
                        // cleared, so further loads are skipped until onResume runs.
                        interstitialAd = null;
                        setResumed(false);
                        InterstitialListener interstitialListener = getListener();
                        if (interstitialListener != null)
                            interstitialListener.onAdResumed();


                    }
                });
                // The state becomes loaded only after the callbacks are attached; showInterstitial
                // then decides whether to show now, defer or skip.
                adState = 3;
                showInterstitial(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("adhelper", "onInterFailed");
                if (index > 0) {
                    requestInterstitial(activity, index - 1, adUnitIds);
                } else {
                    // Every id failed: clear the state and let handleResumeInterstitial report the
                    // outcome.
                    interstitialAd = null;
                    adState = 2;
                    handleResumeInterstitial();
                }
            }
        });

    }

    /**
     * Uses the same descending fallback as requestInterstitial, but the loader for each index is
     * built once, cached in nativeAds, and reused by later calls.
     */
    private final void requestNative(final Context context, final int index, final String[] adUnitIds) {
        Log.d(TAG, "initLoader " + index);
        String unit = adUnitIds[index];
        nativeState = 0;
        // A cached loader already carries its listeners, so only loadAd is repeated.
        if (nativeAds.get(index) == null) {
            com.google.android.gms.ads.AdLoader.Builder loaderBuilder = new com.google.android.gms.ads.AdLoader.Builder(context, unit);

            loaderBuilder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public final void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                    Log.d("adhelper", "onNativeLoaded");
                    nativeState = 3;
                    // The listener is read now rather than at request time, so a listener replaced
                    // in the meantime receives the ad.
                    NativeAdListener nativeAdListener = getNativeListener();
                    if (nativeAdListener != null) {
                        nativeAdListener.onNativeLoaded(nativeAd);
                    }
                }
            });

            loaderBuilder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("adhelper", "onNativeFailed");
                    if (index > 0) {
                        requestNative(context, index - 1, adUnitIds);
                    } else {
                        nativeState = 2;
                        NativeAdListener nativeAdListener = getNativeListener();
                        if (nativeAdListener != null) {
                            nativeAdListener.onNativeFailed();
                        }
                    }
                }
            });

            com.google.android.gms.ads.nativead.NativeAdOptions.Builder optionsBuilder = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            videoOptionsBuilder.setStartMuted(true);
            optionsBuilder.setVideoOptions(videoOptionsBuilder.build());
            optionsBuilder.setAdChoicesPlacement(1);
            optionsBuilder.setMediaAspectRatio(2);
            loaderBuilder.withNativeAdOptions(optionsBuilder.build());
            nativeAds.set(index, loaderBuilder.build());
        }
        // Runs on both paths, whether the loader was just built or came from the cache.
        nativeAds.get(index).loadAd(adRequest);

    }

    /**
     * Reports the end of a failed interstitial chain. When resumed and visible it sends
     * onAdDismissed and then onAdReady. When resumed but hidden it marks the show pending and
     * sends onAdReady. When not resumed it sends onAdSkipped.
     */
    private final void handleResumeInterstitial() {
        if (resumed) {
            if (visible) {
                pendingShow = false;
                if (listener != null) {
                    listener.onAdDismissed();
                }
            } else {
                pendingShow = true;
            }
            if (listener != null) {
                listener.onAdReady();
            }
        } else {
            if (listener != null) {
                listener.onAdSkipped();
            }
        }
    }

    private final void showInterstitial(Activity activity) {
        if (resumed) {
            if (visible) {
                pendingShow = false;
                com.google.android.gms.ads.interstitial.InterstitialAd ad = interstitialAd;
                if (ad != null) {
                    ad.show(activity);
                }
            } else {
                pendingShow = true;
            }
        } else {
            if (listener != null) {
                listener.onAdSkipped();
            }
        }
    }

    /**
     * Clears both listeners, the ad and both states, and nulls every cached loader so the next
     * native load builds fresh ones.
     */
    public final void reset() {
        interstitialAd = null;
        nativeListener = null;
        listener = null;
        adState = 2;
        nativeState = 2;
        int size = nativeAds.size();
        for (int i = 0; i < size; i++) {
            nativeAds.set(i, null);
        }
    }

    public final InterstitialListener getListener() {
        return listener;
    }

    public final NativeAdListener getNativeListener() {
        return nativeListener;
    }

    public final int getNativeState() {
        return nativeState;
    }

    public final void loadInterstitial(Activity activity, InterstitialListener listener) {
        Log.d(TAG, "initInterAd");
        // A null listener keeps the current one; loading starts at the last id in the inters
        // array.
        if (listener != null) {
            this.listener = listener;
        }
        String[] adUnitIds = activity.getResources().getStringArray(R.array.inters);
        requestInterstitial(activity, adUnitIds.length - 1, adUnitIds);
    }

    public final void loadNative(Context context, NativeAdListener listener) {
        // Unlike loadInterstitial, a null listener here replaces the stored one.
        nativeListener = listener;
        String[] adUnitIds = context.getResources().getStringArray(R.array.natives);
        requestNative(context, adUnitIds.length - 1, adUnitIds);
    }

    public final boolean isInterstitialLoaded() {
        if (interstitialAd != null) {
            return true;
        }
        return false;
    }

    public final void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public final void setListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public final void onVisibilityChanged(boolean visible, Activity activity) {
        this.visible = visible;
        // Replays a pending show once the host is visible and resumed. State 3 shows the held ad,
        // state 2 repeats the failed-chain report, and state 0 waits for the load callback.
        if (visible && resumed && pendingShow) {
            int state = adState;
            if (state == 3) {
                showInterstitial(activity);
            } else if (state == 2) {
                handleResumeInterstitial();
            }
        }
    }

    /**
     * Marks the host resumed and returns false when no interstitial is loaded. Otherwise it shows
     * the ad now if visible or defers until onVisibilityChanged, returning true in both cases.
     */
    public final boolean onResume(Activity activity) {
        resumed = true;
        if (adState != 3) {
            return false;
        }
        if (visible) {
            pendingShow = false;
            com.google.android.gms.ads.interstitial.InterstitialAd ad = interstitialAd;
            if (ad != null) {
                ad.show(activity);
            }
        } else {
            pendingShow = true;
        }
        return true;
    }
}
