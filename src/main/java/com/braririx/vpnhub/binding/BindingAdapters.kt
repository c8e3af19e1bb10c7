/*
 * Static binding helpers that turn model values into what a view shows. An icon name or latency
 * number becomes a drawable looked up by a prefixed name. A server's country, city and locale
 * choose a label. Booleans switch between two fixed drawables. A native ad model fills an ad
 * layout and shows its container. Each helper reads only its arguments and writes only the view
 * tree it is given, so the helpers have no shared state and no required call order.
 */
package com.braririx.vpnhub.binding

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.nativead.NativeAdView
import com.braririx.vpnhub.R
import com.braririx.vpnhub.ViewIds
import com.braririx.vpnhub.model.Server
import com.braririx.vpnhub.util.DrawableUtils
import com.braririx.vpnhub.util.ViewUtils
import com.braririx.vpnhub.ads.NativeAdModel

class BindingAdapters {

    companion object {
        @JvmStatic
        fun setIcon(imageView: ImageView, icon: String) {
            // An empty name falls back to R.drawable.ic_all. Otherwise the name gets the prefix,
            // so "us" loads the drawable named "ic_us".
            if (icon.isNotEmpty()) {
                val drawable = DrawableUtils.getDrawableByName(imageView.context, "ic_$icon")
                imageView.setImageDrawable(drawable)
            } else {
                imageView.setImageResource(R.drawable.ic_all)
            }
        }

        @JvmStatic
        fun setServerLabel(textView: TextView, server: Server) {
            val context = textView.context
            // Checks run in order. No country gives the smart connect text. A city gives "country
            // - city - id". No city but a locale other than "all" gives the country plus the smart
            // region text. A country with locale "all" and no city falls back to smart connect.
            textView.text = if (server.country.isEmpty()) {
                context.getString(R.string.proxy_smart_connect)
            } else if (server.city.isNotEmpty()) {
                "${server.country} - ${server.city} - ${server.id}"
            } else if (server.locale != "all") {
                "${server.country} - ${context.getString(R.string.region_smart)}"
            } else {
                context.getString(R.string.proxy_smart_connect)
            }
        }

        @JvmStatic
        fun loadLink(webView: WebView, link: String) {
            val settings = webView.settings
            settings.loadWithOverviewMode = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.webViewClient = WebViewClient()
            webView.loadUrl(link)
        }

        @JvmStatic
        fun setLatencyIcon(imageView: ImageView, latency: Int) {
            // A positive latency picks a graded drawable, so 3 loads "ic_latency_3" and shows the
            // view. Zero or negative hides it.
            if (latency > 0) {
                imageView.visibility = View.VISIBLE
                val drawable = DrawableUtils.getDrawableByName(imageView.context, "ic_latency_$latency")
                imageView.setImageDrawable(drawable)
            } else {
                imageView.visibility = View.GONE
            }
        }

        @JvmStatic
        fun setSelectedIcon(imageView: ImageView, selected: Boolean) {
            imageView.setImageResource(if (selected) R.drawable.ic_selected else R.drawable.ic_not_selected)
        }

        @JvmStatic
        fun setExpandIcon(imageView: ImageView, expanded: Boolean) {
            imageView.setImageResource(if (expanded) R.drawable.ic_bottom else R.drawable.ic_right)
        }

        @JvmStatic
        fun bindNativeAd(parent: RelativeLayout, model: NativeAdModel?) {
            // A null model only hides the container, so views filled by an earlier ad keep their
            // old content.
            if (model == null) {
                parent.visibility = View.GONE
                return
            }

            val nativeAd = model.nativeAd

            // The parent must contain a NativeAdView with this id. The asset views are registered
            // on it before setNativeAd so the ads SDK can tie clicks and tracking to them.
            val adView: NativeAdView = parent.findViewById(R.id.nativeAdView)
            adView.apply {
                headlineView = findViewById(R.id.title)
                bodyView = findViewById(R.id.text)
                callToActionView = findViewById(R.id.cta)
                iconView = findViewById(R.id.icon)

                (headlineView as TextView).text = nativeAd.headline

                // Ads of type 2 show the icon instead of the media view
                if (model.type != 2) {
                    // The media view is hidden when the ad has no media content. For type 2 it is
                    // not assigned and its visibility is left as it was.
                    mediaView = findViewById(R.id.media)
                    mediaView.setMediaContent(nativeAd.mediaContent)
                    mediaView.visibility = if (nativeAd.mediaContent == null) View.GONE else View.VISIBLE
                }

                // A missing body or call to action is made INVISIBLE rather than GONE, so the
                // layout keeps its space.
                if (nativeAd.body == null) {
                    bodyView.visibility = View.INVISIBLE
                } else {
                    bodyView.visibility = View.VISIBLE
                    (bodyView as TextView).text = nativeAd.body
                }

                if (nativeAd.callToAction == null) {
                    callToActionView.visibility = View.INVISIBLE
                } else {
                    callToActionView.visibility = View.VISIBLE
                    (callToActionView as TextView).text = nativeAd.callToAction
                }

                // For any type other than 2 the icon is GONE even if the ad has one. Type 2 with
                // no icon hides it too.
                if (nativeAd.icon == null || model.type != 2) {
                    iconView.visibility = View.GONE
                } else {
                    (iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                    iconView.visibility = View.VISIBLE
                }

                setNativeAd(nativeAd)

                // The container is shown only after every asset is bound. A model with clicks
                // disabled then has clickability turned off on the whole parent.
                parent.visibility = View.VISIBLE
                if (model.isClickDisabled)
                    ViewUtils.setClickable(parent, false)
                // The animation plays only if the layout contains a view with this id.
                parent.findViewById<LottieAnimationView>(ViewIds.lottieView)?.playAnimation()
            }
        }
    }
}
