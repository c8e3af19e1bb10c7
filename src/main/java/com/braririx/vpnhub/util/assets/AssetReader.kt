/*
 * Reads a whole asset file into one string and closes the stream afterwards.
 */
package com.braririx.vpnhub.util.assets

import android.content.Context

object AssetReader {
    @JvmStatic
    fun read(context: Context, fileName: String): String {
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }
}
