/*
 * Checks the navigation screen's three tabs, back handling, settings actions, privacy page and
 * rating dialog. Private helpers read the tab layout and title through the activity's "binding"
 * field. assertTab bundles what a tab shows: the container fragment's class and tag, the title
 * text, the back icon's visibility and the selected tab. Tab fragments are found by tag, which is
 * the tab index as a string, and the rating dialog is found by EstimateDialogFragment.TAG. Most
 * steps run the clock for a while before reading state.
 */
package com.braririx.vpnhub

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.braririx.vpnhub.alarm.AlarmReceiver
import com.braririx.vpnhub.alarm.BootReceiver
import com.braririx.vpnhub.databinding.NavigationBinding
import com.braririx.vpnhub.estimate.EstimateDialogFragment
import com.braririx.vpnhub.proxy.HomeFragment
import com.braririx.vpnhub.screens.favorites.FavoritesFragment
import com.braririx.vpnhub.screensaver.ScreenSaverTabsFragment
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.pp.PPActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class NavigationTest : AppHost() {
    /**
     * The store page address is used both as the shared invite text and as the web fallback of the
     * rate button.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.braririx.vpnhub"

    private fun tabs(nav: NavigationActivity) = field<NavigationBinding>(nav, "binding").tabs

    /** Asserts the screen shows [tab]: its fragment in the container under its tag, its title, the back icon. */
    private fun assertTab(nav: NavigationActivity, tab: Int, type: Class<*>, title: Int, back: Int) {
        // Runs first, so the tab switch has taken effect before anything is read.
        run(300)
        val binding = field<NavigationBinding>(nav, "binding")
        val shown = nav.supportFragmentManager.findFragmentById(R.id.container)!!
        assertTrue(type.isInstance(shown))
        // The tag equals the tab index, which is the same key the tests use to look fragments up.
        assertEquals(tab.toString(), shown.tag)
        assertEquals(nav.getString(title), field<TextView>(binding, "titleText").text.toString())
        // back is a visibility constant: GONE on the first tab and VISIBLE on the others.
        assertEquals(back, binding.logo.visibility)
        assertEquals(tab, binding.tabs.selectedTabPosition)
    }

    /**
     * Returns null when no dialog is attached under the tag, which is how the tests check that it
     * closed.
     */
    private fun rating(nav: NavigationActivity) =
        nav.supportFragmentManager.findFragmentByTag(EstimateDialogFragment.TAG) as EstimateDialogFragment?

    @Test
    fun navigationTabsBackAndExit() {
        val nav = startApp()
        val tabs = tabs(nav)
        assertEquals(3, tabs.tabCount)
        // Icons are checked in tab order by the resource each drawable was created from.
        listOf(R.drawable.ic_paintbucket, R.drawable.ic_flash_circle, R.drawable.ic_setting).forEachIndexed { i, icon ->
            val tab = tabs.getTabAt(i)!!
            assertEquals(icon, shadowOf(tab.icon).createdFromResId)
            // Each tab's custom view also shows a drawable in its android.R.id.icon view.
            assertTrue(tab.customView!!.findViewById<android.widget.ImageView>(android.R.id.icon).drawable != null)
        }
        assertTab(nav, 0, ScreenSaverTabsFragment::class.java, R.string.wallpapers, View.GONE)
        tabs.getTabAt(1)!!.select()
        assertTab(nav, 1, HomeFragment::class.java, R.string.vpn, View.VISIBLE)
        tabs.getTabAt(2)!!.select()
        assertTab(nav, 2, FavoritesFragment::class.java, R.string.settings, View.VISIBLE)
        // Back from the settings tab returns to tab 0, not to the tab visited before it.
        nav.onBackPressed()
        assertTab(nav, 0, ScreenSaverTabsFragment::class.java, R.string.wallpapers, View.GONE)

        nav.onBackPressed()
        // On tab 0 a first back only shows the press-twice toast.
        assertEquals(nav.getString(R.string.navigation_press_twice), ShadowToast.getTextOfLatestToast())
        assertFalse(nav.isFinishing)
        nav.onBackPressed()
        assertTrue(nav.isFinishing)

        // The hourly alarm is scheduled, the boot receiver enabled; a first launch shows no rating dialog.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, BootReceiver::class.java)))
        assertNull(rating(nav))
    }

    @Test
    fun tabFragmentsReusedBackIconAndExitWindow() {
        val nav = launch(NavigationActivity::class.java, Intent(app, NavigationActivity::class.java))
        val tabs = tabs(nav)
        tabs.getTabAt(1)!!.select()
        run(300)
        // Kept so it can be compared with the fragment shown after leaving the tab and selecting
        // it again.
        val vpnTab = nav.supportFragmentManager.findFragmentByTag("1")
        tabs.getTabAt(2)!!.select()
        run(300)
        tabs.getTabAt(1)!!.select()
        assertTab(nav, 1, HomeFragment::class.java, R.string.vpn, View.VISIBLE)
        // assertSame proves the tab's fragment is reused rather than recreated.
        assertSame(vpnTab, nav.supportFragmentManager.findFragmentById(R.id.container))

        // The logo is the back icon, and tapping it leads to tab 0 just as back does.
        field<NavigationBinding>(nav, "binding").logo.performClick()
        assertTab(nav, 0, ScreenSaverTabsFragment::class.java, R.string.wallpapers, View.GONE)

        // A second back later than 2 s after the first only warns again.
        nav.onBackPressed()
        run(2100)
        // This back only warns again and opens a new window, so the next back, made at once,
        // finishes the screen.
        nav.onBackPressed()
        assertFalse(nav.isFinishing)
        nav.onBackPressed()
        assertTrue(nav.isFinishing)
    }

    @Test
    fun settingsTab() {
        val nav = startApp()
        tabs(nav).getTabAt(2)!!.select()
        run(500)
        val root = nav.supportFragmentManager.findFragmentByTag("2")!!.requireView()
        // Each settings item has its click listener on the parent of its label. The helper returns
        // whatever intent the click started, or null.
        fun click(id: Int): Intent? {
            (root.findViewById<View>(id).parent as View).performClick()
            return nextActivityIntent()
        }
        assertEquals(PPActivity::class.java.name, click(R.id.tvPrivacy)!!.component!!.className)
        // Support and invite wrap their real intents in EXTRA_INTENT, so the inner intent is
        // unpacked.
        val mail = click(R.id.tvSupport)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + nav.getString(R.string.support_email), mail.dataString)
        val share = click(R.id.tvInvite)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))
        // Rate starts no activity and instead opens the rating dialog on this screen.
        assertNull(click(R.id.tvRate))
        run(300)
        assertTrue(rating(nav)!!.dialog!!.isShowing)
        // The footer shows the native ad (native ads are on).
        assertEquals("Ad: native_second", root.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun privacyPage() {
        val pp = launch(PPActivity::class.java, Intent(app, PPActivity::class.java))
        run(300)
        // Views are found by position: the content root's first child holds the toolbar and then
        // the WebView.
        val page = pp.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val toolbar = page.getChildAt(0) as ViewGroup
        assertEquals(pp.getString(R.string.privacy), (toolbar.getChildAt(1) as TextView).text.toString())
        assertEquals("https://docs.example/privacy-policy", shadowOf(page.getChildAt(1) as WebView).lastLoadedUrl)
        // The toolbar's first child is the back button, which finishes the page.
        toolbar.getChildAt(0).performClick()
        assertTrue(pp.isFinishing)
    }

    @Test
    fun ratingDialogOnceAfterSecondLaunch() {
        // One more stored launch before start is what makes this launch show the dialog.
        app.dataRepository.setLaunchCount(app.dataRepository.getLaunchCount() + 1)
        val nav = startApp()
        run(300)
        assertTrue(rating(nav)!!.dialog!!.isShowing)
        // Showing the dialog clears the should-rate flag, which keeps it from appearing again.
        assertFalse(app.dataRepository.shouldRate())
        (rating(nav)!!.requireView() as ViewGroup).getChildAt(2).performClick()
        // The rate button, the third child of the dialog's root, starts a market: link to the app.
        assertEquals("market://details?id=com.braririx.vpnhub", nextActivityIntent()!!.dataString)
        run(300)
        assertNull(rating(nav))
        // Back on the navigation screen later: no second dialog.
        launch(PPActivity::class.java, Intent(app, PPActivity::class.java)).finish()
        settle()
        run(300)
        assertNull(rating(nav))
    }

    @Test
    fun ratingDialogCloseIconAndWebPageWithoutStore() {
        // A stored launch count of 2 is enough for the dialog to show on a direct launch.
        app.dataRepository.setLaunchCount(2)
        val nav = launch(NavigationActivity::class.java, Intent(app, NavigationActivity::class.java))
        run(300)
        (rating(nav)!!.requireView() as ViewGroup).getChildAt(0).performClick()
        run(300)
        // Tapping the first child of the dialog's root, the close icon, removed the dialog.
        assertNull(rating(nav))

        // No store app: the rate button opens the web page.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse(store))
        val browser = ComponentName("browser", "browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        // The dialog is shown by hand because it has already appeared once in this launch.
        EstimateDialogFragment().show(nav.supportFragmentManager, EstimateDialogFragment.TAG)
        run(300)
        (rating(nav)!!.requireView() as ViewGroup).getChildAt(2).performClick()
        assertEquals(store, nextActivityIntent()!!.dataString)
        run(300)
        assertNull(rating(nav))
    }
}
