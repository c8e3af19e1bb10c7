/*
 * Runs the app's launch path under Robolectric: App's start work, the splash progress ring, VPN
 * consent and service start, the Remote Config fetch, and the interstitial with its after-ad
 * screen before NavigationActivity. onScreen appends each activity's simple name to screens, so a
 * test can assert the exact order of screens across a whole startApp run. The other tests launch a
 * single activity and drive it with the clock and the shadow's queue of started activities. They
 * then assert on stored repository values and on which activity is started next.
 */
package com.braririx.vpnhub

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.braririx.vpnhub.databinding.SplashBinding
import com.braririx.vpnhub.service.VpnService
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.splash.SplashActivity
import com.braririx.vpnhub.utils.VpnProfile
import com.orhanobut.hawk.Hawk
import com.google.android.gms.ads.AdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartupTest : AppHost() {
    /**
     * Filled in call order by onScreen. SplashActivity appears twice when the splash is brought
     * back after the after-ad screen.
     */
    private val screens = mutableListOf<String>()

    override fun onScreen(activity: Activity) {
        screens += activity.javaClass.simpleName
    }

    @Test
    fun splashStartsVpnThenNavigation() {
        val nav = startApp()
        // The default config order is splash, interstitial, the after-ad DisableInterActivity,
        // splash again, then navigation.
        assertEquals(listOf("SplashActivity", "AdActivity", "DisableInterActivity", "SplashActivity", "NavigationActivity"), screens)
        assertTrue(VpnService.startTime > 0)
        // Reflection reads the private running field of the service instance.
        assertTrue(vpn.get().run { javaClass.getDeclaredField("running").also { it.isAccessible = true }.getBoolean(this) })
        // Remote Config values from the server were stored, the proxy config's id too.
        assertEquals(2, app.dataRepository.getInterStatus())
        assertEquals("all-1", app.dataRepository.getProxyId())
        assertTrue(nav is NavigationActivity && !nav.isFinishing)
    }

    @Test
    fun splashWithoutNativeAdLeavesOnceAfterTheAfterAdScreen() {
        // native_status 0 turns the splash native ad off, yet the screen order is unchanged; the
        // extra 300 ms shows that no second start of navigation is queued.
        remoteConfig("native_status" to "0")
        startApp()
        assertEquals(listOf("SplashActivity", "AdActivity", "DisableInterActivity", "SplashActivity", "NavigationActivity"), screens)
        run(300)
        assertNull(nextActivityIntent())
    }

    @Test
    fun splashLeavesOnceTheAdIsClosedWhenNoAfterAdScreenFollows() {
        // With inter_status 1 instead of the default 2, the after-ad screen drops out, and
        // navigation follows the ad directly.
        remoteConfig("inter_status" to "1", "native_status" to "0")
        startApp()
        assertEquals(listOf("SplashActivity", "AdActivity", "NavigationActivity"), screens)
        assertEquals(1, app.dataRepository.getInterStatus())
        run(300)
        assertNull(nextActivityIntent())
    }

    @Test
    fun appStartPreparesStorageCountsLaunchAndWatchesProcess() {
        // Before any screen opens, App's start has already built Hawk, left the secret key empty
        // and counted this launch as the first.
        assertTrue(Hawk.isBuilt())
        assertEquals("", app.dataRepository.getSecretKey())
        assertEquals(1, app.dataRepository.getLaunchCount())
        // The process going to the background marks the session for the relaunch screen.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The process lifecycle is moved by hand from RESUMED down to CREATED, which the app sees
        // as going to the background. The old state is put back because ProcessLifecycleOwner is
        // one object per process.
        val before = process.currentState
        process.currentState = Lifecycle.State.RESUMED
        process.currentState = Lifecycle.State.CREATED
        assertTrue(App.sessionActive && !App.isForeground)
        process.currentState = before
    }

    @Test
    fun splashRingStepsThroughStartTexts() {
        val splash = launch(SplashActivity::class.java)
        // The binding is read by reflection; mboundView4 is the generated view for the unnamed
        // text that shows the start messages.
        val binding = field<SplashBinding>(splash, "binding")
        val texts = mutableListOf<String>()
        field<TextView>(binding, "mboundView4").addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // A text is recorded only when it differs from the last one, so repeated sets of the
            // same string count once.
            override fun afterTextChanged(s: Editable?) { if (texts.lastOrNull() != "$s") texts += "$s" }
        })
        // statusLabel reaching 99 ends the ring, and by then each of the three start texts has
        // appeared once, in order.
        until { binding.statusLabel.text.toString() == "99" }
        assertEquals(listOf(R.string.start_signal, R.string.start_settings, R.string.start_servers).map(splash::getString), texts)
    }

    @Test
    fun splashSkipsVpnStartedInLast10sAndHoldsNativeAdUntilCountdownEnds() {
        // A startTime of now puts the last VPN start inside the 10 s window, so the splash asks no
        // consent and saves no profile.
        VpnService.startTime = System.currentTimeMillis()
        val splash = launch(SplashActivity::class.java)
        until { shadowOf(app).peekNextStartedActivity() != null }
        // No consent prompt: the first screen started is the interstitial, then its after-ad screen.
        next(AdActivity::class.java)
        run(300)
        val afterAd = next(DisableInterActivity::class.java)
        // The type extra tells the after-ad screen which screen it follows; back from it returns
        // to the splash.
        assertEquals("splash", afterAd.intent.getStringExtra("type"))
        afterAd.onBackPressed()
        next(SplashActivity::class.java)
        // The VPN step is skipped, but the secret key and native status from Remote Config are
        // still stored.
        assertFalse(profileSaved())
        assertEquals("k3C4jE3hL2xL2bT6", app.dataRepository.getSecretKey())
        assertEquals(1, app.dataRepository.getNativeStatus())
        val binding = field<SplashBinding>(splash, "binding")
        run(1500)
        // After 1.5 s the binding is in state 3 with a countdown of 1 to 5 and the icon hidden.
        // Back is ignored until the countdown ends and the icon shows; only then does back start
        // navigation.
        assertEquals(3, binding.state)
        assertTrue(binding.tvTimer.text.toString().toInt() in 1..5)
        assertEquals(View.GONE, binding.icon.visibility)
        splash.onBackPressed()
        run(5000)
        assertNull(nextActivityIntent())
        assertEquals(View.VISIBLE, binding.icon.visibility)
        splash.onBackPressed()
        assertEquals(NavigationActivity::class.java.name, nextActivityIntent()?.component?.className)
    }

    @Test
    fun splashAsksNoConsentWhileVpnStartedEarlierRuns() {
        // The profile is saved enabled and the service is started with startCommand, so the VPN is
        // already running. With startTime 11 s ago, just outside the window, the splash still
        // starts the ad first with no consent request.
        VpnProfile(app.getSharedPreferences("profile", 0), app.getString(R.string.prof_default)).apply { enabled = true; host = "10.0.0.1"; save() }
        vpn.startCommand(0, 1)
        VpnService.startTime = System.currentTimeMillis() - 11000
        launch(SplashActivity::class.java)
        until { shadowOf(app).peekNextStartedActivity() != null }
        next(AdActivity::class.java)
    }

    @Test
    fun splashGoesToNavigationWithoutAdsWhenConfigLoadFails() {
        val server = System.getProperty("vpnhub.server")
        // A server path that does not exist makes the config load fail; finally restores the
        // property so later tests reach the server.
        System.setProperty("vpnhub.server", server + "missing/")
        try {
            launch(SplashActivity::class.java)
            until { shadowOf(app).peekNextStartedActivity() != null }
        } finally {
            System.setProperty("vpnhub.server", server)
        }
        assertEquals(NavigationActivity::class.java.name, nextActivityIntent()?.component?.className)
        // With no config loaded, inter status stays 0, so the splash starts navigation directly
        // and saves no profile.
        assertEquals(0, app.dataRepository.getInterStatus())
        assertFalse(profileSaved())
    }

    @Test
    fun refusedVpnConsentIsAskedAgain() {
        val splash = launch(SplashActivity::class.java)
        until { shadowOf(splash).peekNextStartedActivityForResult() != null }
        // Cancelling the consent screen makes the splash request it again with request code 111.
        shadowOf(splash).receiveResult(shadowOf(splash).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(111, shadowOf(splash).nextStartedActivityForResult.requestCode)
        assertFalse(profileSaved())
    }

    @Test
    fun afterAdScreenBackOpensItsScreenAndFastCloserCloses() {
        // The second argument of createIntent is the screen type. For main, back starts
        // NavigationActivity with CLEAR_TOP and SINGLE_TOP, which reuse an existing instance, and
        // then finishes.
        val afterAd = launch(DisableInterActivity::class.java, DisableInterActivity.createIntent(app, "main"))
        afterAd.onBackPressed()
        val intent = nextActivityIntent()!!
        assertEquals(NavigationActivity::class.java.name, intent.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.flags)
        assertTrue(afterAd.isFinishing)
        // The fast_closer type finishes during launch and starts nothing.
        assertTrue(launch(DisableInterActivity::class.java, DisableInterActivity.createIntent(app, "fast_closer")).isFinishing)
        assertNull(nextActivityIntent())
    }
}
