/*
 * Checks the relaunch screen that follows a return from the background, with its native ad and
 * interstitial, under different stored ad statuses. The relaunch helper sets App.sessionActive and
 * launches the navigation screen, which must clear that flag. It then stores the inter and native
 * statuses and expects a RelaunchActivity as the next start, so the statuses are in place before
 * that screen is created.
 */
package com.braririx.vpnhub

import android.view.View
import android.widget.TextView
import com.braririx.vpnhub.databinding.RelaunchBinding
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.relaunch.RelaunchActivity
import com.google.android.gms.ads.AdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RelaunchTest : AppHost() {
    /** A screen resuming after the process went to the background, with the statuses the splash stored. */
    private fun relaunch(inter: Int, native: Int): RelaunchActivity {
        App.sessionActive = true
        launch(NavigationActivity::class.java)
        // Clearing the flag is what marks this launch as a return from the background.
        assertFalse(App.sessionActive)
        app.dataRepository.setInterStatus(inter)
        app.dataRepository.setNativeStatus(native)
        return next(RelaunchActivity::class.java)
    }

    @Test
    fun resumeAfterBackgroundShowsRelaunchAdThenAfterAdScreen() {
        val relaunch = relaunch(inter = 2, native = 1)
        run(500)
        assertTrue(relaunch.findViewById<TextView>(R.id.title).text.startsWith("Ad: "))
        // Tapping the relaunch image starts the interstitial.
        field<View>(field<RelaunchBinding>(relaunch, "binding"), "relaunchImage").performClick()
        until { shadowOf(app).peekNextStartedActivity() != null }
        next(AdActivity::class.java)
        run(300)
        val afterAd = next(DisableInterActivity::class.java)
        assertEquals("relaunch", afterAd.intent.getStringExtra("type"))
        afterAd.close(null)
        // Closing the after-ad screen returns to the relaunch screen, which is already finishing.
        next(RelaunchActivity::class.java)
        assertTrue(relaunch.isFinishing)
    }

    @Test
    fun relaunchClosesAtOnceWithoutNativeStatusAndOpensOnce() {
        // With native status 0 the screen finishes as soon as it is created.
        assertTrue(relaunch(inter = 2, native = 0).isFinishing)
        settle()
        assertNull(nextActivityIntent())
    }

    @Test
    fun relaunchBackShowsInterstitialAndClosesWithoutAfterAdScreenBelowStatus2() {
        val relaunch = relaunch(inter = 1, native = 1)
        run(500)
        assertFalse(relaunch.isFinishing)
        relaunch.onBackPressed()
        run(500)
        next(AdActivity::class.java)
        run(300)
        // Below inter status 2 no after-ad screen follows the interstitial, so nothing is left to
        // start after closeAds.
        assertTrue(relaunch.isFinishing)
        closeAds()
        assertNull(nextActivityIntent())
    }
}
