package com.braririx.vpnhub

import com.braririx.vpnhub.service.VpnService
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartupTest : AppHost() {
    @Test
    fun splashStartsVpnThenNavigation() {
        val nav = startApp()
        assertTrue(VpnService.startTime > 0)
        assertTrue(vpn.get().run { javaClass.getDeclaredField("running").also { it.isAccessible = true }.getBoolean(this) })
        // Remote Config values from the server were stored, the proxy config's id too.
        assertEquals(2, app.dataRepository.getInterStatus())
        assertEquals("all-1", app.dataRepository.getProxyId())
        assertTrue(nav is NavigationActivity && !nav.isFinishing)
    }
}
