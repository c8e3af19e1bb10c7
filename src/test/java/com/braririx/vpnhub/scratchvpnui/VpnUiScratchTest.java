package com.braririx.vpnhub.scratchvpnui;

import android.content.Intent;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import com.braririx.vpnhub.App;
import com.braririx.vpnhub.ui.navigation.NavigationActivity;
import com.braririx.vpnhub.ui.relaunch.RelaunchActivity;
import com.braririx.vpnhub.ui.splash.SplashActivity;
import com.braririx.vpnhub.ui.servers.ServersActivity;
import com.braririx.vpnhub.ui.pp.PPActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VpnUiScratchTest {
    @Test
    public void navigationTabs() throws Exception {
        ActivityController<NavigationActivity> c = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity a = c.get();
        ShadowLooper.idleMainLooper();
        com.google.android.material.tabs.TabLayout tabs = a.findViewById(com.braririx.vpnhub.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        System.out.println("TAB2 fragment: " + a.getSupportFragmentManager().findFragmentByTag("2"));
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        System.out.println("TAB1 fragment: " + a.getSupportFragmentManager().findFragmentByTag("1"));
        App.Companion.setSessionActive(true);
        c.pause().resume();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("after resume: " + next);
        assertEquals(RelaunchActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(App.Companion.getSessionActive());
    }

    @Test
    public void splashRuns() throws Exception {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50); }
        System.out.println("splash next: " + Shadows.shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void serversAndPp() throws Exception {
        Robolectric.buildActivity(ServersActivity.class).setup();
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        Robolectric.buildActivity(PPActivity.class).setup();
    }
}
