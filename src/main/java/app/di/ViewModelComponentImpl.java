/*
 * Supplies the view models for one view-model scope. Four providers build them from singletons
 * held by the AppComponent, and a map keyed by class name exposes those providers. These providers
 * are not wrapped in DoubleCheck, so each get() constructs a new view model, while the repository,
 * Gson and managers passed into it are shared app-wide.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import com.lorrolia.app.ui.auth.LoginViewModel;
import com.lorrolia.app.ui.main.MainViewModel;
import com.lorrolia.app.ui.node.ProxyListViewModel;
import com.lorrolia.app.ui.splash.SplashViewModel;

import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class ViewModelComponentImpl extends ViewModelComponentBase {
    public final ViewModelSwitchingProvider<LoginViewModel> loginViewModelProvider;

    public final ViewModelSwitchingProvider<MainViewModel> mainViewModelProvider;

    public final ViewModelSwitchingProvider<ProxyListViewModel> proxyListViewModelProvider;

    public final ViewModelSwitchingProvider<SplashViewModel> splashViewModelProvider;

    public ViewModelComponentImpl(AppComponent appComponentParam,
        ActivityRetainedComponentImpl activityRetainedComponentImplParam) {
      // Ids 0 to 3 must match the cases in ViewModelSwitchingProvider.get(); a mismatch would hand
      // back the wrong class under the unchecked cast.
      this.loginViewModelProvider = new ViewModelSwitchingProvider<LoginViewModel>(appComponentParam, 0);
      this.mainViewModelProvider = new ViewModelSwitchingProvider<MainViewModel>(appComponentParam, 1);
      this.proxyListViewModelProvider = new ViewModelSwitchingProvider<ProxyListViewModel>(appComponentParam, 2);
      this.splashViewModelProvider = new ViewModelSwitchingProvider<SplashViewModel>(appComponentParam, 3);
    }

    @Override
    public final Map<String, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map, since no assisted factories are registered in this component.
      return Collections.<String, Object>emptyMap();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Each key is the fully qualified name of a view-model class and maps to the provider whose
      // id builds that class. A class renamed or moved without updating its string key would no
      // longer match.
      MapBuilder map = MapBuilder.newMapBuilder(0);
      map.put("com.lorrolia.app.ui.auth.LoginViewModel", loginViewModelProvider);
      map.put("com.lorrolia.app.ui.main.MainViewModel", mainViewModelProvider);
      map.put("com.lorrolia.app.ui.node.ProxyListViewModel", proxyListViewModelProvider);
      map.put("com.lorrolia.app.ui.splash.SplashViewModel", splashViewModelProvider);
      return map.build();
    }

    /**
     * Shared by all four view models. The id picks the constructor, and each call returns a new
     * instance.
     */
    public static final class ViewModelSwitchingProvider<T> implements dagger.internal.Provider<T> {
      public final AppComponent appComponent;

      public final int id;

      public ViewModelSwitchingProvider(AppComponent appComponentParam, int idParam) {
        this.appComponent = appComponentParam;
        this.id = idParam;
      }

      @Override
      @SuppressWarnings("unchecked")
      public final T get() {
        switch (id) {
          case 0: // com.lorrolia.app.ui.auth.LoginViewModel
          return (T) new LoginViewModel(appComponent.apiRepositoryProvider.get(), appComponent.gsonProvider.get());

          case 1: // com.lorrolia.app.ui.main.MainViewModel
          // Needs the most singletons, so the first MainViewModel may also trigger creation of
          // VpnManager, UserPreferences and NetworkMonitor.
          return (T) new MainViewModel(appComponent.apiRepositoryProvider.get(), appComponent.storageProvider.get(), appComponent.networkMonitorProvider.get(), appComponent.vpnManagerProvider.get());

          case 2: // com.lorrolia.app.ui.node.ProxyListViewModel
          return (T) new ProxyListViewModel(appComponent.apiRepositoryProvider.get());

          case 3: // com.lorrolia.app.ui.splash.SplashViewModel
          return (T) new SplashViewModel(appComponent.apiRepositoryProvider.get(), appComponent.domainManagerProvider.get(), appComponent.storageProvider.get(), appComponent.gsonProvider.get());

          // Reached only if a provider is created with an id other than 0 to 3.
          default: throw new AssertionError(id);
        }
      }
    }
  }
