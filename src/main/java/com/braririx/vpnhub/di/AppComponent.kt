/*
 * Declares how the app injects its dependencies: one method per class that receives them.
 * DaggerAppComponent implements each method by assigning the shared repository and, for screens
 * that build view models, the shared view model factory. The nested Builder collects the App and
 * NetworkModule that the component needs before build creates it.
 */
package com.braririx.vpnhub.di

import com.braririx.vpnhub.App
import com.braririx.vpnhub.alarm.AlarmReceiver
import com.braririx.vpnhub.estimate.EstimateDialogFragment
import com.braririx.vpnhub.live.LiveWallpaperService
import com.braririx.vpnhub.proxy.HomeFragment
import com.braririx.vpnhub.screens.favorites.FavoritesFragment
import com.braririx.vpnhub.screensaver.ScreenSaverListFragment
import com.braririx.vpnhub.screensaver.ScreenSaverTabsFragment
import com.braririx.vpnhub.service.VpnService
import com.braririx.vpnhub.ui.congrat.CongratActivity
import com.braririx.vpnhub.ui.navigation.NavigationActivity
import com.braririx.vpnhub.ui.relaunch.RelaunchActivity
import com.braririx.vpnhub.ui.reward.RewardDialogFragment
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverFragment
import com.braririx.vpnhub.ui.screen_saver.ScreenSaversActivity
import com.braririx.vpnhub.ui.servers.ServersActivity
import com.braririx.vpnhub.ui.splash.SplashActivity

interface AppComponent {
    /**
     * App and the alarm receiver have their own named methods; both receive only the repository.
     */
    fun injectApp(app: App)
    fun injectAlarmReceiver(receiver: AlarmReceiver)
    fun inject(fragment: EstimateDialogFragment)
    fun inject(fragment: ScreenSaverListFragment)
    fun inject(fragment: ScreenSaverTabsFragment)
    fun inject(fragment: HomeFragment)
    fun inject(fragment: FavoritesFragment)
    fun inject(activity: CongratActivity)
    fun inject(activity: NavigationActivity)
    fun inject(activity: RelaunchActivity)
    fun inject(fragment: RewardDialogFragment)
    fun inject(fragment: ScreenSaverFragment)
    fun inject(activity: ScreenSaversActivity)
    fun inject(activity: ServersActivity)
    fun inject(activity: SplashActivity)
    fun inject(service: VpnService)
    fun inject(service: LiveWallpaperService)

    /**
     * Both application and networkModule must be set before build, because the component reads
     * them when it first creates the repository.
     */
    interface Builder {
        fun application(application: App): Builder
        fun networkModule(networkModule: NetworkModule): Builder
        fun build(): AppComponent
    }
}
