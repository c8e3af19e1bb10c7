/*
 * Sets up the application process and holds process-wide state. onCreate initializes Hawk storage,
 * then builds the Dagger graph and injects the repository, increments the launch count, and starts
 * Yandex Metrica, Firebase, Remote Config and Mobile Ads. It also gives WebView a per-process data
 * directory. A pool of three muted, looping ExoPlayer instances is handed out by position and
 * freed by releasePlayers. ApplicationObserver writes the companion flags on process start and
 * stop, so other code can read foreground state without holding a reference to the App.
 */
package com.braririx.vpnhub

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.orhanobut.hawk.Hawk
import com.braririx.vpnhub.ads.NativeAdManager
import com.braririx.vpnhub.di.AppComponent
import com.braririx.vpnhub.di.DaggerAppComponent
import com.braririx.vpnhub.di.NetworkModule
import com.braririx.vpnhub.repository.ProxyRepository
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import javax.inject.Inject

class App : Application() {
    @set:Inject
    lateinit var dataRepository: ProxyRepository

    /**
     * Built on first access, which happens inside onCreate after Hawk is ready. Other components
     * such as AlarmReceiver call it later to inject themselves.
     */
    val component: AppComponent by lazy {
        DaggerAppComponent.builder()
                .application(this)
                .networkModule(NetworkModule(this))
                .build()
    }

    var nativeAdManager: NativeAdManager? = null

    /**
     * Three slots start empty and are filled on demand by getPlayer, so at most three players
     * exist at once.
     */
    private var playerPool = arrayListOf<SimpleExoPlayer?>(null, null, null)
    private var primaryPlayer: SimpleExoPlayer? = null

    fun getPlayer(position: Int): SimpleExoPlayer {
        // For example, position 7 maps to slot 1, the same slot as positions 1 and 4, and they
        // share one player. A negative position gives a negative index, so callers must pass zero
        // or more.
        val poolPosition = position % 3 //each position will be mapped to 0,1 or 2
        if (playerPool[poolPosition] == null) {
            playerPool[poolPosition] = createPlayer()
        }
        return playerPool[poolPosition]!!
    }

    private fun createPlayer(): SimpleExoPlayer {
        val newPlayer = SimpleExoPlayer.Builder(this).build()
        newPlayer.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
            }
        })
        // Players start muted and loop forever.
        newPlayer.volume = 0f
        newPlayer.repeatMode = Player.REPEAT_MODE_ALL
        return newPlayer
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before anything reads dataRepository. The first access to component builds
        // the Dagger graph, and the repository it builds reads Hawk.
        Hawk.init(this).build()
        component.injectApp(this)
        // Reads the stored count and writes it back plus one; this runs each time onCreate runs,
        // which is once per app process.
        dataRepository.setLaunchCount(dataRepository.getLaunchCount() + 1)
        initYandexMetrica()
        releasePlayers()
        FirebaseApp.initializeApp(this)
        Firebase.analytics
        Firebase.remoteConfig.apply {
            setConfigSettingsAsync(
                remoteConfigSettings {
                    // Remote Config serves cached values and fetches again from the server at most
                    // once per 3600 seconds (one hour).
                    minimumFetchIntervalInSeconds = 3600
                }
            )
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
        try {
            // setDataDirectorySuffix exists only from API 28. A process other than the main one,
            // whose name differs from the package name, gets its own WebView data directory named
            // after the process. Any throwable is swallowed so startup continues.
            if (Build.VERSION.SDK_INT >= 28) {
                val processName = getProcessName(this)
                if (this.packageName != processName) {
                    if (processName != null) {
                        WebView.setDataDirectorySuffix(processName)
                    }
                }

            }
        } catch (e: Throwable) {
        }
            // Initialize the Google Mobile Ads SDK
            MobileAds.initialize(this) {}
    }

    /**
     * Finds this process's name by scanning the running processes for the current pid; returns
     * null when no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    fun initYandexMetrica() {
        val config = YandexMetricaConfig
                .newConfigBuilder(getString(R.string.yandex))
                .build()

        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)

    }

    /**
     * Registered with ProcessLifecycleOwner, so ON_START and ON_STOP describe the whole app, not a
     * single activity.
     */
    class ApplicationObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            isForeground = true
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            isForeground = false
            // Once the app has gone to the background, sessionActive stays true; nothing in this
            // class sets it back to false.
            sessionActive = true
            lastBackgroundTime = System.currentTimeMillis()
        }
    }

    companion object {
        @JvmField
        var lastBackgroundTime: Long = 0
        var sessionActive = false
        @JvmField
        var isForeground = false
    }

    /**
     * Every player is released and its slot set to null, so the next getPlayer call builds a fresh
     * player instead of returning a released one.
     */
    fun releasePlayers() {
        primaryPlayer?.release()
        primaryPlayer = null
        for (i in playerPool.indices) {
            playerPool[i]?.release()
            playerPool[i] = null
        }

    }
}
