/*
 * Converts dp to pixels, rounding to the nearest. Example: 3 dp at density 2.75 gives 8.25, which
 * rounds to 8.
 */
package com.braririx.vpnhub.utils

import android.content.res.Resources
import kotlin.math.roundToInt

object DimensUtil {

    /**
     * Converts dp to pixels with the system display density.
     */
    @JvmStatic
    fun toPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
