/*
 * Holds one native ad row in a RecyclerView. The constructor looks up the asset views by id and
 * registers them with the NativeAdView. bind then reads those views back through the
 * NativeAdView's properties, fills them from a NativeAd and finally attaches the ad. Registration
 * in init must therefore happen before any bind call.
 */
package com.braririx.vpnhub.screensaver

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.braririx.vpnhub.ViewIds
import com.braririx.vpnhub.utils.ViewUtils
import com.braririx.vpnhub.repository.ProxyRepository

class NativeAdViewHolder(itemView: View, dataRepository: ProxyRepository) :
    RecyclerView.ViewHolder(itemView) {
    private val adView: NativeAdView = itemView.findViewById(ViewIds.adView)
    private val iconView: ImageView? = itemView.findViewById(ViewIds.icon)
    private val headlineView: TextView? = itemView.findViewById(ViewIds.headline)
    private val bodyView: TextView? = itemView.findViewById(ViewIds.body)
    private val callToActionView: TextView? = itemView.findViewById(ViewIds.callToAction)
    private val mediaView: MediaView? = itemView.findViewById(ViewIds.media)

    init {
        // Each assignment tells the ads SDK which view shows which asset; bind later reaches the
        // views only through these properties.
        adView.mediaView = mediaView
        adView.headlineView = headlineView
        adView.bodyView = bodyView
        adView.callToActionView = callToActionView
        adView.iconView = iconView
        if (dataRepository.isNativeLoaded()) {
            ViewUtils.setVisible(adView, false)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(nativeAd: NativeAd) {
        (adView.headlineView as TextView).text = nativeAd.headline
        if (nativeAd.body == null) {
            // INVISIBLE keeps the row layout stable when an asset is missing, while missing media
            // and icon use GONE to give up their space.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.mediaContent == null) {
            adView.mediaView.visibility = View.GONE
        } else {
            adView.mediaView.visibility = View.VISIBLE
            // Media is shown through MediaView's own content handling rather than as a plain
            // image.
            adView.mediaView.setMediaContent(nativeAd.mediaContent)
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            adView.iconView.visibility = View.VISIBLE
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
        }
        // Called after every asset view is filled, so the SDK attaches the ad to views that
        // already show its content.
        adView.setNativeAd(nativeAd)
    }
}
