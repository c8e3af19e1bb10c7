/*
 * Base class for the Robolectric tests. It provides a content server shared by the tests of a
 * class, per-test process setup and teardown, and a hand-kept back stack of ActivityControllers.
 * launch, next, settle and closeAds move screens through that stack as Android would. The VPN
 * service is built lazily once per test and registered for bindService. run and until advance the
 * main looper in 100 ms steps while sleeping briefly in real time for background threads. startApp
 * chains these helpers into the whole start sequence.
 */
package com.braririx.vpnhub

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.braririx.vpnhub.databinding.SplashBinding
import com.braririx.vpnhub.service.VpnService
import com.braririx.vpnhub.ui.inter_no_click.DisableInterActivity
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.splash.SplashActivity
import com.google.android.gms.ads.AdActivity
import org.junit.After
import org.junit.AfterClass
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.squareup.picasso.PicassoProvider
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stub.server.ContentServer
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * The app's host in the tests and the start: the stand-in content server on a free port of this
 * machine (the vpnhub.server setting points at it), and the part of Android that Robolectric
 * leaves out: it launches the activities and the VPN service the app asks for, hands bindService
 * the running service, and runs the main looper while the app's background work finishes.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppHost {
    companion object {
        private var server: ContentServer? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = ContentServer.start(File("stubs/server-data"), 0)
            // Set in @BeforeClass, so the address is in place before any test of the class starts
            // the app.
            System.setProperty("vpnhub.server", server!!.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server?.stop()
        }
    }

    /**
     * The Application that Robolectric built for the current test.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /**
     * The start of the app's process: the static state of an earlier test's process (the VPN
     * start time, the session flag, local broadcast receivers) is cleared, since Robolectric runs
     * the tests in one JVM; the libraries' content providers, which Android starts with the app
     * and Robolectric doesn't, are set up.
     */
    @Before
    fun startProcess() {
        VpnService.startTime = 0
        App.sessionActive = false
        // Clears the LocalBroadcastManager singleton by reflection, so the next getInstance builds
        // a fresh instance with no receivers.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
    }

    /** Until the test ends the stand-in server serves the files of [dir] in place of its data folder. */
    fun serveFrom(dir: File) {
        val data = ContentServer::class.java.getDeclaredField("dataDir").apply { isAccessible = true }
        val served = data.get(server)
        // Swaps the server's private folder field. restore puts back the folder that was served
        // before this call, and endProcess runs it.
        data.set(server, dir.canonicalFile)
        restore = { data.set(server, served) }
    }

    /**
     * A no-op until serveFrom replaces it. JUnit builds a new instance for each test, so each test
     * starts with the no-op.
     */
    private var restore = {}

    /** Until the test ends the server's Remote Config gives [values] in place of its own. */
    fun remoteConfig(vararg values: Pair<String, String>) {
        val dir = Files.createTempDirectory("server-data").toFile()
        // Copies the whole data folder, overwriting, so every other file is still served alongside
        // the changed config.
        File("stubs/server-data").copyRecursively(dir, true)
        val config = File(dir, "remote_config.json")
        // Each pair rewrites a string entry that is already present. Example: ("k" to "v") turns
        // "k": "old" into "k": "v". Keys missing from the file are not added.
        config.writeText(values.fold(config.readText()) { text, (key, value) -> text.replace(Regex("\"$key\": \"[^\"]*\""), "\"$key\": \"$value\"") })
        serveFrom(dir)
    }

    /** Runs the main looper for [ms] of app time, giving background threads real time too. */
    fun run(ms: Long = 1000) {
        // Whole 100 ms steps are taken, rounding down, with at least one step. 250 ms gives 2
        // steps, and 1000 ms gives 10 steps with about 100 ms of real sleep.
        repeat((ms / 100).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until [done] holds (at most [timeoutMs] of real time). */
    fun until(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (!done()) {
            // The condition is checked before each step, so a condition that already holds returns
            // without moving the clock. The deadline throws IllegalStateException.
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Ends the test as the app's process ends: its screens are destroyed. */
    @After
    fun endProcess() {
        // Screens are finished front first. runCatching keeps one failing teardown from skipping
        // the rest.
        stack.reversed().forEach { runCatching { finish(it) } }
        stack.clear()
        // The server's folder is put back only after every screen is gone.
        restore()
    }

    /** The VPN service as the system holds it: bindService reaches its binder, which reports not running until started. */
    val vpn by lazy {
        // Built and created on first use in each test but not started, so its binder reports that
        // it is not running. The intent has no VPN action, so onBind returns the IVpnService
        // binder.
        Robolectric.buildService(VpnService::class.java).create().also {
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, VpnService::class.java), it.get().onBind(Intent(app, VpnService::class.java)))
        }
    }

    /** The activities on the back stack, the one in front last, and whether each is resumed. */
    private val stack = mutableListOf<ActivityController<out Activity>>()
    /**
     * Tracks which controllers are resumed, so pause is called only on those.
     */
    private val resumed = mutableSetOf<ActivityController<out Activity>>()

    /** Launches an activity as Android would (the launcher activity when no intent is given). */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        // Touching vpn first lets the new activity's bindService find the service, and settle
        // clears finished screens off the stack.
        vpn
        settle()
        // The screen that was in front is paused before the new one starts.
        stack.lastOrNull()?.let { if (resumed.remove(it)) it.pause() }
        val controller = Robolectric.buildActivity(type, intent).setup()
        stack += controller
        resumed += controller
        onScreen(controller.get())
        return controller.get()
    }

    /**
     * The next activity the app started, checked by class and launched as Android would: with
     * CLEAR_TOP an existing one comes to the front with the new intent.
     */
    fun <T : Activity> next(type: Class<T>): T {
        // Takes the intent off the app's started-activity queue, so each intent is handled once.
        val intent = nextActivityIntent()
        assertEquals(type.name, intent?.component?.className)
        val existing = stack.lastOrNull { it.get().javaClass == type && !it.get().isFinishing }
        // A new instance is launched when there is no live activity of that class or when the
        // intent lacks CLEAR_TOP.
        if (existing == null || intent!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP == 0) {
            return launch(type, intent)
        }
        // As Android does: the new intent reaches the activity while it is paused, then it resumes.
        while (stack.last() !== existing) finish(stack.removeAt(stack.size - 1))
        if (resumed.remove(existing)) existing.pause()
        existing.newIntent(intent)
        resumed += existing.resume()
        onScreen(existing.get())
        @Suppress("UNCHECKED_CAST")
        return existing.get() as T
    }

    /**
     * Closes the interstitials in front as a user does: the after-ad screen by its close control
     * (it brings back the screen it names), an ad screen left in front by back.
     */
    fun closeAds() {
        while (true) {
            // Each pass gives the app 300 ms, then handles what it started. The loop returns once
            // nothing is started and no AdActivity is in front.
            run(300)
            when (shadowOf(app).peekNextStartedActivity()?.component?.className) {
                AdActivity::class.java.name -> next(AdActivity::class.java)
                // If the after-ad screen has already finished by itself, nothing more is done.
                // Otherwise it is closed and the screen it then starts is brought in.
                DisableInterActivity::class.java.name -> next(DisableInterActivity::class.java).takeIf { !it.isFinishing }?.let {
                    it.close(null)
                    @Suppress("UNCHECKED_CAST")
                    next(Class.forName(shadowOf(app).peekNextStartedActivity()!!.component!!.className) as Class<Activity>)
                }
                else -> {
                    // settle runs first so that a finished AdActivity isn't pressed back. After
                    // back, the next pass settles it off the stack.
                    settle()
                    (stack.lastOrNull()?.get() as? AdActivity)?.onBackPressed() ?: return
                }
            }
        }
    }

    /** Called with each screen that comes to the front. */
    open fun onScreen(activity: Activity) {}

    /** Takes finished activities off the stack; the one then in front is resumed. */
    fun settle() {
        // filter copies the list first, so removing entries doesn't disturb the iteration.
        stack.filter { it.get().isFinishing }.forEach { stack.remove(it); finish(it) }
        stack.lastOrNull()?.let { if (it !in resumed) resumed += it.resume() }
    }

    private fun finish(controller: ActivityController<out Activity>) {
        // Follows the pause, stop, destroy order Android uses, with pause skipped when the screen
        // is not resumed.
        if (resumed.remove(controller)) controller.pause()
        controller.stop().destroy()
    }

    /**
     * Takes the intent off the queue. peekNextStartedActivity leaves it there instead.
     */
    fun nextActivityIntent(): Intent? = shadowOf(app).nextStartedActivity

    /** Answers the system's VPN consent prompt that [activity] opened with "allow". */
    fun allowVpn(activity: Activity) {
        until { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        // The same consent request is also queued among the app's started activities. Draining it
        // keeps next and closeAds from treating it as a screen.
        shadowOf(app).nextStartedActivity
        // RESULT_OK reaches the activity's onActivityResult as if the user allowed the VPN.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    /** Whether the app has saved an enabled VPN profile (it then starts the service). */
    fun profileSaved(): Boolean = app.getSharedPreferences("profile", 0)
        .getBoolean(app.getString(R.string.prof_default) + ".enabled", false)

    /**
     * Starts the VPN service once the app has saved its profile and asked for it, as Android
     * would. (Robolectric also lists bindService intents as started services, so they are drained.)
     */
    fun startVpnService(): VpnService {
        until { profileSaved() }
        // The loop has an empty body and only drains the queue.
        while (shadowOf(app).nextStartedService != null) Unit
        // VpnService reads its profile from prefs, so the intent that reaches onStartCommand
        // doesn't matter here.
        return vpn.startCommand(0, 1).get()
    }

    /**
     * The app's start as a user meets it: the launcher activity, VPN consent allowed, the VPN
     * service started, the interstitial closed, the splash's native ad (when it shows one) closed
     * after its countdown; returns the navigation screen it leads to.
     */
    fun startApp(): NavigationActivity {
        val splash = launch(SplashActivity::class.java)
        allowVpn(splash)
        startVpnService()
        // After the VPN starts, the splash starts its next screen. Until that happens there is
        // nothing to close.
        until { shadowOf(app).peekNextStartedActivity() != null }
        closeAds()
        // A splash that is still open is showing its native ad. Seven seconds of app time lets the
        // countdown end before the icon is clicked.
        if (!splash.isFinishing) {
            run(7000)
            field<SplashBinding>(splash, "binding").icon.performClick()
            until { shadowOf(app).peekNextStartedActivity() != null }
        }
        return next(NavigationActivity::class.java)
    }

    /** A private field of a screen (its binding, its view model), read as the screen holds it. */
    @Suppress("UNCHECKED_CAST")
    fun <T> field(owner: Any, name: String): T {
        // Walks up the superclass chain, so fields declared in a base class are found too. The
        // nearest class's field wins, and NoSuchFieldException is thrown when none matches.
        var type: Class<*>? = owner.javaClass
        while (type != null) {
            type.declaredFields.find { it.name == name }?.let { it.isAccessible = true; return it.get(owner) as T }
            type = type.superclass
        }
        throw NoSuchFieldException(name)
    }
}
