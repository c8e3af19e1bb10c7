/*
 * Drives the navigation screen's catalogue tab against the stub content server and checks what it
 * shows. Extension helpers on AppHost reach fragments by tag and by their "binding" field, wait
 * for category pages and laid-out grid rows, and read or tap the loading/error block of a screen.
 * Outage stops the shared server as soon as it is created, and must be ended in a finally block,
 * because end is what starts a server again for later tests. Each test waits for the pager adapter
 * before it switches tabs or scrolls.
 */
package com.braririx.vpnhub

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braririx.vpnhub.base.viewmodel.BaseViewModel
import com.braririx.vpnhub.databinding.ServerListBinding
import com.braririx.vpnhub.databinding.TabPagerBinding
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.screen_saver.ScreenSaversActivity
import com.google.android.gms.ads.AdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stub.server.ContentServer
import java.io.File
import java.net.URI
import java.util.concurrent.ExecutorService

/** The catalogue tab (tab 0) of the navigation screen, once its categories fill the pager. */
internal fun AppHost.catalogue(nav: NavigationActivity): TabPagerBinding =
    field<TabPagerBinding>(nav.supportFragmentManager.findFragmentByTag("0")!!, "binding")

/** The list page of category [i] (its root view and grid). */
internal fun AppHost.page(nav: NavigationActivity, i: Int): ServerListBinding {
    // Tab fragment "0" holds one child fragment per category, told apart by its "position"
    // argument. A page exists only once the pager has created it, so the lookup waits for it
    // first.
    val tabs = nav.supportFragmentManager.findFragmentByTag("0")!!
    until { tabs.childFragmentManager.fragments.any { it.requireArguments().getInt("position") == i } }
    return field(tabs.childFragmentManager.fragments.first { it.requireArguments().getInt("position") == i }, "binding")
}

/** The row at [position] of a grid, laid out, once the loading row (type 0) has made way for it. */
internal fun AppHost.row(list: RecyclerView, position: Int): View {
    // Scrolling first makes the grid bind the row. The wait treats a missing holder as type 0, so
    // it holds until a real holder of a non-loading type exists, and the !! below cannot fail.
    list.scrollToPosition(position)
    until { list.findViewHolderForAdapterPosition(position)?.itemViewType ?: 0 != 0 }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps cover [card] (R.id.cardView1..3) of the first row of category 0 and opens the viewer it starts. */
internal fun AppHost.openWallpaper(nav: NavigationActivity, card: Int): ScreenSaversActivity {
    // The click goes to the card view inside the row, so the row has to be laid out first, which
    // row ensures.
    row(page(nav, 0).recyclerView, 0).findViewById<View>(card).performClick()
    // The interstitial started after the viewer opens on top of it.
    val ad = nextActivityIntent()!!
    return next(ScreenSaversActivity::class.java).also { launch(AdActivity::class.java, ad) }
}

/**
 * Lists the view and all its descendants depth first, each parent before its children. A view that
 * is not a ViewGroup yields only itself.
 */
internal fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

internal inline fun <reified T : View> View.all(): List<T> = tree().filterIsInstance<T>()

/** What the loading/error block included in [root] shows: "progress", "error" or "" (the content). */
internal fun status(root: View): String {
    // Only a ProgressBar whose grandparent is root counts. This picks the block included directly
    // in root and skips progress bars nested deeper. first throws if there is none.
    val progress = root.all<ProgressBar>().first { it.parent.parent === root }
    return when {
        // A visible progress bar wins even when the error view is also visible. The error view is
        // the first child of the progress bar's parent.
        progress.visibility == View.VISIBLE -> "progress"
        (progress.parent as ViewGroup).getChildAt(0).visibility == View.VISIBLE -> "error"
        else -> ""
    }
}

/** Taps the retry button of the loading/error block included in [root]. */
internal fun retry(root: View) =
    root.all<ProgressBar>().first { it.parent.parent === root }.let { (it.parent as View).all<android.widget.Button>().single().performClick() }

/** The content server down until [up]; it comes back on the same port, as the app keeps its address. */
internal class Outage {
    /**
     * The port comes from the vpnhub.server system property, so the restarted server answers at
     * the address the app already uses.
     */
    private val port = URI(System.getProperty("vpnhub.server")).port
    private var again: ContentServer? = null

    /**
     * Requests made after construction fail until up is called.
     */
    init { AppHost.stopServer() }

    /**
     * The replacement serves the same stub data directory and is kept so that end can stop it.
     */
    fun up() { again = ContentServer.start(File("stubs/server-data"), port) }

    /** A fresh server serves the next tests. */
    fun end() { again?.stop(); AppHost.startServer() }
}

class CatalogueTest : AppHost() {
    @Test
    fun categoriesFillThePagerWithTitledTabs() {
        val tabs = catalogue(startApp())
        until { tabs.viewPager.adapter != null }
        run(200)
        // Each getTabAt result is cast to TextView, so every tab of this layout is itself a text
        // view, read in category order.
        assertEquals(listOf("Nature", "Abstract", "Cities"), (0..2).map { (tabs.tabLayout.getTabAt(it) as TextView).text.toString() })
        assertEquals("", status(tabs.root))
        assertEquals(View.VISIBLE, (tabs.viewPager.parent as View).visibility)
    }

    @Test
    fun categoriesErrorShowsRetryWhichLoadsAgain() {
        // The outage begins before the activity launches, so the very first categories request
        // fails.
        val outage = Outage()
        try {
            val tabs = catalogue(launch(NavigationActivity::class.java, Intent(app, NavigationActivity::class.java)))
            until { status(tabs.root) == "error" }
            // On error the pager's container is INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, (tabs.viewPager.parent as View).visibility)
            outage.up()
            retry(tabs.root)
            until { tabs.viewPager.adapter?.count == 3 }
            run(200)
            assertEquals("", status(tabs.root))
        } finally {
            outage.end()
        }
    }

    @Test
    fun gridShowsRowsOfThreeFourRowsAPageWithAnAdThenTheNextPageToTheEnd() {
        val nav = startApp()
        val tabs = catalogue(nav)
        until { tabs.viewPager.adapter != null }
        tabs.viewPager.currentItem = 2
        val list = page(nav, 2).recyclerView
        // Each row the adapter reports inserted or removed changes its count by as much, as the grid relies on.
        var count = list.adapter!!.itemCount
        // drift collects the tracked count minus the real count after each notification. For
        // example, reporting 3 inserted rows while 4 were added records -1. The set starts as {0},
        // so any mismatch adds a second element and fails the final check.
        val drift = mutableSetOf(0)
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, n: Int) { count += n; drift += count - list.adapter!!.itemCount }
            override fun onItemRangeRemoved(start: Int, n: Int) { count -= n; drift += count - list.adapter!!.itemCount }
        })
        // 13 items: rows 1-3, 4-6, the ad, 7-9, 10-12 (page 0), then 13 and an empty row (page 1), then the end.
        until { list.adapter!!.itemCount == 7 }
        // The last row a user sees asks for the page past the end, and the feed reports its end.
        val feed = field<BaseViewModel>(page(nav, 2), "adapter")
        // Binding position 5 is enough to start the next load, and the returned row is not used.
        // run(500) below lets the resulting inserts and removals finish.
        row(list, 5)
        until { feed.getState().value == 6 }
        run(500)
        val adapter = list.adapter!!
        // Rows report type 1 and the ad reports type 3 at position 2, after two rows. Type 4 comes
        // last, after the short row at position 5.
        assertEquals(listOf(1, 1, 3, 1, 1, 1, 4), (0 until adapter.itemCount).map(adapter::getItemViewType))
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE),
            listOf(R.id.cardView1, R.id.cardView2, R.id.cardView3).map { row(list, 5).findViewById<View>(it).visibility })
        assertEquals("Ad: " + app.resources.getStringArray(R.array.natives).last(), row(list, 2).findViewById<TextView>(R.id.title).text)
        assertEquals(setOf(0), drift)
        // The feed's threads end with the screen.
        assertEquals(6, feed.getState().value)
        // The executor is read through the feed's feedDataFactory field before the screen ends, so
        // that it can be checked afterwards.
        val pool = field<ExecutorService>(field<Any>(feed, "feedDataFactory"), "executor")
        nav.finish()
        settle()
        assertTrue(pool.isShutdown)
    }

    @Test
    fun tappingACoverOpensTheViewerAtThatItemThenTheInterstitial() {
        val nav = startApp()
        // cardView2 is the second cover of the first row, hence position 1 below.
        val viewer = openWallpaper(nav, R.id.cardView2)
        // generateSequence stops at the first null, so first searches only the activities started
        // for a result until it reaches the viewer's.
        assertEquals(999, generateSequence { shadowOf(nav).nextStartedActivityForResult }
            .first { it.intent.component?.className == ScreenSaversActivity::class.java.name }.requestCode)
        assertEquals("/live/1.json", viewer.intent.getStringExtra("ref"))
        assertEquals(1, viewer.intent.getIntExtra("position", -1))
        // The after-ad screen is started only once the interstitial is up, so the test waits for a
        // pending start.
        until { shadowOf(app).peekNextStartedActivity() != null }
        val afterAd = next(DisableInterActivity::class.java)
        assertEquals("screen_saver", afterAd.intent.getStringExtra("type"))
        afterAd.close(null)
        assertSame(viewer, next(ScreenSaversActivity::class.java))
    }

    @Test
    fun feedErrorRetryBuildsANewSource() {
        val nav = startApp()
        val tabs = catalogue(nav)
        until { tabs.viewPager.adapter != null }
        // This outage starts after the categories have loaded, so only the category page's feed
        // request fails.
        val outage = Outage()
        try {
            tabs.viewPager.currentItem = 2
            until { status(page(nav, 2).root) == "error" }
            // A swipe away and back builds the page's view again.
            tabs.viewPager.currentItem = 0
            tabs.viewPager.currentItem = 2
            // The binding is fetched again after the swipe, because the earlier one belongs to the
            // view that was replaced.
            val page = page(nav, 2)
            outage.up()
            retry(page.root)
            until { page.recyclerView.adapter!!.itemCount == 7 }
            run(200)
            assertEquals("", status(page.root))
            assertEquals(View.VISIBLE, page.recyclerView.visibility)
        } finally {
            // end starts the shared server again even when an assertion has failed.
            outage.end()
        }
    }
}
