/*
 * Loads an image into a view with Picasso. A path such as "/live/1.jpg" loses its leading slash
 * before it is appended to the server URL.
 */
package com.braririx.vpnhub.utils

import android.widget.ImageView
import com.braririx.vpnhub.di.NetworkModule
import com.squareup.picasso.Picasso

object ImageLoader {
    /**
     * Loads a cover given by its path on the content server into the view.
     */
    @JvmStatic
    fun load(view: ImageView, path: String) {
        Picasso.get().load(NetworkModule.serverUrl() + path.removePrefix("/")).into(view)
    }
}
