/*
 * A full-screen reward dialog whose layout binding gets the fragment as its connection, so the
 * layout can call onWatchAdClicked and close. A tap sets the connected flag. When the repository
 * reports no inter status, the fragment adds 3600 to the stored amount after one second, opens
 * DisableInterActivity with "fast_closer" and closes. Otherwise it loads an interstitial through
 * AdHelper with itself as listener. onAdResumed then grants the same 3600 and opens
 * DisableInterActivity with "main" only when the repository reports an interstitial loaded.
 * onAdReady clears the flag and shows an error. Visibility changes from onPause and onResume are
 * passed on to the ad helper.
 */
package com.braririx.vpnhub.ui.reward

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.databinding.ConnectionBinding
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ads.AdHelper
import com.braririx.vpnhub.ads.InterstitialListener
import javax.inject.Inject

class RewardDialogFragment : DialogFragment(), InterstitialListener {

    @Inject
    lateinit var dataRepository: ProxyRepository

    private var binding: ConnectionBinding? = null
    private val adController = AdHelper(true)

    override fun onPause() {
        super.onPause()
        adController.onVisibilityChanged(false, requireActivity())
    }

    override fun onResume() {
        super.onResume()
        adController.onVisibilityChanged(true, requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    fun close() {
        dismiss()
    }

    fun onWatchAdClicked() {
        // The binding exists only between onCreateView and onDestroyView, so this must be called
        // while the view is alive.
        binding!!.setConnected(true)
        if (!dataRepository.hasInterStatus()) {
            Handler(Looper.myLooper()!!).postDelayed({
                // The fragment may have detached during the delay, and requireContext and dismiss
                // would then throw.
                if (activity != null) {
                    // Adds an hour's worth of seconds: a stored 600 becomes 4200.
                    dataRepository.setAmountSec(dataRepository.getAmountSec() + 3600)
                    startActivity(DisableInterActivity.createIntent(requireContext(), "fast_closer"))
                    close()
                }
            }, 1000)
        } else {
            adController.loadInterstitial(requireActivity(), this)
        }
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
    }

    override fun onAdResumed() {
        super.onAdResumed()
        // The amount is raised before the loaded check, so it is granted whether or not the
        // activity is opened.
        dataRepository.setAmountSec(dataRepository.getAmountSec() + 3600)
        if (dataRepository.isInterLoaded()) {
            Handler(Looper.myLooper()!!).postDelayed({
                if (activity != null) {
                    startActivity(DisableInterActivity.createIntent(requireContext(), "main"))
                    close()
                }
            }, 50)
        } else {
            // With no interstitial loaded the dialog closes at once, without opening another
            // activity.
            close()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as App)
            .component
            .inject(this)

        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullDialog)
    }

    override fun onAdReady() {
        super.onAdReady()
        Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_LONG).show()
        // Resets the connected flag that onWatchAdClicked set; the safe call covers a callback
        // that arrives after the view is gone.
        binding?.setConnected(false)
    }

    override fun onAdSkipped() {
        super.onAdSkipped()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<ConnectionBinding>(inflater, R.layout.dialog_reward, container, false)
        this.binding = binding
        binding.lifecycleOwner = this
        // Gives the layout the fragment as its connection variable, through which it calls the
        // fragment's methods.
        binding.setConnection(this)
        binding.setConnected(false)
        binding.executePendingBindings()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be freed; later callbacks then see null.
        binding = null
    }

    companion object {
        val TAG: String = RewardDialogFragment::class.java.simpleName
    }
}
