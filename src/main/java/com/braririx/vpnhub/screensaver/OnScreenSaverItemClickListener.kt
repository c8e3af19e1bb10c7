/*
 * Callback through which the wallpaper list reports the item the user tapped.
 */
package com.braririx.vpnhub.screensaver

import com.braririx.vpnhub.model.ScreenSaverItem

interface OnScreenSaverItemClickListener {
    fun onScreenSaverItemClick(screenSaverItem: ScreenSaverItem)
}
