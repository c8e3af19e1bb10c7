/*
 * Runs the home screen of a proxy VPN. A draggable switch asks the view model to load a proxy
 * config, the fragment turns that config into a stored profile, asks for VPN permission and binds
 * to the VPN service, and a countdown then shows the remaining time. The view model's status
 * LiveData is copied into `state`. updateUi reacts to each value and may write a new status back,
 * which the observer feeds into updateUi again. Ad callbacks decide when a connection counts as
 * done and when time is added, while service broadcasts and onResume keep the shown state in line
 * with whether the bound service reports running.
 */
package com.braririx.vpnhub.proxy

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.CompoundButton
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.braririx.vpnhub.App
import com.braririx.vpnhub.IVpnService
import com.braririx.vpnhub.R
import com.braririx.vpnhub.ads.AdHelper
import com.braririx.vpnhub.ads.InterstitialListener
import com.braririx.vpnhub.ads.NativeAdListener
import com.braririx.vpnhub.ads.NativeAdModel
import com.braririx.vpnhub.databinding.HomeBinding
import com.braririx.vpnhub.utils.DimensUtil
import com.braririx.vpnhub.utils.VpnProfileUtils
import com.braririx.vpnhub.utils.VpnProfile
import com.braririx.vpnhub.model.ProxyConfig
import com.braririx.vpnhub.model.Server
import com.braririx.vpnhub.model.Status
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.service.VpnService
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.reward.RewardDialogFragment
import com.braririx.vpnhub.ui.servers.ServersActivity
import com.braririx.vpnhub.view.CustomSwitch

import com.google.android.gms.ads.nativead.NativeAd

import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Acts as the listener for its own interstitial and native ad callbacks, and is passed to the
 * layout through setListener.
 */
class HomeFragment : Fragment(), InterstitialListener, NativeAdListener {

    companion object {
        val TAG: String = HomeFragment::class.java.simpleName
    }

    /**
     * Holds a value only between onCreateView and onDestroyView, so the broadcast receiver and
     * updateUi return early while it is null.
     */
    private var binding: HomeBinding? = null

    private val adHelper = AdHelper(true)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var dataRepository: ProxyRepository

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected or disconnectVpn.
     * bindVpnService binds only while it is null.
     */
    private var vpnBinder: com.braririx.vpnhub.IVpnService? = null
    /**
     * Rebuilt from each new proxy config. The permission-granted path saves and starts a profile
     * only if this has been set.
     */
    private var proxyProfile: VpnProfile? = null

    private var countDownTimer: ConnectTimer? = null
    /**
     * Milliseconds. onResume loads it from the repository's seconds, so 3600 s becomes 3,600,000
     * ms, and each timer tick overwrites it.
     */
    private var timeRemaining = 0L

    private var isResumed = false
    /**
     * While true, syncConnectionState does nothing and disconnectVpn leaves the status alone, so a
     * load in progress is not reset to NOT_INIT. updateUi clears it on NOT_INIT, TIME_OVER and
     * SUCCESS.
     */
    private var isManualStop = false
    /**
     * Set when a new server is picked and cleared on LOADED or an error status. While it is set,
     * "stop" broadcasts from the old session are ignored.
     */
    private var connectRequested = false
    /**
     * Set only by onConnectClick. It makes the next onAdResumed add time rather than mark the
     * proxy connected.
     */
    private var isAwaitingAd = false
    /**
     * Records a reward dialog that was asked for while the fragment was paused. onResume then
     * shows it.
     */
    private var pendingAdShow = false

    /**
     * Mirrors the last observed status, except LOADED, which the proxyConfig observer sets
     * directly.
     */
    private var state = Status.NOT_INIT
    private var arcLayoutParams: ConstraintLayout.LayoutParams? = null

    private val vpnConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            vpnBinder = IVpnService.Stub.asInterface(binder)
            // Once bound, the status is matched to whether the service reports running.
            syncConnectionState()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            vpnBinder = null
        }
    }

    private val statusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Without a view (another tab is in front) onResume syncs the state on return.
            binding ?: return
            val extra = intent.getStringExtra("update")
            if (extra == "start") {
                // Runs the same ad flow as onConnectClick but leaves isAwaitingAd unset, so
                // onAdResumed takes its connected path.
                requestConnection()
            } else if (extra == "stop") {
                // A "stop" broadcast is ignored while a server switch is pending. The flag is
                // cleared once state reaches 3, 1 or 2. The service stops by itself when the
                // stored time runs out, which shows as time over (4).
                if (!connectRequested) {
                    // For example, a stored amount of 0 gives TIME_OVER, and any other amount
                    // gives NOT_INIT.
                    binding!!.serverViewModel!!.status.setValue(if (dataRepository.getAmountSec() == 0) Status.TIME_OVER else Status.NOT_INIT)
                }
            }
        }
    }

    private val switchListener = object : CustomSwitch.onDraggableSwitchListener {
        override fun onTouchEvent(view: View, motionEvent: MotionEvent) {
        }

        // Off only disconnects from SUCCESS. On from TIME_OVER just redraws, which turns the
        // switch back off with the time text. On during SUCCESS or LOADING does nothing. Any other
        // state starts a load.
        override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
            Log.d(TAG, "onCheckedChanged $isChecked")
            if (!isChecked) {
                if (state == Status.SUCCESS) {
                    disconnectVpn()
                }
            } else if (state == Status.TIME_OVER) {
                updateUi()
            } else if (state == Status.SUCCESS || state == Status.LOADING) {
            } else {
                Log.d(TAG, "binding.model!!.load()")
                binding!!.serverViewModel!!.load()
                // Set after load so syncConnectionState cannot push NOT_INIT while the service is
                // not yet running.
                isManualStop = true
            }
        }

        override fun onDraggableSwitchOnMiddle(percent: Int) {
            onSwitchDrag(percent)
        }

        override fun onDraggableSwitchOnMax() {
        }

        override fun onDraggableSwitchOffMiddle(f: Int) {
        }

        override fun onDraggableSwitchOffMin() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the receiver outlives the view. This
        // is why onReceive checks binding.
        LocalBroadcastManager.getInstance(
            requireContext()
        ).registerReceiver(statusReceiver, IntentFilter(VpnService.ACTION_UPDATE))
        // Bind flags of 0 do not create the service. The call only attaches to one that is already
        // running or starts later.
        bindVpnService()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate = DataBindingUtil.inflate<HomeBinding>(layoutInflater, R.layout.fragment_proxy, viewGroup, false)
        binding = inflate
        inflate.lifecycleOwner = this
        inflate.setListener(this)
        // The view model is scoped to this fragment, so it outlives view recreation.
        inflate.serverViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
        return binding!!.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        arcLayoutParams = binding!!.trackImage.layoutParams as ConstraintLayout.LayoutParams
        binding!!.switchView.setOnDraggableSwitchListener(switchListener)
        binding!!.serverViewModel!!.status.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(num: Int?) {
                // LOADED is skipped because the proxyConfig observer already sets it and calls
                // prepareVpn itself.
                if (num != null && num == Status.LOADED) {
                    return
                }
                state = num!!
                updateUi()
            }
        })
        binding!!.serverViewModel!!.proxyConfig.observe(viewLifecycleOwner, object : Observer<ProxyConfig?> {
            override fun onChanged(proxyConfig: ProxyConfig?) {
                if (proxyConfig != null) {
                    dataRepository.setProxyId(proxyConfig.id)
                    // The profile is backed by the "profile" shared preferences, and each field is
                    // copied from the config.
                    proxyProfile = VpnProfile(
                        requireContext().getSharedPreferences("profile", 0),
                        getString(R.string.prof_default)
                    )
                    proxyProfile!!.enabled = true
                    proxyProfile!!.host = proxyConfig.address
                    proxyProfile!!.port = proxyConfig.port
                    proxyProfile!!.username = proxyConfig.username
                    proxyProfile!!.password = proxyConfig.password
                    state = Status.LOADED
                    updateUi()
                    // LiveData replays its last value to new observers. Clearing it keeps a
                    // recreated view from treating the same config as new and reconnecting.
                    binding!!.serverViewModel!!.proxyConfig.setValue(null)
                }
            }
        })
        updateServerInfo()
        loadNativeAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(statusReceiver)
        adHelper.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (binding != null) {
            if (binding!!.nativeAdModel != null) {
                // The native ad is tied to this view and is destroyed along with it.
                val nativeAd = binding!!.nativeAdModel!!.nativeAd
                nativeAd?.destroy()
            }
        }
        binding = null
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        adHelper.onVisibilityChanged(isResumed, requireActivity())
        // The timer is stopped while paused. onResume rebuilds it from the repository value.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        adHelper.onVisibilityChanged(isResumed, requireActivity())
        syncConnectionState()
        // Re-read from the repository rather than kept from the last tick before the pause.
        timeRemaining = dataRepository.getAmountSec().toLong() * 1000
        startCountdown()
        if (pendingAdShow) {
            pendingAdShow = false
            showPremiumDialog()
        }
    }

    override fun onAdReady() {
        super.onAdReady()
        if (isAwaitingAd) {
            isAwaitingAd = false
            Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show()
            binding!!.serverViewModel!!.isLoading.setValue(false)
            binding!!.serverViewModel!!.status.setValue(Status.SUCCESS)
        }
    }

    /**
     * With isAwaitingAd set (from onConnectClick), the ad earns time. Otherwise the proxy is
     * marked connected and the reward dialog is offered.
     */
    override fun onAdResumed() {
        super.onAdResumed()
        if (isAwaitingAd) {
            isAwaitingAd = false
            // One extra hour of proxy time
            dataRepository.setAmountSec(dataRepository.getAmountSec() + 3600)
        } else {
            binding!!.serverViewModel!!.status.setValue(Status.SUCCESS)
            showPremiumDialog()
        }
        binding!!.serverViewModel!!.isLoading.setValue(false)
        // With no interstitial status the flow ends here. With one, DisableInterActivity opens 50
        // ms later on the current looper, if the repository reports the interstitial loaded.
        if (!dataRepository.hasInterStatus()) {
            return
        }
        if (dataRepository.isInterLoaded()) {
            val handler = Handler(Looper.myLooper()!!)
            handler.postDelayed(object : Runnable {
                override fun run() {
                    startActivity(DisableInterActivity.createIntent(requireContext(), "main"))
                }
            }, 50)
        }
    }

    override fun onAdSkipped() {
        super.onAdSkipped()
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // A dismissed ad marks the proxy connected only outside the time-reward flow.
        if (!isAwaitingAd) {
            binding!!.serverViewModel!!.status.setValue(Status.SUCCESS)
        }
    }

    override fun onNativeLoaded(nativeAd: NativeAd) {
        super.onNativeLoaded(nativeAd)
        if (binding != null) {
            // Skipped when the view is gone, since there is no layout to show the ad in.
            binding!!.nativeAdModel = NativeAdModel(nativeAd, dataRepository.isNativeLoaded(), 1)
        }
    }

    override fun onNativeFailed() {
        super.onNativeFailed()
    }

    fun openServers() {
        // The result comes back in onActivityResult under request code 222.
        startActivityForResult(Intent(requireActivity(), ServersActivity::class.java), 222)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Code 111 is the VPN permission result, either real or made up by prepareVpn. Code 222 is
        // the server picker.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                val vpnProfile = proxyProfile
                if (vpnProfile != null) {
                    // The status becomes SERVICE_LAUNCHED, then the profile is saved and the
                    // service bound. The connection callback then syncs to SUCCESS once the
                    // service reports running.
                    binding!!.serverViewModel!!.status.setValue(Status.SERVICE_LAUNCHED)
                    VpnProfileUtils.saveProfile(requireContext(), vpnProfile)
                    bindVpnService()
                }
            } else {
                // After a refusal, permission is asked again. If prepare returns null, the status
                // goes back to NOT_INIT.
                val prepare = android.net.VpnService.prepare(requireContext())
                if (prepare != null) {
                    requireActivity().startActivityForResult(prepare, 111)
                } else {
                    binding!!.serverViewModel!!.status.setValue(Status.NOT_INIT)
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                // Both flags are set before load and disconnect so the old session's stop neither
                // resets the status nor gets overwritten by sync. The load then leads to LOADED
                // and prepareVpn.
                isManualStop = true
                connectRequested = true
                Log.d(TAG, "binding.model!!.load()")
                binding!!.serverViewModel!!.load()
                disconnectVpn()
                updateServerInfo()
                return
            }
            (requireActivity() as NavigationActivity).showInterstitialIfReady()
        }
    }

    private fun updateServerInfo() {
        if (dataRepository.getServer() != null) {
            binding!!.serverViewModel!!.server.setValue(dataRepository.getServer())
        } else {
            // An empty placeholder keeps the server LiveData non-null when no server is stored.
            binding!!.serverViewModel!!.server.setValue(Server("", "", "", 0, 0, false))
        }
    }

    private fun isVpnRunning(): Boolean {
        // Asks the bound service over IPC. The result is false whenever nothing is bound.
        return vpnBinder != null && vpnBinder!!.isRunning
    }

    private fun bindVpnService() {
        if (vpnBinder == null) {
            requireActivity().bindService(Intent(requireContext(), VpnService::class.java), vpnConnection, 0)
        }
    }

    private fun disconnectVpn() {
        // Does nothing if not bound.
        vpnBinder ?: return

        try {
            // A failing stop is logged, and unbinding still goes ahead.
            vpnBinder!!.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        vpnBinder = null
        requireActivity().unbindService(vpnConnection)
        // During a manual stop or server switch, the status is left for the pending load to drive.
        if (!isManualStop) {
            binding!!.serverViewModel!!.status.setValue(Status.NOT_INIT)
        }
    }

    private fun prepareVpn() {
        // prepare returns null when permission is already granted. The grant path is then run
        // directly with a null intent.
        val prepare = android.net.VpnService.prepare(requireContext())
        if (prepare != null) {
            startActivityForResult(prepare, 111)
        } else {
            onActivityResult(111, Activity.RESULT_OK, null)
        }
    }

    private fun requestConnection() {
        if (!dataRepository.hasInterStatus()) {
            onAdResumed()
            startActivity(DisableInterActivity.createIntent(requireContext(), "fast_closer"))
        } else {
            if ((requireActivity() as NavigationActivity).showInterstitialIfReady()) {
                onAdResumed()
            } else {
                adHelper.setResumed(true)
                adHelper.loadInterstitial(requireActivity(), this)
            }
        }
        loadNativeAd()
    }

    private fun showPremiumDialog() {
        // Fragment transactions are shown only while resumed. Otherwise the dialog waits for
        // onResume.
        if (isResumed) {
            RewardDialogFragment().show(
                parentFragmentManager,
                RewardDialogFragment.TAG
            )
        } else {
            pendingAdShow = true
        }
    }

    private fun startCountdown() {
        // The timer runs only with time left, while connected and visible. Any earlier timer is
        // cancelled so two never tick at once.
        if (timeRemaining != 0L && state == Status.SUCCESS && isResumed) {
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            countDownTimer = ConnectTimer(timeRemaining, 1000)
            countDownTimer!!.start()
        }
    }

    private fun startArcAnimation(arcImageView: View) {
        // Type 1 is Animation.RELATIVE_TO_SELF, so the view slides down by 10% of its own height.
        // It repeats forever (-1) in REVERSE mode (2), once every 1500 ms.
        val translateAnimation = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 0.1f)
        translateAnimation.apply {
            repeatCount = -1
            repeatMode = 2
            duration = 1500
        }
        arcImageView.startAnimation(translateAnimation)
    }

    private fun resetLoadingViews() {
        if (binding != null) {
            binding!!.trackImage.clearAnimation()
            binding!!.loadingImage.clearAnimation()
            binding!!.loadingImage.visibility = View.GONE
            binding!!.switchView.visibility = View.VISIBLE
        }
    }

    private fun onSwitchDrag(percent: Int) {
        // While connected, dragging does not change the arc.
        if (state == Status.SUCCESS) {
        } else {
            setArcHeight(percent)
        }
    }

    private fun setArcHeight(percent: Int) {
        Log.e(TAG, percent.toString() + "")
        val params = arcLayoutParams ?: return
        // With toPx(20)=40 and toPx(245)=490, a percent of 50 gives 40 + 490/100*50 = 285 px.
        params.height = DimensUtil.toPx(20) + (DimensUtil.toPx(245) / 100.0 * percent).toInt()
        if (binding != null) {
            binding!!.trackImage.layoutParams = params
        }
    }

    /**
     * Called after each state change. Some branches write a new status, and the observer then
     * calls this again with the new state.
     */
    private fun updateUi() {
        val binding = binding ?: return

        if (state == Status.NOT_INIT || state == Status.TIME_OVER) {
            isManualStop = false
            // Change the switch without triggering its listener
            binding!!.switchView.setOnDraggableSwitchListener(null)
            binding!!.switchView.setChecked(false)
            binding!!.switchView.setOnDraggableSwitchListener(switchListener)
            resetLoadingViews()
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            binding!!.serverViewModel!!.statusText.let {
                val resId = if (state == Status.NOT_INIT) {
                    R.string.proxy_swipe
                } else {
                    R.string.proxy_time
                }
                it.setValue(getString(resId))
            }
        } else if (state == Status.LOADING) {
            // The arc is shown at full height and pulses while the connection loads.
            setArcHeight(100)
            startArcAnimation(binding!!.trackImage)
            binding.switchView.setOnDraggableSwitchListener(null)
            binding.switchView.setChecked(true)
            binding.switchView.setOnDraggableSwitchListener(switchListener)
            // INVISIBLE keeps the switch's layout space, so the loading image can take its place
            // without moving other views.
            binding.switchView.setVisibility(View.INVISIBLE)
            binding.loadingImage.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(), R.anim.rotation
                ).apply {
                    repeatCount = Int.MAX_VALUE
                }
            )
            binding.loadingImage.visibility = View.VISIBLE
            binding.serverViewModel!!.statusText.setValue(
                getString(R.string.proxy_connecting)
            )
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
        } else if (state == Status.SUCCESS) {
            // Connected with no time left becomes TIME_OVER, which calls this again and turns the
            // switch off.
            if (dataRepository.getAmountSec() == 0) {
                binding.serverViewModel!!.status.setValue(Status.TIME_OVER)
                return
            }
            resetLoadingViews()
            startCountdown()
            binding.switchView.setOnDraggableSwitchListener(null)
            binding.switchView.setChecked(true)
            binding.switchView.setOnDraggableSwitchListener(switchListener)
            isManualStop = false
        } else if (state == Status.LOADED) {
            connectRequested = false
            // connectRequested is cleared because a server switch counts as done once its config
            // has loaded.
            prepareVpn()
        } else if (state == Status.ERROR_NO_INTERNET || state == Status.ERROR_OTHER) {
            connectRequested = false
            Toast.makeText(
                requireContext(), if (state == Status.ERROR_NO_INTERNET) R.string.error_internet else R.string.error,
                Toast.LENGTH_LONG
            ).show()
            // After the toast, the status returns to NOT_INIT, which resets the switch and the
            // text.
            binding.serverViewModel!!.status.setValue(Status.NOT_INIT)
        }
    }

    /**
     * The time-reward entry point: it sets isAwaitingAd so that onAdResumed adds an hour, and
     * shows loading until an ad callback clears it.
     */
    fun onConnectClick() {
        binding!!.serverViewModel!!.isLoading.setValue(true)
        isAwaitingAd = true
        if (!dataRepository.hasInterStatus()) {
            onAdResumed()
            startActivity(DisableInterActivity.createIntent(requireContext(), "fast_closer"))
        } else {
            if ((requireActivity() as NavigationActivity).showInterstitialIfReady()) {
                onAdResumed()
            } else {
                adHelper.setResumed(true)
                adHelper.loadInterstitial(requireActivity(), this)
            }
        }
    }

    private fun loadNativeAd() {
        if (dataRepository.hasNativeStatus()) {
            adHelper.loadNative(requireActivity(), this)
        }
    }

    private fun updateTimerDisplay() {
        // Reaching zero moves the status to TIME_OVER, which updateUi handles.
        if (timeRemaining == 0L) {
            binding!!.serverViewModel!!.status.setValue(Status.TIME_OVER)
        } else {
            // For example, 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5
            // seconds, shown as "01:02:05".
            val s = String.format(
                "%02d:%02d:%02d", *arrayOf<Any>(
                    TimeUnit.MILLISECONDS.toHours(timeRemaining),
                    TimeUnit.MILLISECONDS.toMinutes(timeRemaining) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(timeRemaining) % 60
                )
            )
            binding!!.serverViewModel!!.statusText.setValue(s)
        }
    }

    fun syncConnectionState() {
        // This is skipped while a manual stop or load is in progress, so the not-yet-running
        // service cannot undo it.
        if (binding == null || isManualStop) {
            return
        }
        val targetState = if (isVpnRunning()) Status.SUCCESS else Status.NOT_INIT
        val currentState = binding!!.serverViewModel!!.status.value
        // The status is written only when it differs, which avoids an extra updateUi pass.
        if (currentState == null || currentState != targetState) {
            binding!!.serverViewModel!!.status.setValue(targetState)
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * An inner class, so each tick writes the fragment's timeRemaining. It ticks once a second.
     */
    inner class ConnectTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            timeRemaining = millisUntilFinished
            updateTimerDisplay()
        }

        override fun onFinish() {
            // Zero sends updateTimerDisplay into its TIME_OVER branch.
            timeRemaining = 0L
            updateTimerDisplay()
        }
    }

    private var viewCache: HashMap<*, *>? = null
}
