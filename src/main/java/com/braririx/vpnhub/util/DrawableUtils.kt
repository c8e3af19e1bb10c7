/*
 * Looks up a drawable by its resource name. getIdentifier gives 0 for an unknown name, and that
 * case returns null instead of failing the lookup.
 */
package com.braririx.vpnhub.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object DrawableUtils {
    /**
     * The drawable resource of that name, or null when the app has none.
     */
    @JvmStatic
    fun getDrawableByName(context: Context, name: String): Drawable? {
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }
}
