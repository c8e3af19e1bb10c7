/*
 * Shows the loading row only while the state is 0. INVISIBLE, not GONE, keeps the row's space so
 * the list doesn't shift.
 */
package com.braririx.vpnhub.screensaver

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The loading row of the wallpaper list, shown while the loading state is 0 (a page is loading).
 */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(loadingState: Int) {
        itemView.visibility = if (loadingState == 0) View.VISIBLE else View.INVISIBLE
    }
}
