/*
 * Screen saver entry read from JSON by Gson, holding a full url and a preview cover plus mutable
 * view state, with a shared diff callback for adapters whose items are arrays.
 */
package com.braririx.vpnhub.model

import androidx.recyclerview.widget.DiffUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ScreenSaverItem : Serializable {
    companion object {
        var DIFF_CALLBACK: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Non-array pairs always count as different; arrays must be non-empty with a
                // ScreenSaverItem at index 0, or the cast throws.
                if (oldItem is Array<*> && newItem is Array<*>) {
                    val oldItemCover = (oldItem[0] as ScreenSaverItem).cover
                    val newItemCover = (newItem[0] as ScreenSaverItem).cover
                    return oldItemCover == newItemCover
                }
                return false
            }

            // Contents are always reported equal, so only the cover match decides whether an item
            // changed.
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return true
            }
        }
    }

    @SerializedName("url")
    var url: String = ""

    @SerializedName("preview_url")
    val cover: String = ""

    var state = 0
    var realPosition = 0

    var savedImage: String = ""
}
