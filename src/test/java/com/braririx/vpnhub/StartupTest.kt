package com.braririx.vpnhub

import com.braririx.vpnhub.service.VpnService
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartupTest : AppHost() {
    @Test
    fun splashStartsVpnThenNavigation() {
        val splash = launch(SplashActivity::class.java)
        run(2500)
        until { shadowOf(app).peekNextStartedService() != null }
        val service = startVpnService()
        println("startTime=" + VpnService.startTime + " running=" + service.javaClass + " prefs=" + app.getSharedPreferences("profile", 0).all)
        assertTrue(VpnService.startTime > 0)
        until(15000) { shadowOf(app).peekNextStartedActivity() != null }
        val nav = next(NavigationActivity::class.java)
        assertTrue(splash.isFinishing)
        assertEquals(2, app.dataRepository.getInterStatus())
    }
}
