/*
 * Shows one screen saver item as a pager page. It reads the item from its arguments, seeds a
 * per-fragment view model with it, and binds that model, itself as click handler, and an optional
 * native ad into the layout. When the activity-scoped NavigationViewModel reports this page's
 * realPosition, the view model is loaded once. Any item emission with a non-empty savedImage, and
 * each onResume, calls startPlayback, which after 500 ms binds a pooled ExoPlayer from App if the
 * cached file exists. onPause stops and drops that player, and onDestroy hands the ad back to the
 * shared manager.
 */
package com.braririx.vpnhub.ui.screen_saver

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.braririx.vpnhub.App
import com.braririx.vpnhub.R
import com.braririx.vpnhub.ads.NativeAdManager
import com.braririx.vpnhub.ads.NativeAdModel
import com.braririx.vpnhub.ads.NativeAdWrapper
import com.braririx.vpnhub.utils.ImageLoader
import com.braririx.vpnhub.databinding.ScreenSaverPageBinding
import com.braririx.vpnhub.live.LiveWallpaperService
import com.braririx.vpnhub.model.ScreenSaverItem
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.ui.navigation.NavigationViewModel
import java.io.File
import javax.inject.Inject

class ScreenSaverFragment : Fragment() {
    companion object Factory {
        /**
         * Stores the item under "item", the same key onCreate reads back, so the two must stay in
         * step.
         */
        fun newInstance(screenSaverItem: ScreenSaverItem): Fragment {
            val fragment = ScreenSaverFragment()
            val bundle = Bundle()
            bundle.putSerializable("item", screenSaverItem)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dataRepository: ProxyRepository

    /**
     * Set in onCreate from the arguments. Its savedImage names a file under filesDir and its
     * realPosition is matched against the selected page index.
     */
    lateinit var screenSaverItem: ScreenSaverItem
    private var binding: ScreenSaverPageBinding? = null
    private lateinit var screenSaverItemViewModel: ScreenSaverViewModel
    private lateinit var sharedViewModel: NavigationViewModel
    private var adManager: NativeAdManager? = null
    private var nativeAd: NativeAdWrapper? = null
    /**
     * True only between onResume and onPause. It is checked both before posting and inside the
     * delayed runnable, so a pause within the 500 ms delay stops a player from being taken.
     */
    private var resumed = false
    /**
     * Limits screenSaverItemViewModel.load() to one call per created view.
     */
    private var loadStarted = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewLifecycleOwner is available here because onActivityCreated runs after onCreateView.
        observeViewModels()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        (requireContext().applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        screenSaverItem = requireArguments().getSerializable("item") as ScreenSaverItem
        screenSaverItemViewModel = ViewModelProviders.of(this, viewModelFactory).get(ScreenSaverViewModel::class.java)
        // Seeding the live data means the observer registered in observeViewModels gets this item
        // as soon as it subscribes.
        screenSaverItemViewModel.getScreenSaverItemLiveData().value = screenSaverItem
        // Scoped to the activity, so every page observes the same page index.
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(NavigationViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is set here and nulled in onDestroyView, so any binding!! outside the view
        // lifecycle throws.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_screen_saver, container, false)
        binding!!.setLifecycleOwner(this)
        binding!!.setItem(screenSaverItemViewModel)
        binding!!.setHandler(this@ScreenSaverFragment)
        binding!!.executePendingBindings()

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toggleVisibility needs playing to be non-null, and non-selected pages are reset to this
        // same value.
        binding!!.playing = true
        // Reset so a recreated view can trigger a fresh load when its page is selected again.
        loadStarted = false

        adManager = (requireContext().applicationContext as App).nativeAdManager

        // Load preview image
        ImageLoader.load(binding!!.thumbnailView, screenSaverItem.cover)

        loadNativeAd()
    }

    private fun loadNativeAd() {
        // With no shared manager, or when fetchAd returns null, no ad model is bound.
        val manager = adManager ?: return
        manager.fetchAd(true)?.let { ad ->
            ad.countView += 1
            // Kept so onDestroy can hand this ad back to the manager.
            nativeAd = ad
            binding!!.setViewModel(NativeAdModel(
                ad.nativeAd,
                dataRepository.isNativeLoaded(),
                2
            ))
        }
    }

    private fun observeViewModels() {
        screenSaverItemViewModel.getScreenSaverItemLiveData().observe(viewLifecycleOwner, Observer {
            // Null emissions are ignored.
            it ?: return@Observer
            if (screenSaverItem.savedImage.isNotEmpty()) {
                startPlayback()
            }
        })
        sharedViewModel.getPageIndex().observe(viewLifecycleOwner, Observer {
            // Only the fragment whose realPosition matches the selected page plays its item, once
            // per view, since loadStarted is reset in onViewCreated. Other pages show their overlay.
            if (screenSaverItem.realPosition == it) {
                if (!loadStarted) {
                    loadStarted = true
                    screenSaverItemViewModel.load()
                }
            } else {
                binding!!.playing = true
            }
        })
    }

    fun toggleVisibility() {
        // Throws if the playing flag was never set. onViewCreated sets it to true first.
        binding!!.playing = !binding!!.playing!!
    }

    // Intentionally empty
    fun consumeClick() {}

    /**
     * Non-null only from a successful delayed startPlayback until the next onPause.
     */
    var player: ExoPlayer? = null

    override fun onResume() {
        super.onResume()
        resumed = true
        startPlayback()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // The pooled player is stopped and given back on every pause; startPlayback takes it again
        // on resume.
        player?.stop()
        // The view is detached from the player before the reference is dropped, so it no longer
        // renders a player handed back to App.
        binding!!.playerView.player = null
        player = null
    }

    private fun startPlayback() {
        if (resumed && screenSaverItem.savedImage.isNotEmpty()) {
            // The posted runnable is never cancelled, so the resumed check inside it is what
            // guards a pause during the delay.
            Handler(Looper.myLooper()!!).postDelayed({
                if (!resumed) return@postDelayed
                // A missing file leaves the player view untouched, so nothing is played.
                val cacheFile = File(requireContext().filesDir.absolutePath, screenSaverItem.savedImage)
                if (cacheFile.exists()) {
                    // App hands out the player by realPosition, and it is given back on every
                    // pause.
                    player = (requireContext().applicationContext as App).getPlayer(screenSaverItem.realPosition)
                    player!!.setMediaItem(MediaItem.fromUri(Uri.fromFile(cacheFile)))
                    player!!.prepare()
                    binding!!.playerView.player = player
                    // A transparent shutter lets views behind the player show through until frames
                    // render.
                    binding!!.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
                    player!!.setPlayWhenReady(true)
                    binding!!.playerView.visibility = View.VISIBLE
                }
            }, 500)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // nativeAd is null when loadNativeAd bound nothing.
        adManager?.removeAd(nativeAd)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun launchLiveWallpaper() {
        try {
            // The savedImage name is stored in the repository before the system picker opens.
            dataRepository.setStoredValue(screenSaverItem.savedImage)
            val intent = Intent()
            intent.action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(requireContext(), LiveWallpaperService::class.java)
            )
            // Started on the activity with request code 111, which
            // ScreenSaversActivity.onActivityResult matches.
            requireActivity().startActivityForResult(intent, 111)
            if (player != null) {
                // Pauses rather than stops, so the player stays bound until onPause.
                player!!.pause()
            }
        } catch (t: Throwable) {
            // Any Throwable from the steps above, such as no activity handling the intent, ends
            // here as a toast.
            Toast.makeText(requireContext(), R.string.wallpaper_not_support, Toast.LENGTH_LONG).show()
        }
    }
}
