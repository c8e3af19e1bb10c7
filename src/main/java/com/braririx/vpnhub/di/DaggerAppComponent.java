/*
 * Implements AppComponent by setting up two lazy singletons in its constructor. The first is a
 * ProxyRepository made from the App and the NetworkModule's two services. The second is a
 * ViewModelFactory over a map from class to provider, and every view model in it draws on that
 * same repository. Each inject method pulls from these providers and writes the result into the
 * target, either directly or through a per-class injector helper. Components are created only
 * through builder(), which records the App and NetworkModule and passes them to the private
 * constructor.
 */
package com.braririx.vpnhub.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.braririx.vpnhub.App;
import com.braririx.vpnhub.ComponentInjector;
import com.braririx.vpnhub.alarm.AlarmReceiver;
import com.braririx.vpnhub.alarm.AlarmReceiverInjector;
import com.braririx.vpnhub.estimate.EstimateDialogFragment;
import com.braririx.vpnhub.live.LiveWallpaperService;
import com.braririx.vpnhub.paging.FeedViewModel;
import com.braririx.vpnhub.paging.ScreenSaverViewModelFactory;
import com.braririx.vpnhub.proxy.HomeFragment;
import com.braririx.vpnhub.proxy.HomeViewModel;
import com.braririx.vpnhub.repository.ProxyRepository;
import com.braririx.vpnhub.screens.favorites.FavoritesFragment;
import com.braririx.vpnhub.screensaver.ScreenSaverListFragment;
import com.braririx.vpnhub.screensaver.ScreenSaverTabsFragment;
import com.braririx.vpnhub.screensaver.ScreensaversViewModel;
import com.braririx.vpnhub.service.ServiceListenerBinder;
import com.braririx.vpnhub.service.VpnService;
import com.braririx.vpnhub.ui.congrat.CongratActivity;
import com.braririx.vpnhub.ui.congrat.CongratActivityMembersInjector;
import com.braririx.vpnhub.ui.navigation.NavigationActivity;
import com.braririx.vpnhub.ui.navigation.NavigationActivityMembersInjector;
import com.braririx.vpnhub.ui.relaunch.RelaunchActivity;
import com.braririx.vpnhub.ui.relaunch.RelaunchActivityMembersInjector;
import com.braririx.vpnhub.ui.reward.RewardDialogFragment;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverFragment;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverFragmentMembersInjector;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverListViewModel;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverListViewModelProvider;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverViewModel;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaverViewModelProvider;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaversActivity;
import com.braririx.vpnhub.ui.screen_saver.ScreenSaversActivityMembersInjector;
import com.braririx.vpnhub.ui.servers.ServersActivity;
import com.braririx.vpnhub.ui.servers.ServersActivityMembersInjector;
import com.braririx.vpnhub.ui.servers.ServersViewModel;
import com.braririx.vpnhub.ui.servers.ServersViewModelProvider;
import com.braririx.vpnhub.ui.splash.SplashActivity;
import com.braririx.vpnhub.ui.splash.SplashActivityMembersInjector;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * The app's component, written by hand in the form Dagger generates: one ProxyRepository for the
 * app, one ViewModelFactory, and the members injectors of the first commit.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
    // Wrapped in DoubleCheck, so the first get creates the repository and every later get, on any
    // thread, returns that same instance.
    private final Provider<ProxyRepository> repositoryProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private DaggerAppComponent(App application, NetworkModule networkModule) {
        // The network module's services are created inside the lambda, so no Retrofit setup
        // happens until the repository is first needed.
        this.repositoryProvider = DoubleCheck.provider((Provider<ProxyRepository>) () -> new ProxyRepository(application,
                networkModule.provideApiService(), networkModule.provideScreenSaverService()));
        // LinkedHashMap keeps insertion order. Each key is a view model class and each value a
        // Provider for that type; the whole map is passed to ViewModelFactory.
        Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new LinkedHashMap<>();
        // HomeViewModel and ScreensaversViewModel are built by lambdas that fetch the repository
        // at creation time. The others come from provider helpers that are given the repository
        // provider itself.
        viewModels.put(HomeViewModel.class, (Provider) () -> new HomeViewModel(repositoryProvider.get()));
        // The raw Provider cast lets typed providers into the map of Provider<ViewModel>; the
        // class-level unchecked suppression covers it.
        viewModels.put(FeedViewModel.class, (Provider) ScreenSaverViewModelFactory.create(repositoryProvider));
        viewModels.put(ScreensaversViewModel.class, (Provider) () -> new ScreensaversViewModel(repositoryProvider.get()));
        viewModels.put(ScreenSaverViewModel.class, (Provider) ScreenSaverViewModelProvider.create(repositoryProvider));
        viewModels.put(ScreenSaverListViewModel.class, (Provider) ScreenSaverListViewModelProvider.create(repositoryProvider));
        viewModels.put(ServersViewModel.class, (Provider) ServersViewModelProvider.create(repositoryProvider));
        // The map is captured once; the factory is made on first get and then shared by every
        // screen injected below.
        this.viewModelFactoryProvider = DoubleCheck.provider((Provider<ViewModelProvider.Factory>) () -> new ViewModelFactory(viewModels));
    }

    // Returns a fresh builder on each call, so each built component has its own repository and
    // factory singletons.
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    @Override
    public void injectApp(App app) {
        // If the repository has not been created yet, this call creates it, and with it the
        // network services.
        ComponentInjector.injectDataRepository(app, repositoryProvider.get());
    }

    @Override
    public void injectAlarmReceiver(AlarmReceiver receiver) {
        AlarmReceiverInjector.injectRepository(receiver, repositoryProvider.get());
    }

    @Override
    public void inject(EstimateDialogFragment fragment) {
        // This and the other direct field writes need the target fields to be accessible from this
        // package.
        fragment.dataRepository = repositoryProvider.get();
    }

    @Override
    public void inject(ScreenSaverListFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.dataRepository = repositoryProvider.get();
    }

    @Override
    public void inject(ScreenSaverTabsFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
    }

    @Override
    public void inject(HomeFragment fragment) {
        fragment.viewModelFactory = viewModelFactoryProvider.get();
        fragment.dataRepository = repositoryProvider.get();
    }

    @Override
    public void inject(FavoritesFragment fragment) {
        fragment.dataRepository = repositoryProvider.get();
    }

    @Override
    public void inject(CongratActivity activity) {
        CongratActivityMembersInjector.injectRepository(activity, repositoryProvider.get());
    }

    @Override
    public void inject(NavigationActivity activity) {
        NavigationActivityMembersInjector.injectRepository(activity, repositoryProvider.get());
    }

    @Override
    public void inject(RelaunchActivity activity) {
        RelaunchActivityMembersInjector.injectRepository(activity, repositoryProvider.get());
    }

    @Override
    public void inject(RewardDialogFragment fragment) {
        fragment.dataRepository = repositoryProvider.get();
    }

    @Override
    public void inject(ScreenSaverFragment fragment) {
        ScreenSaverFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ScreenSaverFragmentMembersInjector.injectRepository(fragment, repositoryProvider.get());
    }

    @Override
    public void inject(ScreenSaversActivity activity) {
        ScreenSaversActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        ScreenSaversActivityMembersInjector.injectRepository(activity, repositoryProvider.get());
    }

    @Override
    public void inject(ServersActivity activity) {
        ServersActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        ServersActivityMembersInjector.injectRepository(activity, repositoryProvider.get());
    }

    @Override
    public void inject(SplashActivity activity) {
        // SplashActivity receives the repository first and the factory second; both are the same
        // shared instances the other screens get.
        SplashActivityMembersInjector.injectRepository(activity, repositoryProvider.get());
        SplashActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
    }

    @Override
    public void inject(VpnService service) {
        // The service gets the repository through ServiceListenerBinder.attachListener rather than
        // through a field write.
        ServiceListenerBinder.attachListener(service, repositoryProvider.get());
    }

    @Override
    public void inject(LiveWallpaperService service) {
        service.dataRepository = repositoryProvider.get();
    }

    private static final class Builder implements AppComponent.Builder {
        /**
         * Both fields start null and hold whatever was last set; calling a setter twice keeps only
         * the last value.
         */
        private App application;
        private NetworkModule networkModule;

        @Override
        public Builder application(App application) {
            this.application = application;
            return this;
        }

        @Override
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = networkModule;
            return this;
        }

        @Override
        public AppComponent build() {
            // The constructor only stores providers; nothing is built from application or
            // networkModule until an injection first asks for the repository.
            return new DaggerAppComponent(application, networkModule);
        }
    }
}
