/*
 * Shows a full-screen rating dialog with no title bar, and sends the user to the app's store
 * listing. onCreate injects dependencies first, then sets the dialog style and calls
 * setRate(false) on the repository. onCreateView inflates the layout and hands this fragment to
 * the binding. openAppStore ends by dismissing the dialog.
 */
package com.braririx.vpnhub.estimate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.databinding.RateBinding
import com.braririx.vpnhub.repository.ProxyRepository
import javax.inject.Inject

class EstimateDialogFragment : DialogFragment() {

    @Inject
    lateinit var dataRepository: ProxyRepository

    companion object {
        val TAG: String = EstimateDialogFragment::class.java.simpleName
    }

    // Opens the store page of this app, falling back to the web page when no store app is installed
    fun openAppStore() {
        // The running app's own package name is used as the id in both URIs, so both open the same
        // listing.
        val packageName = requireContext().packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
        // Runs after either branch has started its activity, so the dialog closes once the user is
        // sent away.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is built, and onCreateDialog runs after
        // onCreate, so it is set here.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullDialog)
        // The repository is injected at the top of onCreate, so it is ready here; this call runs
        // on every creation, including a re-creation after a configuration change.
        dataRepository.setRate(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<RateBinding>(
            inflater,
            R.layout.dialog_estimate,
            container,
            false
        )
        binding.lifecycleOwner = this
        binding.setRate(this)
        // Applies the variable at once instead of on the next frame, so the returned view is
        // already bound.
        binding.executePendingBindings()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
