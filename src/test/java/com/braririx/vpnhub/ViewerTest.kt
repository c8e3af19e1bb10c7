/*
 * Tests the wallpaper viewer: ScreenSaversActivity loads a category from /live/1.json into a pager
 * of ScreenSaverFragment pages, and each page downloads its item's media into filesDir. Once
 * saved, the page plays the file muted and looping and can set it as the live wallpaper. viewer()
 * opens the activity as the catalogue does, page() waits until a page's view exists, and screen()
 * reaches that page's private binding. Further tests call the repository's download directly,
 * drive LiveWallpaperService's engine by hand, and step through CongratActivity's ad sequence.
 */
package com.braririx.vpnhub

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.braririx.vpnhub.databinding.CongratActivityBinding
import com.braririx.vpnhub.databinding.ScreenSaverPageBinding
import com.braririx.vpnhub.databinding.ScreenSaversBinding
import com.braririx.vpnhub.live.LiveWallpaperService
import com.braririx.vpnhub.model.ScreenSaverItem
import com.braririx.vpnhub.ui.congrat.CongratActivity
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ui.navigation.NavigationViewModel
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverFragment
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverViewModel
import com.braririx.vpnhub.ui.screen_saver.ScreenSaversActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import org.junit.Assert.assertArrayEquals
import com.google.android.gms.ads.AdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket

class ViewerTest : AppHost() {
    /** The viewer as the catalogue opens it, at item [position] of the first category. */
    private fun viewer(position: Int = 0) =
        launch(ScreenSaversActivity::class.java, ScreenSaversActivity.createIntent(app, "/live/1.json", position))

    private fun page(viewer: ScreenSaversActivity, i: Int): ScreenSaverFragment {
        // The pager's fragment adapter tags pages f plus their position, and the wait covers both
        // adding the fragment and creating its view.
        until { viewer.supportFragmentManager.findFragmentByTag("f$i")?.view != null }
        return viewer.supportFragmentManager.findFragmentByTag("f$i") as ScreenSaverFragment
    }

    private fun screen(page: ScreenSaverFragment) = field<ScreenSaverPageBinding>(page, "binding")

    /**
     * The file the server sends for the first item, read to compare bytes with the downloaded
     * copy.
     */
    private val media = File("stubs/server-data/media/1.mp4")

    @Test
    fun viewerShowsTheCategoryAtTheTappedItem() {
        // Tapping cardView2 on the navigation screen opens the category at position 1, and the ads
        // this triggers are closed before any checks run.
        val viewer = openWallpaper(startApp(), R.id.cardView2)
        closeAds()
        val binding = field<ScreenSaversBinding>(viewer, "binding")
        until { binding.pager.adapter != null }
        run(300)
        // The category holds 5 items, and the pager starts at the tapped index 1, which the page's
        // realPosition and the shared pageIndex also carry.
        assertEquals(5, binding.pager.adapter!!.itemCount)
        assertEquals(1, binding.pager.currentItem)
        val page = page(viewer, 1)
        assertEquals(1, page.screenSaverItem.realPosition)
        // Its native ad shows over the wallpaper.
        assertEquals("Ad: " + app.resources.getStringArray(R.array.natives).last(), screen(page).root.findViewById<TextView>(R.id.title).text)
        assertEquals(View.VISIBLE, field<View>(screen(page), "adContainer").visibility)
        assertEquals(1, ViewModelProvider(viewer).get(NavigationViewModel::class.java).pageIndex.value)
        assertEquals("", status(binding.root))
    }

    @Test
    fun viewerLoadErrorOffersRetry() {
        // Started without a category it closes.
        assertTrue(launch(ScreenSaversActivity::class.java, Intent(app, ScreenSaversActivity::class.java)).isFinishing)
        // During the outage the load ends in the error status. up() brings requests back before
        // the retry, and end() in finally always restores the server.
        val outage = Outage()
        try {
            val binding = field<ScreenSaversBinding>(viewer(), "binding")
            until { status(binding.root) == "error" }
            outage.up()
            retry(binding.root)
            until { binding.pager.adapter?.itemCount == 5 }
            assertEquals("", status(binding.root))
        } finally {
            outage.end()
        }
    }

    @Test
    fun selectedPageDownloadsItsFileIntoFilesDir() {
        val page = page(viewer(), 0)
        val rows = listOf("firstRow", "secondRow").map { field<View>(screen(page), it) }
        // While downloading, the first row is visible and the second invisible; once state 6 sets
        // savedImage, both rows are invisible.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), rows.map { it.visibility })
        until { page.screenSaverItem.state == 6 }
        run(200)
        assertEquals("/media/1.mp4", page.screenSaverItem.savedImage)
        // The download is stored under filesDir at the same relative path as the URL, byte for
        // byte.
        assertArrayEquals(media.readBytes(), File(app.filesDir, "media/1.mp4").readBytes())
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), rows.map { it.visibility })
    }

    @Test
    fun downloadSavesExistingFilesAtOnceAndRefusesPathsOutsideFilesDirAndFailures() {
        // Subscribes to loadScreenSaverItem and waits until the item's state leaves 0, the value
        // it holds before any result.
        fun load(url: String): ScreenSaverItem {
            val item = ScreenSaverItem().apply { this.url = url }
            var done = false
            app.dataRepository.loadScreenSaverItem(item).subscribe { done = it.state != 0 }
            until { done }
            return item
        }
        // A file already present under filesDir is reported as saved, state 6, without a request.
        File(app.filesDir, "media/9.mp4").apply { parentFile!!.mkdirs() }.writeText("saved")
        assertEquals("/media/9.mp4", load("/media/9.mp4").takeIf { it.state == 6 }?.savedImage)
        // A path that climbs out of filesDir with .. ends in state 2, like a file the server
        // lacks, and the failed download leaves no file behind.
        assertEquals(2, load("/../9.mp4").state)
        assertEquals(2, load("/media/none.mp4").state)
        assertFalse(File(app.filesDir, "media/none.mp4").exists())
    }

    @Test
    fun closingTheViewerCancelsItsDownload() {
        val setting = System.getProperty("vpnhub.server")
        // Port 0 picks a free local port, and use closes the socket when the test ends.
        ServerSocket(0).use { silent ->
            // The media server accepts and never answers.
            System.setProperty("vpnhub.server", "http://127.0.0.1:${silent.localPort}/")
            try {
                val viewer = viewer()
                val item = page(viewer, 0).screenSaverItem
                val model = field<ScreenSaverViewModel>(page(viewer, 0), "screenSaverItemViewModel")
                run(300)
                // Finishing the viewer while the request hangs cancels the download, so the item
                // ends in state 2 and nothing stays in media; settle lets the destroy run.
                viewer.finish()
                settle()
                run(300)
                assertEquals(2, item.state)
                // The cleared page's model no longer follows the item.
                assertEquals(0, model.getState().value)
                // File.list gives null when the media directory was never created, and that counts
                // as empty here.
                assertEquals(emptyList<String>(), File(app.filesDir, "media").list()?.toList() ?: emptyList<String>())
            } finally {
                System.setProperty("vpnhub.server", setting)
            }
        }
    }

    @Test
    fun savedItemPlaysMutedLoopingPausesAndPlaysAgainOnResume() {
        val viewer = viewer()
        val screen = screen(page(viewer, 0))
        until { screen.playerView.visibility == View.VISIBLE }
        // The page attaches the app's player for position 0 itself, not a player of its own.
        val player = app.getPlayer(0)
        assertSame(player, screen.playerView.player)
        assertTrue(player.playWhenReady)
        assertEquals(0f, player.volume)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        // Opening and finishing another activity pauses the viewer, which detaches the player from
        // the view. On return the same player is attached again and plays, and its playback thread
        // is still alive.
        launch(CongratActivity::class.java).finish()
        assertNull(screen.playerView.player)
        settle()
        until { screen.playerView.player != null }
        assertSame(player, screen.playerView.player)
        assertTrue(player.playWhenReady)
        assertTrue(player.playbackLooper.thread.isAlive)
        // The eye icon hides the overlay and shows it again.
        val eye = field<ImageView>(screen, "eyeIcon")
        eye.performClick()
        run(100)
        assertEquals(View.INVISIBLE, screen.controlsContainer.visibility)
        eye.performClick()
        run(100)
        assertEquals(View.VISIBLE, screen.controlsContainer.visibility)
    }

    @Test
    fun setAsLiveWallpaperStoresTheFileAndCongratulates() {
        val viewer = viewer()
        val page = page(viewer, 0)
        until { page.screenSaverItem.state == 6 }
        // Tapping the overlay of a saved item stores its path for the wallpaper service and opens
        // the system live wallpaper chooser, aimed at LiveWallpaperService, for a result.
        screen(page).overlay.performClick()
        assertEquals("/media/1.mp4", app.dataRepository.getStoredValue())
        val chooser = shadowOf(viewer).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        assertEquals(ComponentName(app, LiveWallpaperService::class.java),
            chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // Empties the app's queue of started activities, so next() finds the screen started by the
        // chooser's result.
        shadowOf(app).nextStartedActivity
        shadowOf(viewer).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        next(CongratActivity::class.java)
    }

    @Test
    fun liveWallpaperPlaysTheStoredFileWhileVisible() {
        val file = File(app.filesDir, "media/1.mp4").apply { parentFile!!.mkdirs() }
        // The engine plays the file named by the stored value, resolved under filesDir.
        media.copyTo(file)
        app.dataRepository.setStoredValue("/media/1.mp4")
        // buildService creates the service so that onCreateEngine can be called directly; the
        // engine is then driven by hand through create, visibility changes and destroy.
        val engine = Robolectric.buildService(LiveWallpaperService::class.java).create().get().onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        val player = field<SimpleExoPlayer>(engine, "player")
        assertEquals(Uri.fromFile(file), player.currentMediaItem!!.playbackProperties!!.uri)
        assertEquals(0f, player.volume)
        assertEquals(Player.REPEAT_MODE_ALL, player.repeatMode)
        // The player starts paused and plays only while the wallpaper is visible; onDestroy clears
        // the player field.
        assertFalse(player.playWhenReady)
        engine.onVisibilityChanged(true)
        assertTrue(player.playWhenReady)
        engine.onVisibilityChanged(false)
        assertFalse(player.playWhenReady)
        engine.onDestroy()
        assertNull(field<Any?>(engine, "player"))
    }

    @Test
    fun congratulatesAfterTheAdStepsThenMovesOnAndCloses() {
        // Ads on, as Remote Config turns them on at the start.
        app.dataRepository.setInterStatus(2)
        app.dataRepository.setNativeStatus(1)
        // The screen first reaches state 1, then starts the interstitial and its after-ad screen.
        // Closing that screen brings back the same CongratActivity instance.
        val congrat = launch(CongratActivity::class.java)
        val binding = field<CongratActivityBinding>(congrat, "binding")
        until { binding.state == 1 }
        until { shadowOf(app).peekNextStartedActivity() != null }
        next(AdActivity::class.java)
        run(300)
        next(DisableInterActivity::class.java).close(null)
        assertSame(congrat, next(CongratActivity::class.java))
        // The first block is the animation's container and the second the generated mboundView3.
        // The single TextView in the first block swaps which block is visible, and back then
        // finishes the activity.
        val blocks = listOf(binding.congratAnimation.parent as View, field<View>(binding, "mboundView3"))
        run(100)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), blocks.map { it.visibility })
        blocks[0].all<TextView>().single().performClick()
        run(100)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), blocks.map { it.visibility })
        congrat.onBackPressed()
        assertTrue(congrat.isFinishing)
    }
}
