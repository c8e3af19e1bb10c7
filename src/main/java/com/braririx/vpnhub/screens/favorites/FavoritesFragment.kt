/*
 * Settings screen whose layout calls the click methods below through the presenter binding.
 * onCreate injects the repository. onCreateView inflates the layout and, when the repository
 * allows native ads, starts loading one. onNativeLoaded hands the ad to the binding, and
 * onDestroyView destroys it together with the view. The ad helper lives as long as the fragment
 * and is reset in onDestroy.
 */
package com.braririx.vpnhub.screens.favorites

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.ads.AdHelper
import com.braririx.vpnhub.ads.NativeAdListener
import com.braririx.vpnhub.ads.NativeAdModel
import com.braririx.vpnhub.databinding.SettingsBinding
import com.braririx.vpnhub.estimate.EstimateDialogFragment
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.ui.pp.PPActivity
import com.google.android.gms.ads.nativead.NativeAd
import javax.inject.Inject

/**
 * Settings tab: privacy policy, support mail, rating, invite, and a native ad footer when native
 * ads are on.
 */
class FavoritesFragment : Fragment(), NativeAdListener {

    @Inject
    lateinit var dataRepository: ProxyRepository

    private var binding: SettingsBinding? = null
    private val adHelper = AdHelper(false)

    /**
     * Injection has to come first because onCreateView reads dataRepository, and reading a
     * lateinit before it is set throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<SettingsBinding>(inflater, R.layout.fragment_sett, container, false)
        // Kept in the field so that onNativeLoaded and onDestroyView can reach the view after this
        // method returns.
        this.binding = binding
        binding.lifecycleOwner = this
        binding.setPresenter(this)
        binding.executePendingBindings()
        // Without native status no ad is requested for this view.
        if (dataRepository.hasNativeStatus()) {
            adHelper.loadNative(requireActivity(), this)
        }
        return binding.root
    }

    override fun onNativeLoaded(nativeAd: NativeAd) {
        // The ad can arrive after onDestroyView, when there is no view to show it in.
        binding?.setViewModel(NativeAdModel(nativeAd, dataRepository.isNativeLoaded(), 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ad that the view model holds is destroyed before the binding is dropped, so it is
        // released with the view.
        binding?.viewModel?.nativeAd?.destroy()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper outlives view recreations, so it is reset only when the fragment itself ends.
        adHelper.reset()
    }

    fun onPrivacyClick() {
        startActivity(Intent(requireContext(), PPActivity::class.java))
    }

    fun onSupportClick() {
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mail.
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)))
        startActivity(Intent.createChooser(mail, null))
    }

    fun onRateClick() {
        EstimateDialogFragment().show(parentFragmentManager, EstimateDialogFragment.TAG)
    }

    fun onInviteClick() {
        // Shares, as plain text, a store link built from this app's package name.
        val share = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + requireContext().packageName)
        startActivity(Intent.createChooser(share, null))
    }
}
