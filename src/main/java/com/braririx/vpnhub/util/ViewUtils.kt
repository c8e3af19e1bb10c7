/*
 * Sets clickability on a whole view tree. A ViewGroup passes the flag to each child recursively,
 * so nested layouts at any depth change too.
 */
package com.braririx.vpnhub.util

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /**
     * Sets the view and every view inside it clickable or not.
     */
    @JvmStatic
    fun setClickable(view: View, clickable: Boolean) {
        view.isClickable = clickable
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setClickable(view.getChildAt(i), clickable)
            }
        }
    }
}
