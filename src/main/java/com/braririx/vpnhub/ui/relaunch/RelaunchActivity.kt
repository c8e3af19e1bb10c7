/*
 * Shows a screen with a native ad when the app is relaunched, and leaves it through an
 * interstitial or by finishing. The native ad is displayed only once both it has loaded and the
 * interstitial step is done, that is, loaded, skipped or not needed. Back presses are ignored
 * until the native ad is shown; after that they try the interstitial and finish if none can be
 * shown. Once the interstitial is resumed, either `DisableInterActivity` opens or the activity
 * finishes.
 */
package com.braririx.vpnhub.ui.relaunch

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.gms.ads.nativead.NativeAd
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.databinding.RelaunchBinding
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ads.AdHelper
import com.braririx.vpnhub.ads.InterstitialListener
import com.braririx.vpnhub.ads.NativeAdListener
import com.braririx.vpnhub.ads.NativeAdModel
import javax.inject.Inject

class RelaunchActivity : AppCompatActivity(), NativeAdListener,
    InterstitialListener {
    private lateinit var binding: RelaunchBinding
    private var nativeAd: NativeAd? = null
    private var nativeLoaded = false
    /**
     * Set when the interstitial reports ready or skipped, or right away when no interstitial is
     * allowed.
     */
    private var adDone = false
    /**
     * Becomes true once the native ad is bound; back presses depend on it.
     */
    private var displayed = false
    private var adManager: AdHelper = AdHelper(false)

    @Inject
    lateinit var dataRepository: ProxyRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_relaunch)
        binding.lifecycleOwner = this
        binding.setActivity(this)
        binding.executePendingBindings()

        loadAds()
    }

    override fun onResume() {
        super.onResume()
        App.sessionActive = false
    }

    private fun showNativeAdIfReady() {
        // `nativeAd!!` cannot fail here, because `nativeLoaded` is set only in `onNativeLoaded`
        // right after `nativeAd` is stored.
        if (adDone && nativeLoaded) {
            displayed = true
            val isPremiumPlaceholder = dataRepository.isNativeLoaded()
            binding.viewModel = NativeAdModel(nativeAd!!, isPremiumPlaceholder, 1)
        }
    }

    private fun loadAds() {
        // Without native status the screen has nothing to show and closes at once.
        if (dataRepository.hasNativeStatus()) {
            adManager.loadNative(this, this)

            if (dataRepository.hasInterStatus()) {
                adManager.loadInterstitial(this, this)
            } else {
                adDone = true
                showNativeAdIfReady()
            }
        } else {
            finish()
        }
    }

    fun showAdOrFinish() {
        // `onResume` returning false means no interstitial was shown, so the screen closes
        // directly.
        if (!adManager.onResume(this)) {
            finish()
        }
    }

    // NativeAdListener
    override fun onNativeLoaded(nativeAd: NativeAd) {
        super.onNativeLoaded(nativeAd)
        this.nativeAd = nativeAd
        nativeLoaded = true
        showNativeAdIfReady()
    }

    override fun onNativeFailed() {
        super.onNativeFailed()
        App.sessionActive = false
        finish()
    }

    // Interstitial
    override fun onAdSkipped() {
        adDone = true
        showNativeAdIfReady()
    }

    override fun onAdReady() {
        adDone = true
        showNativeAdIfReady()
    }

    override fun onAdResumed() {
        super.onAdResumed()
        if (dataRepository.isInterLoaded()) {
            // The 50 ms delay posts the launch of `DisableInterActivity` on the current thread's
            // looper instead of starting it inside the callback.
            Handler(Looper.myLooper()!!).postDelayed({
                startActivity(DisableInterActivity.createIntent(this, "relaunch"))
            }, 50)
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        if (displayed) {
            if (!adManager.onResume(this)) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys both the bound model's ad and the stored field, since either may be set.
        binding.viewModel?.nativeAd?.destroy()
        adManager.reset()
        nativeAd?.destroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Any new intent closes this screen instead of reusing it.
        finish()
    }
}
