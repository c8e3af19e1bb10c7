/*
 * Wires the repository into the service, then gives each wallpaper engine its own player on the
 * engine's surface. Playback follows the engine's visibility, and the player is released when the
 * engine is destroyed.
 */
package com.braririx.vpnhub.live

import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.braririx.vpnhub.App
import com.braririx.vpnhub.repository.ProxyRepository
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.File
import javax.inject.Inject

/**
 * The live wallpaper: plays the video file stored last by the viewer (ProxyRepository's stored
 * value, a file inside filesDir), muted and looping, paused while the wallpaper is not visible.
 */
class LiveWallpaperService : WallpaperService() {

    @Inject
    lateinit var dataRepository: ProxyRepository

    override fun onCreate() {
        (applicationContext as App).component.inject(this)
        super.onCreate()
    }

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        private var player: SimpleExoPlayer? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // The stored value is resolved as a name relative to filesDir; the file itself is
            // opened only when prepare loads it.
            val file = File(filesDir.absolutePath, dataRepository.getStoredValue())
            player = SimpleExoPlayer.Builder(this@LiveWallpaperService).build().apply {
                volume = 0f
                repeatMode = Player.REPEAT_MODE_ALL
                setVideoSurfaceHolder(surfaceHolder)
                setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
                prepare()
                // Playback starts at once only if the engine is already visible; later changes
                // arrive through onVisibilityChanged.
                playWhenReady = isVisible
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            player?.playWhenReady = visible
        }

        override fun onDestroy() {
            player?.release()
            // Cleared so that a visibility change after destroy finds null and does nothing.
            player = null
            super.onDestroy()
        }
    }
}
