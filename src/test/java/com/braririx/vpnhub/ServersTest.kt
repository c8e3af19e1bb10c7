/*
 * Tests the server list screen: country groups with their servers, collapsing a group, choosing a
 * server or a country, cancelling, and how a new repository marks the stored choice. open waits
 * until the app's repository has read all countries, then launches the screen. list and countries
 * are getters, so after a reopen they always read the current screen. row turns a group or child
 * into a flat list position, scrolls there and returns the visible child view. cells and res read
 * a country row's views and the resource behind a drawable.
 */
package com.braririx.vpnhub

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import com.braririx.vpnhub.databinding.ServersBinding
import com.braririx.vpnhub.di.NetworkModule
import com.braririx.vpnhub.model.Country
import com.braririx.vpnhub.model.Server
import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.ui.servers.ServersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ServersTest : AppHost() {
    private lateinit var screen: ServersActivity
    private val list get() = field<ServersBinding>(screen, "binding").serversList
    private val countries get() = (0 until list.expandableListAdapter.groupCount).map { list.expandableListAdapter.getGroup(it) as Country }

    /**
     * Counts as loaded once the last country lists six servers; an empty country list counts as
     * not loaded.
     */
    private fun loaded(repository: ProxyRepository) = field<List<Country>>(repository, "countries").lastOrNull()?.servers?.size == 6

    /** The server list as the VPN tab opens it, once the app's start has read the countries. */
    private fun open() {
        until { loaded(app.dataRepository) }
        screen = launch(ServersActivity::class.java, Intent(app, ServersActivity::class.java))
        until { list.expandableListAdapter != null }
        run(300)
    }

    /** The row of a country (child -1) or of one of its servers, scrolled into view. */
    private fun row(group: Int, child: Int = -1): ViewGroup {
        val flat = list.getFlatListPosition(if (child < 0) ExpandableListView.getPackedPositionForGroup(group)
            else ExpandableListView.getPackedPositionForChild(group, child))
        list.setSelection(flat)
        run(300)
        // Child views are indexed from the first visible row, so flat position 9 with
        // firstVisiblePosition 4 is child 5.
        return list.getChildAt(flat - list.firstVisiblePosition) as ViewGroup
    }

    /** A country row's views: flag, name, arrow box, selected mark. */
    private fun cells(group: Int) = row(group).getChildAt(0) as ViewGroup

    private fun res(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    @Test
    fun countriesShowExpandedWithSixDistinctServersOfTheirCities() {
        open()
        // The first group, "all", is Smart connect and has no servers.
        assertEquals(listOf("all", "us", "de", "gb", "nl", "fr", "ca", "sg"), countries.map { it.locale })
        assertTrue(countries[0].servers.isEmpty())
        val servers = countries.drop(1).flatMap { country ->
            assertEquals(6, country.servers.size)
            // A server's city id is its own id divided by 100, so server 2201 belongs to city 22.
            country.servers.onEach { s -> assertTrue(s.locale == country.locale && country.cities.any { it.name == s.city && it.id == s.id / 100 }) }
        }
        // Server ids are unique across all countries.
        assertEquals(servers.size, servers.map { it.id }.toSet().size)
        assertTrue(countries.indices.all { list.isGroupExpanded(it) })
        // Smart connect (the stored choice) is marked and has no arrow; a country shows flag, name, arrow.
        cells(0).let {
            assertEquals("Smart connect", (it.getChildAt(1) as TextView).text)
            // The smart entry hides its arrow box entirely (GONE).
            assertEquals(View.GONE, it.getChildAt(2).visibility)
            assertEquals(R.drawable.ic_selected, res(it.getChildAt(3)))
        }
        cells(1).let {
            assertEquals(R.drawable.ic_us, res(it.getChildAt(0)))
            assertEquals(View.VISIBLE, it.getChildAt(2).visibility)
            assertEquals(R.drawable.ic_bottom, res((it.getChildAt(2) as ViewGroup).getChildAt(0)))
            assertEquals(R.drawable.ic_not_selected, res(it.getChildAt(3)))
        }
        val server = countries[1].servers[0]
        row(1, 0).let {
            assertEquals("${server.city} - ${server.id}", (it.getChildAt(1) as TextView).text)
            // The latency drawable is looked up by name, built from the server's latency value.
            assertEquals(app.resources.getIdentifier("ic_latency_${server.latency}", "drawable", app.packageName), res(it.getChildAt(2)))
        }
    }

    @Test
    fun arrowCollapsesAndExpandsACountry() {
        open()
        (cells(1).getChildAt(2) as ViewGroup).getChildAt(0).performClick()
        run(300)
        assertFalse(list.isGroupExpanded(1))
        // A collapsed country shows the right arrow in place of the down arrow.
        assertEquals(R.drawable.ic_right, res((cells(1).getChildAt(2) as ViewGroup).getChildAt(0)))
        (cells(1).getChildAt(2) as ViewGroup).getChildAt(0).performClick()
        run(300)
        assertTrue(list.isGroupExpanded(1))
    }

    @Test
    fun choosingAServerOrACountryStoresOnlyItAndCloses() {
        open()
        val server = countries[1].servers[2]
        row(1, 2).performClick()
        // The chosen server is stored and is the only item marked, and no country stays marked.
        assertEquals(server, app.dataRepository.getServer())
        assertEquals(listOf(server), countries.flatMap { it.servers }.filter { it.isSelected })
        assertTrue(countries.none { it.isSelected })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        // Next time the list marks that server; a country row chooses the country's smart server.
        open()
        assertEquals(R.drawable.ic_selected, res(row(1, 2).getChildAt(3)))
        cells(2).performClick()
        // A country row stores a server with the country's name and locale, an empty city and zero
        // numbers.
        assertEquals(Server("Germany", "de", "", 0, 0, true), app.dataRepository.getServer())
        assertEquals(listOf("de"), countries.filter { it.isSelected }.map { it.locale })
        assertTrue(countries.all { country -> country.servers.none { it.isSelected } })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun toolbarShowsTheTitleAndBackCancels() {
        open()
        val stored = app.dataRepository.getServer()
        val toolbar = (list.parent as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(app.getString(R.string.region_select), (toolbar.getChildAt(1) as TextView).text)
        toolbar.getChildAt(0).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        assertEquals(stored, app.dataRepository.getServer())
    }

    @Test
    fun nextStartMarksTheStoredCountryAndResetsAStoredCityServer() {
        // The app's own repository stores its first choice once it has read the countries.
        until { loaded(app.dataRepository) }
        // Each restart stores a choice, then builds a fresh ProxyRepository whose marked countries
        // show how it read that choice.
        fun restart(stored: Server): List<String> {
            app.dataRepository.setServer(stored)
            val network = NetworkModule(app)
            val repository = ProxyRepository(app, network.provideApiService(), network.provideScreenSaverService())
            until { loaded(repository) }
            return field<List<Country>>(repository, "countries").filter { it.isSelected }.map { it.locale }
        }
        val germany = Server("Germany", "de", "", 0, 0, true)
        // A stored country is kept and marks its own country.
        assertEquals(listOf("de"), restart(germany))
        assertEquals(germany, app.dataRepository.getServer())
        // A stored city server is replaced by Smart connect, so only "all" is marked.
        assertEquals(listOf("all"), restart(Server("Germany", "de", "Berlin", 2201, 3, true)))
        assertEquals(Server("Smart connect", "all", "", 0, 0, true), app.dataRepository.getServer())
    }
}
