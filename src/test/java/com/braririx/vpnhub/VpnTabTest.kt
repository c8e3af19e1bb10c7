/*
 * Tests the navigation screen's VPN tab. HomeFragment's switch asks for VPN consent, loads and
 * decrypts the proxy config into the saved VpnProfile, starts VpnService, and goes through an ad
 * step; the service then counts the stored time down. The helpers find the tab by fragment tag 1
 * and read its binding by reflection. They read the profile from the same shared preferences and
 * the running state through the service's IVpnService binder. Choreographer frames are paused in
 * @Before, so animations advance only as run and until move the clock.
 */
package com.braririx.vpnhub

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.braririx.vpnhub.databinding.ConnectionBinding
import com.braririx.vpnhub.databinding.NavigationBinding
import com.braririx.vpnhub.databinding.HomeBinding
import com.braririx.vpnhub.databinding.ServersBinding
import com.braririx.vpnhub.proxy.HomeFragment
import com.braririx.vpnhub.service.VpnService
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.reward.RewardDialogFragment
import com.braririx.vpnhub.ui.servers.ServersActivity
import com.braririx.vpnhub.utils.VpnProfileUtils
import com.braririx.vpnhub.utils.VpnProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import stub.server.ContentServer
import java.io.File
import java.time.Duration

class VpnTabTest : AppHost() {
    private lateinit var nav: NavigationActivity
    /**
     * The tab at index 1 is added under tag 1, so it is found only after it has been selected
     * once.
     */
    private val tab get() = nav.supportFragmentManager.findFragmentByTag("1") as HomeFragment
    private val b get() = field<HomeBinding>(tab, "binding")
    private val status get() = b.nameText.text.toString()
    /**
     * A new VpnProfile is built over the profile preferences on each read, so assertions see what
     * was last saved.
     */
    private val profile get() = VpnProfile(app.getSharedPreferences("profile", 0), app.getString(R.string.prof_default))
    /** The service's binder, as the tab binds it. */
    private val binder get() = IVpnService.Stub.asInterface(vpn.get().onBind(Intent(app, VpnService::class.java)))
    /**
     * Each read asks the binder again, so it always reflects the service's current state.
     */
    private val running get() = binder.isRunning
    /**
     * Null when the reward dialog is not shown, which is how tests check that it was dismissed.
     */
    private val dialog get() = nav.supportFragmentManager.findFragmentByTag(RewardDialogFragment.TAG) as RewardDialogFragment?

    /**
     * Frames follow the clock: the tab's connecting spinner repeats Int.MAX_VALUE times, which
     * Robolectric's free-running vsync would run without end inside one idle.
     */
    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    /** The VPN tab, chosen on the navigation screen as the user does. */
    private fun openTab(): HomeBinding {
        field<NavigationBinding>(nav, "binding").tabs.getTabAt(1)!!.select()
        // 1.5 s lets the fragment appear and finish its start work before the binding is read.
        run(1500)
        return b
    }

    private fun vpnTab(): HomeBinding = startApp().let { nav = it; openTab() }

    /** A drag of the switch ends in setChecked, which reaches the tab's listener. */
    private fun drag(on: Boolean) {
        b.switchView.isChecked = on
        run(300)
    }

    /** After the switch is dragged on: the VPN consent allowed, the service started as Android would, the ad closed. */
    private fun connected() {
        // The consent request is the started intent with no component set; RESULT_OK grants it.
        shadowOf(nav).receiveResult(request { it.component == null }, Activity.RESULT_OK, null)
        startVpnService()
        closeAds()
        // connected waits for the server view model's status to reach 6, then gives the tab 1.5 s
        // more to update its views.
        until { b.serverViewModel!!.status.value == 6 }
        run(1500)
    }

    /** The next screen the tab asked for a result, passing over the screens started before it. */
    private fun request(match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        // Each poll pops one started-for-result intent, so requests that don't match are consumed
        // and skipped; the loop stops at the first match.
        until { shadowOf(nav).nextStartedActivityForResult?.intent?.takeIf(match)?.let { found = it }; found != null }
        return found!!
    }

    /**
     * The resource id the ImageView's drawable was created from, used to compare icons.
     */
    private fun res(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    @Test
    fun dragOnLoadsTheConfigAndConnects() {
        vpnTab()
        drag(false)
        // With the saved profile and the secret key wiped, turning the switch on must fetch both
        // again. executePendingBindings shows the connecting state without moving the clock.
        app.getSharedPreferences("profile", 0).edit().clear().commit()
        app.dataRepository.setSecretKey("")
        b.switchView.isChecked = true
        b.executePendingBindings()
        assertEquals(app.getString(R.string.proxy_connecting), status)
        assertEquals(View.VISIBLE, b.loadingImage.visibility)
        // Consent refused: the tab asks again.
        shadowOf(nav).receiveResult(request { it.component == null }, Activity.RESULT_CANCELED, null)
        connected()
        // No key stored: Remote Config gave it; the decrypted config of the stored server's locale fills the profile.
        assertEquals("k3C4jE3hL2xL2bT6", app.dataRepository.getSecretKey())
        profile.run { assertEquals(listOf(true, "fast1.proxy.example", 1080, "user-all", "pass-all-1"), listOf(enabled, host, port, username, password)) }
        assertTrue(running && b.switchView.isChecked && b.loadingImage.visibility == View.GONE)
        // Connected through the ad step: the reward dialog offers an hour; close dismisses it.
        val close = (field<ConnectionBinding>(dialog!!, "binding").root as ViewGroup).getChildAt(0)
        close.performClick()
        run(300)
        assertNull(dialog)
        // Nothing was added; the service counts the 3600 s down.
        assertTrue(app.dataRepository.getAmountSec() <= 3600)
    }

    @Test
    fun serviceRunsOnTheSavedProfileAndStopsByItsBinder() {
        val updates = mutableListOf<String?>()
        // Collects the update extra of each local ACTION_UPDATE broadcast, so start and stop
        // arrive in order.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { updates += intent.getStringExtra("update") }
        }, IntentFilter(VpnService.ACTION_UPDATE))
        // Saving through VpnProfileUtils gives the service an enabled profile with a host and port
        // to run on.
        VpnProfileUtils.saveProfile(app, profile.apply { enabled = true; host = "de1.proxy.example"; port = 1080 })
        val service = startVpnService()
        run(300)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(running && VpnService.startTime > 0)
        // While running, a single notification shows the connected text; stopping through the
        // binder removes it, and the service stops itself.
        assertEquals(app.getString(R.string.proxy_connected), notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
        binder.stop()
        run(300)
        assertFalse(running)
        assertTrue(notifications.allNotifications.isEmpty() && shadowOf(service).isStoppedBySelf)
        assertEquals(listOf("start", "stop"), updates)
        // A disabled profile starts nothing.
        profile.apply { enabled = false }.save()
        // This second start sends no further update, so the list stays start, stop.
        vpn.startCommand(0, 2)
        run(300)
        assertFalse(running)
        assertEquals(listOf("start", "stop"), updates)
    }

    @Test
    fun serviceCountsTheTimeDownAndStopsAtZero() {
        nav = startApp()
        // 3725 s is 1 h 2 min 5 s, so the tab shows 01:02:0x, with the last digit depending on the
        // seconds already passed.
        app.dataRepository.setAmountSec(3725)
        openTab()
        assertTrue(status, status.matches(Regex("01:02:0\\d")))
        // The running service takes each second off the stored time.
        run(3000)
        // After 3 s the amount has dropped by 2 to 5 seconds; the range allows for where the ticks
        // fall.
        assertTrue(app.dataRepository.getAmountSec() in 3720..3723)
        // idleFor runs the main looper through the full remaining time. The countdown reaches 0,
        // the service stops and removes its notification, and the tab shows the out-of-time text
        // with the switch off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3725))
        run(300)
        assertEquals(0, app.dataRepository.getAmountSec())
        assertFalse(running)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        assertEquals(app.getString(R.string.proxy_time), status)
        assertFalse(b.switchView.isChecked)
        // With no time left the switch does not stay on, and the VPN does not start.
        drag(true)
        assertFalse(b.switchView.isChecked || running)
        assertEquals(app.getString(R.string.proxy_time), status)
    }

    @Test
    fun dragOffDisconnects() {
        vpnTab()
        // After startApp the VPN already runs and the switch is on; dragging it off makes the
        // service stop itself and brings back the swipe prompt.
        assertTrue(running && b.switchView.isChecked)
        drag(false)
        assertFalse(running)
        assertTrue(shadowOf(vpn.get()).isStoppedBySelf)
        assertEquals(app.getString(R.string.proxy_swipe), status)
        assertFalse(b.switchView.isChecked)
    }

    @Test
    fun stopWhileAnotherTabIsInFrontShowsOnReturn() {
        vpnTab()
        field<NavigationBinding>(nav, "binding").tabs.getTabAt(0)!!.select()
        run(1500)
        // The binder stops the service while tab 0 is in front, and reopening tab 1 shows the
        // stopped state.
        binder.stop()
        run(300)
        openTab()
        assertFalse(running || b.switchView.isChecked)
        assertEquals(app.getString(R.string.proxy_swipe), status)
    }

    @Test
    fun plusAndRewardDialogEachAddAnHour() {
        vpnTab()
        // A bound reference, so each amount() call reads the stored seconds again.
        val amount = app.dataRepository::getAmountSec
        var before = amount()
        (b.root.findViewById<View>(R.id.tvPlusMinute).parent.parent as View).performClick()
        until { amount() > before }
        assertTrue(amount() > before + 3500)
        closeAds()
        run(1500)
        // The added hour shows as 01:59:ss once the first seconds have ticked away.
        assertTrue(status, status.matches(Regex("01:59:\\d\\d")))
        // The dialog the tab shows after connecting: watch an ad for an hour.
        RewardDialogFragment().show(nav.supportFragmentManager, RewardDialogFragment.TAG)
        run(300)
        // Child 1 of the dialog's root is a group whose first child is the watch control.
        fun watch() = ((field<ConnectionBinding>(dialog!!, "binding").root as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(0)
        before = amount()
        watch().performClick()
        closeAds()
        assertTrue(amount() > before + 3500)
        assertNull(dialog)
        // Without interstitials the hour comes a second later; the screen closed before then is left alone.
        app.dataRepository.setInterStatus(0)
        RewardDialogFragment().show(nav.supportFragmentManager, RewardDialogFragment.TAG)
        run(300)
        watch().performClick()
        nav.finish()
        settle()
        run(1500)
    }

    @Test
    fun serverRowOpensTheListAndANewChoiceReconnects() {
        vpnTab()
        // The server row holds the flag icon at child 0 and the latency icon at child 2, which
        // stays hidden while Smart Connect is chosen.
        val row = b.latencyText.parent as ViewGroup
        assertEquals(app.getString(R.string.proxy_smart_connect), b.latencyText.text)
        assertEquals(R.drawable.ic_all, res(row.getChildAt(0)))
        assertEquals(View.GONE, row.getChildAt(2).visibility)
        // Taps the row, takes the ServersActivity request, and launches the list from that intent
        // so its result can be passed back.
        fun servers(): Pair<Intent, ServersActivity> {
            b.clickOverlay.performClick()
            val request = request { it.component?.className == ServersActivity::class.java.name }
            return request to launch(ServersActivity::class.java, request).also { run(500) }
        }
        // Back from the list: no new choice, no reconnect.
        servers().let { (request, servers) ->
            servers.onBackPressed()
            // Back from the list returns its default result code, which leaves the choice and the
            // connection as they were.
            shadowOf(nav).receiveResult(request, shadowOf(servers).resultCode, null)
            closeAds()
        }
        assertTrue(running)
        assertEquals(app.getString(R.string.proxy_smart_connect), b.latencyText.text)
        val (request, servers) = servers()
        val list = field<ServersBinding>(servers, "binding").serversList
        // Taps the first child of group 1: its packed position becomes a flat list position, and
        // subtracting the first visible row gives the index of the child view.
        list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)) - list.firstVisiblePosition).performClick()
        // The tap stores the choice in the repository before any result reaches the tab.
        val chosen = app.dataRepository.getServer()!!
        shadowOf(nav).receiveResult(request, shadowOf(servers).resultCode, null)
        settle()
        run(300)
        // The row shows country, city and id joined by dashes, with the US flag.
        assertEquals("United States - ${chosen.city} - ${chosen.id}", b.latencyText.text)
        assertEquals(R.drawable.ic_us, res(row.getChildAt(0)))
        connected()
        assertEquals("us1.proxy.example", profile.host)
        assertTrue(running)
        // After reconnecting, the latency icon is the ic_latency_ drawable named after the
        // server's latency value, looked up by name.
        assertEquals(app.resources.getIdentifier("ic_latency_${chosen.latency}", "drawable", app.packageName), res(row.getChildAt(2)))
        assertEquals(View.VISIBLE, row.getChildAt(2).visibility)
    }

    @Test
    fun nativeAdCardShowsOnTheTab() {
        vpnTab()
        val card = b.root.findViewById<View>(R.id.nativeAdView)
        assertEquals(View.VISIBLE, (card.parent as View).visibility)
        // The tab's native ad card shows the ad title with the Ad: prefix and Open as its action
        // text.
        assertEquals("Ad: native_second", card.findViewById<TextView>(R.id.title).text)
        assertEquals("Open", card.findViewById<TextView>(R.id.cta).text)
    }

    @Test
    fun configLoadErrorsToastAndResetTheSwitch() {
        vpnTab()
        drag(false)
        // A wrong key makes the config load fail, so the error toast appears and the switch goes
        // back off with the swipe prompt.
        app.dataRepository.setSecretKey("not the key")
        drag(true)
        until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error) }
        run(300)
        assertFalse(b.switchView.isChecked)
        assertEquals(app.getString(R.string.proxy_swipe), status)
        // The server out of reach: no internet.
        val host = AppHost::class.java.getDeclaredField("server").apply { isAccessible = true }
        val server = host.get(null) as ContentServer
        val port = server.port()
        server.stop()
        try {
            drag(true)
            until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_internet) }
            run(300)
            assertFalse(b.switchView.isChecked)
        } finally {
            host.set(null, ContentServer.start(File("stubs/server-data"), port))
        }
    }
}
