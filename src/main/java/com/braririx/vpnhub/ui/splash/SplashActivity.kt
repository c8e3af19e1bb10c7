/*
 * The splash screen holds the user until an interstitial and a native ad have each finished
 * loading or been skipped, and may also set up a VPN profile from a proxy config. onCreate binds
 * the VPN service and starts two 2-second delays that move the screen through states 1 and 2.
 * loadRemoteConfig initialises the ads SDK, fetches remote config and then calls loadAds. Each ad
 * callback marks its ad as finished and calls checkReadyToProceed, which opens navigation or shows
 * the native ad in state 3 with a countdown. goToNavigation waits for the activity to be resumed,
 * using pendingExit.
 */
package com.braririx.vpnhub.ui.splash

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.braririx.vpnhub.App
import com.braririx.vpnhub.IVpnService
import com.braririx.vpnhub.R
import com.braririx.vpnhub.databinding.SplashBinding
import com.braririx.vpnhub.proxy.HomeViewModel
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.service.VpnService
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.utils.DimensUtil
import com.braririx.vpnhub.utils.VpnProfileUtils
import com.braririx.vpnhub.utils.VpnProfile
import com.braririx.vpnhub.ads.AdHelper
import com.braririx.vpnhub.ads.InterstitialListener
import com.braririx.vpnhub.ads.NativeAdListener
import com.braririx.vpnhub.ads.NativeAdModel
import com.braririx.vpnhub.view.ProgressListener

import javax.inject.Inject

class SplashActivity : AppCompatActivity(R.layout.activity_splash), NativeAdListener, InterstitialListener {

    @Inject lateinit var dataRepository: ProxyRepository
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: HomeViewModel
    private lateinit var binding: SplashBinding
    private var vpnProfile: VpnProfile? = null

    /**
     * Keeps loadRemoteConfig to a single run, although the broadcast, the delayed start and the
     * proxy observer can each call it.
     */
    private var adRequested: Boolean = false
    /**
     * Set from remote config; only the value 1 enables the countdown and the icon tint.
     */
    private var splashNativeMode: Long = 0
    /**
     * Starts at 6000 ms and is lowered by SplashTimer on each tick, so a paused countdown resumes
     * from what is left.
     */
    private var timerDurationMs: Long = 6000
    private var countDownTimer: SplashTimer? = null
    /**
     * Set once both ad flags are true; onResume and startCountdown read it.
     */
    private var readyToProceed: Boolean = false
    /**
     * Both flags mean the ad is finished, not that it succeeded: skip, failure and a disabled
     * status also set them.
     */
    private var interstitialLoaded: Boolean = false
    private var nativeAdLoaded: Boolean = false
    val remoteConfig = Firebase.remoteConfig
    /**
     * Runs from 2 to 5 as the progress ring advances; updateProgress shows text only for stages 2,
     * 3 and 4.
     */
    private var progressStage: Int = 0
    private var vpnService: IVpnService? = null

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // When a proxy config sets up the VPN profile, onCreate does not call
            // loadRemoteConfig, so the ads start only when this "start" update arrives.
            if (intent.getStringExtra("update") == "start") {
                loadRemoteConfig()
            }
        }
    }
    /**
     * Set when goToNavigation is called while the activity is not resumed; onResume uses it and
     * clears it.
     */
    private var pendingExit: Boolean = false
    private var resumed: Boolean = false
    private val adController = AdHelper(false)

    fun skipToNavigation() {
        goToNavigation()
    }

    override fun onAdReady() {
        super.onAdReady()
        interstitialLoaded = true
        checkReadyToProceed()
    }

    /**
     * A skipped interstitial is handled the same as a ready one, so the splash is not blocked.
     */
    override fun onAdSkipped() {
        super.onAdSkipped()
        interstitialLoaded = true
        checkReadyToProceed()
    }

    override fun onNativeLoaded(nativeAd: NativeAd) {
        super.onNativeLoaded(nativeAd)
        // A non-null binding.nativeAdModel keeps the splash on state 3 instead of leaving for navigation.
        binding.nativeAdModel = NativeAdModel(nativeAd, dataRepository.isNativeLoaded(), 1)
        nativeAdLoaded = true
        checkReadyToProceed()
        // Only mode 1 changes the icon: 7 dp of padding, converted to px, and a dark SRC_IN tint.
        if (splashNativeMode == 1L) {
            val pad = DimensUtil.toPx(7)
            binding.icon.setPadding(pad, pad, pad, pad)
            binding.icon.setColorFilter(Color.parseColor("#2C2C2C"), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * A failure counts as finished, so a failed native ad still lets the splash move on.
     */
    override fun onNativeFailed() {
        nativeAdLoaded = true
        checkReadyToProceed()
    }

    override fun onAdResumed() {
        super.onAdResumed()
        // When the repository reports an interstitial as loaded, DisableInterActivity opens 50 ms
        // later, tagged "splash".
        if (dataRepository.isInterLoaded()) {
            Handler(Looper.myLooper()!!).postDelayed({
                startActivity(DisableInterActivity.createIntent(this, "splash"))
            }, 50)
        }
    }

    private val vpnConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            vpnService = IVpnService.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            vpnService = null
        }
    }

    /**
     * Injection comes before everything else because viewModelFactory is needed a few lines below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(HomeViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        binding.lifecycleOwner = this
        binding.setActivity(this)
        binding.state = 0
        binding.executePendingBindings()
        // Registered here and removed in onDestroy, so updates arrive for the whole life of the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, IntentFilter(VpnService.ACTION_UPDATE))
        App.sessionActive = false
        binding.cpb.setProgressWidth(DimensUtil.toPx(4))
        bindVpnService()
        // Timeline: state 0 at start, state 1 after 2 s, and after 4 s state 2 (unless a native ad
        // already set state 3) together with progress stage 2.
        Handler(Looper.myLooper()!!).postDelayed({
            binding.state = 1
            Handler(Looper.myLooper()!!).postDelayed({
                if (binding.state != 3) {
                    binding.state = 2
                }
                progressStage = 2
                updateProgress()
            }, 2000)
            // If VpnService.startTime was 4000 ms ago, startTime + 10000 is 6000 ms in the future,
            // so the proxy setup is skipped and remote config loads at once.
            if (VpnService.startTime + 10000 > System.currentTimeMillis()) {
                loadRemoteConfig()
            } else {
                // A null config or a VPN that is already running goes straight to the ad flow;
                // otherwise the proxy values fill a VpnProfile kept in the "profile" preferences.
                viewModel.proxyConfig.observe(this) { data ->
                if (data == null || isVpnRunning()) {
                    loadRemoteConfig()
                } else {
                    dataRepository.setProxyId(data.id)
                    vpnProfile = VpnProfile(getSharedPreferences("profile", Context.MODE_PRIVATE), getString(R.string.prof_default))
                    vpnProfile!!.enabled = true
                    vpnProfile!!.host = data.address
                    vpnProfile!!.port = data.port
                    vpnProfile!!.username = data.username
                    vpnProfile!!.password = data.password
                    // prepare returns null when VPN permission is already granted; calling
                    // onActivityResult directly then sends both paths through the same
                    // save-and-bind code.
                    val intent = android.net.VpnService.prepare(this)
                    if (intent != null) {
                        startActivityForResult(intent, 111)
                    } else {
                        onActivityResult(111, RESULT_OK, null)
                    }
                }
                }
                // The observer is attached before refresh is requested.
                viewModel.refresh()
            }
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding and unregistering here match bindVpnService and the registration in onCreate.
        unbindService(vpnConnection)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
        adController.reset()
    }

    /**
     * Flags 0 mean no auto-create, so the binding connects only while the service is running for
     * some other reason.
     */
    private fun bindVpnService() {
        if (vpnService == null) {
            bindService(Intent(this, VpnService::class.java), vpnConnection, 0)
        }
    }

    private fun loadRemoteConfig() {
        if (!adRequested) {
            adRequested = true
            MobileAds.initialize(this) {
                // The listener is tied to this activity, so the Task API removes it if the
                // activity stops first.
                remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        dataRepository.setSecretKey(remoteConfig.getString("secret_key"))
                        dataRepository.setInterStatus(remoteConfig.getLong("inter_status").toInt())
                        dataRepository.setNativeStatus(remoteConfig.getLong("native_status").toInt())
                        splashNativeMode = remoteConfig.getLong("splash_native")
                    }
                    loadAds()
                }
            }
        }
    }

    /**
     * A new intent leaves the splash unless a native ad is on screen.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (binding.nativeAdModel == null) {
            goToNavigation()
        }
    }

    override fun onResume() {
        super.onResume()
        App.sessionActive = false
        adController.onVisibilityChanged(true, this)
        resumed = true
        if (pendingExit) {
            pendingExit = false
            goToNavigation()
            return
        }
        // Ready before this resume, for example after returning from another screen: leave now, or
        // show the native ad in state 3.
        if (readyToProceed) {
            if (binding.nativeAdModel == null) {
                goToNavigation()
            } else {
                binding.state = 3
            }
        }
        // onPause cancels the timer, so the countdown restarts here: 3400 ms left gives a new
        // SplashTimer(3400, 1000).
        startCountdown()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        adController.onVisibilityChanged(false, this)
        countDownTimer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                VpnProfileUtils.saveProfile(this, vpnProfile)
                bindVpnService()
            } else {
                val intent = android.net.VpnService.prepare(this)
                if (intent != null) {
                    startActivityForResult(intent, 111)
                }
            }
        }
    }

    private fun loadAds() {
        // An ad with no status is marked finished at once, so checkReadyToProceed can still pass.
        if (dataRepository.hasNativeStatus()) {
            adController.loadNative(this, this)
        } else {
            nativeAdLoaded = true
            checkReadyToProceed()
        }
        if (dataRepository.hasInterStatus()) {
            adController.loadInterstitial(this, this)
        } else {
            interstitialLoaded = true
            checkReadyToProceed()
        }
    }

    /**
     * Reports false when the service is not bound.
     */
    private fun isVpnRunning(): Boolean = vpnService?.isRunning ?: false

    private fun goToNavigation() {
        if (resumed) {
            startActivity(Intent(this, NavigationActivity::class.java))
            finish()
        } else {
            pendingExit = true
        }
    }

    private fun startCountdown() {
        // Runs only if the activity is resumed, both ads are finished and splashNativeMode is 1;
        // any earlier timer is cancelled first.
        if (resumed && readyToProceed && splashNativeMode == 1L) {
            countDownTimer?.cancel()
            countDownTimer = SplashTimer(timerDurationMs, 1000)
            countDownTimer?.start()
        }
    }

    private fun checkReadyToProceed() {
        if (interstitialLoaded && nativeAdLoaded) {
            readyToProceed = true
            // When adController.onResume returns true, nothing more happens here; readyToProceed
            // stays set for onResume to act on.
            if (adController.onResume(this).not()) {
                if (binding.nativeAdModel == null) {
                    goToNavigation()
                } else {
                    binding.state = 3
                    startCountdown()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored until the countdown reaches 0. Because the countdown runs only
        // in mode 1, timerDurationMs can reach 0 only in that mode.
        if (readyToProceed && timerDurationMs == 0L) {
            goToNavigation()
        }
    }

    private fun updateProgress() {
        when (progressStage) {
            2 -> {
                binding.setStatusText(getString(R.string.start_signal))
                // Animates the ring to 99; each tick moves the stage forward. For example,
                // progress 50 gives stage 3 with the settings text, 80 gives stage 4 with the
                // servers text, and 99 gives stage 5, which shows no text.
                binding.cpb.setProgress(99, object : ProgressListener {
                    override fun onProgressChange(progress: Int) {
                        binding.setTimeLeft(progress)
                        // The first third of the animation keeps the current stage
                        if (progress !in 0..33) {
                            if (progress in 34..67) {
                                // This guard, and the one for stage 4, stop the text from being
                                // reset on every tick inside the same range.
                                if (progressStage == 3) {
                                    return
                                }
                                if (binding.state != 3) {
                                    binding.state = 2
                                }
                                progressStage = 3
                                updateProgress()
                            } else if (progress in 68..98) {
                                if (progressStage == 4) {
                                    return
                                }
                                progressStage = 4
                                updateProgress()
                            } else {
                                progressStage = 5
                                updateProgress()
                            }
                        }
                    }
                })
            }
            3 -> {
                binding.setStatusText(getString(R.string.start_settings))
            }
            4 -> {
                binding.setStatusText(getString(R.string.start_servers))
            }
        }
    }

    private fun updateTimerView() {
        // Below one second the icon takes the timer's place; otherwise 3400 ms shows as "3".
        if (timerDurationMs < 1000) {
            binding.tvTimer.visibility = View.GONE
            binding.icon.visibility = View.VISIBLE
        } else {
            binding.tvTimer.visibility = View.VISIBLE
            binding.icon.visibility = View.GONE
            binding.tvTimer.text = (timerDurationMs / 1000).toString()
        }
    }

    /**
     * An inner class, so each tick writes the remaining time back into the activity's
     * timerDurationMs for later restarts.
     */
    inner class SplashTimer(durationMs: Long, intervalMs: Long) : CountDownTimer(durationMs, intervalMs) {
        override fun onTick(millisUntilFinished: Long) {
            timerDurationMs = millisUntilFinished
            updateTimerView()
        }

        override fun onFinish() {
            timerDurationMs = 0
            updateTimerView()
        }
    }
}
