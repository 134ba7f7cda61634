/*
 * Builds the app-wide object graph. Each dependency gets a DoubleCheck-wrapped provider that hands
 * off to an AppSwitchingProvider, and that provider's integer id selects the construction code to
 * run. Providers resolve their own dependencies by calling get() on sibling providers through the
 * shared component reference. The network chain therefore runs DomainManager, then
 * EncryptInterceptor, OkHttpClient, Retrofit, the ApiService proxy and finally ApiRepository.
 * Because of DoubleCheck, each object is created lazily on its first get() and reused for the life
 * of the component. The component also hands out builders for activity-retained and service
 * components.
 */
package app.di;

import com.lorrolia.app.vpn.NetworkMonitor;
import com.lorrolia.app.vpn.VpnManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.BuiltInConverters;
import retrofit.CallAdapter;
import retrofit.CompletableFutureCallAdapterFactory;
import retrofit.DefaultCallAdapterFactory;
import retrofit.OptionalConverterFactory;
import retrofit.Platform;
import retrofit.Retrofit;
import retrofit.ServiceInvocationHandler;

import converter.GsonConverterFactory;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import app.api.ApiService;
import app.crypto.EncryptInterceptor;
import app.network.ApiRepository;
import app.network.ApiRequest;
import app.network.ConverterFactory;
import app.network.DomainManager;
import app.storage.UserPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class AppComponent extends AppComponentBase {
  public final ApplicationContextModule applicationContextModule;

  /**
   * Field initializers run before the constructor body, so every provider created in the
   * constructor already receives a non-null reference to this component.
   */
  public final AppComponent appComponent = this;

  public final Provider<DomainManager> domainManagerProvider;

  public final Provider<EncryptInterceptor> encryptInterceptorProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<Retrofit> retrofitProvider;

  public final Provider<ApiService> apiServiceProvider;

  public final Provider<ApiRequest> requestBuilderProvider;

  public final Provider<ApiRepository> apiRepositoryProvider;

  public final Provider<UserPreferences> storageProvider;

  public final Provider<NetworkMonitor> networkMonitorProvider;

  public final Provider<VpnManager> vpnManagerProvider;

  /**
   * Only wires up providers and instantiates nothing. The order of these assignments therefore
   * does not matter, as long as no get() is called before the constructor returns.
   */
  public AppComponent(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    // Each id selects a case in AppSwitchingProvider.get(). The cast to T there is unchecked, so
    // an id that points at the wrong case would only fail where the caller uses the result.
    this.domainManagerProvider = DoubleCheck.provider(new AppSwitchingProvider<DomainManager>(appComponent, 5));
    this.encryptInterceptorProvider = DoubleCheck.provider(new AppSwitchingProvider<EncryptInterceptor>(appComponent, 4));
    this.okHttpClientProvider = DoubleCheck.provider(new AppSwitchingProvider<OkHttpClient>(appComponent, 3));
    this.gsonProvider = DoubleCheck.provider(new AppSwitchingProvider<Gson>(appComponent, 6));
    this.retrofitProvider = DoubleCheck.provider(new AppSwitchingProvider<Retrofit>(appComponent, 2));
    this.apiServiceProvider = DoubleCheck.provider(new AppSwitchingProvider<ApiService>(appComponent, 1));
    this.requestBuilderProvider = DoubleCheck.provider(new AppSwitchingProvider<ApiRequest>(appComponent, 7));
    this.apiRepositoryProvider = DoubleCheck.provider(new AppSwitchingProvider<ApiRepository>(appComponent, 0));
    this.storageProvider = DoubleCheck.provider(new AppSwitchingProvider<UserPreferences>(appComponent, 8));
    this.networkMonitorProvider = DoubleCheck.provider(new AppSwitchingProvider<NetworkMonitor>(appComponent, 9));
    this.vpnManagerProvider = DoubleCheck.provider(new AppSwitchingProvider<VpnManager>(appComponent, 10));
  }

  @Override
  public final void injectApp() {
  }

  @Override
  public final Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.<Boolean>emptySet();
  }

  @Override
  public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Returns a new builder on every call, each sharing this component so retained components
    // reach the same singletons.
    return new ActivityRetainedBuilderImpl(appComponent);
  }

  @Override
  public final ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilderImpl();
  }

  /**
   * One Provider type serves every app-level binding, with the id choosing the branch. get()
   * itself builds a fresh instance on each call, and caching comes only from the DoubleCheck
   * wrapping in the constructor.
   */
  public static final class AppSwitchingProvider<T> implements Provider<T> {
    public final AppComponent appComponent;

    public final int id;

    public AppSwitchingProvider(AppComponent appComponentParam, int idParam) {
      this.appComponent = appComponentParam;
      this.id = idParam;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final T get() {
      switch (id) {
        case 0:
        // The first call here can cascade through ApiService, Retrofit, OkHttpClient,
        // EncryptInterceptor and DomainManager if none of them has been built yet.
        return (T) new ApiRepository(appComponent.apiServiceProvider.get(), appComponent.requestBuilderProvider.get(), appComponent.domainManagerProvider.get(), appComponent.gsonProvider.get());

        case 1: {
          // Builds the API proxy after checking that the declaration is a plain interface
          Retrofit retrofitInstance = appComponent.retrofitProvider.get();
          // Proxy.newProxyInstance accepts only interfaces, so a class is rejected here with a
          // clearer message.
          if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
          }
          // Breadth-first walk over ApiService and every interface it extends. A type parameter
          // anywhere in that hierarchy is rejected, and the message names ApiService as well when
          // the offending type is one of its super-interfaces.
          ArrayDeque check = new ArrayDeque<>(1);
          check.add(ApiService.class);
          while (!check.isEmpty()) {
            Class candidate = (Class) check.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
              StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
              message.append(candidate.getName());
              if (candidate != ApiService.class) {
                message.append(" which is an interface of ");
                message.append(ApiService.class.getName());
              }
              throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
          }
          // With eager validation, each method is parsed now, so a bad declaration fails at
          // creation instead of on first call. Static methods, and default methods on platforms
          // with Java 8 types, are not loaded as service methods.
          if (retrofitInstance.validateEagerly) {
            Platform platform = Platform.PLATFORM;
            for (Method method : ApiService.class.getDeclaredMethods()) {
              if ((!platform.hasJava8Types || !method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                retrofitInstance.loadServiceMethod(method);
              }
            }
          }
          // Every call on the returned object is routed to ServiceInvocationHandler, which holds
          // this Retrofit instance.
          Object service = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
              new ServiceInvocationHandler(retrofitInstance));
          return (T) service;
        }

        case 2: {
          // Assembles the client with its converters and call adapters
          OkHttpClient client = appComponent.okHttpClientProvider.get();
          Gson gson = appComponent.gsonProvider.get();
          Platform platform = Platform.PLATFORM;
          ArrayList converterFactories = new ArrayList<>();
          ArrayList callAdapterFactories = new ArrayList<>();
          HttpUrl baseUrl = HttpUrl.get("https://placeholder.local/");
          Objects.requireNonNull(baseUrl, "baseUrl == null");
          List<String> pathSegments = baseUrl.pathSegments();
          if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
          }
          // Retrofit tries converter factories in list order. These two therefore sit after
          // BuiltInConverters and before the Optional factory, with ConverterFactory consulted
          // ahead of Gson.
          converterFactories.add(new ConverterFactory());
          converterFactories.add(new GsonConverterFactory(gson));
          Executor callbackExecutor = platform.defaultCallbackExecutor();
          ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
          DefaultCallAdapterFactory defaultCallAdapterFactory = new DefaultCallAdapterFactory(callbackExecutor);
          // Holds 0 or 1. It picks the adapter list and also sizes the converter list, which is 2
          // + 1 + 1 = 4 slots with Java 8 types.
          int java8Types = platform.hasJava8Types ? 1 : 0;
          // CompletableFutureCallAdapterFactory comes first, so CompletableFuture return types are
          // matched before the default Call adapter.
          adapterFactories.addAll(java8Types != 0
              ? Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE, defaultCallAdapterFactory})
              : Collections.singletonList(defaultCallAdapterFactory));
          ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + java8Types);
          allConverterFactories.add(new BuiltInConverters());
          allConverterFactories.addAll(converterFactories);
          allConverterFactories.addAll(java8Types != 0 ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList());
          // Both lists are wrapped as unmodifiable, so the factory order fixed above cannot change
          // after construction.
          return (T) new Retrofit(client, baseUrl, Collections.unmodifiableList(allConverterFactories),
              Collections.unmodifiableList(adapterFactories));
        }

        case 3: {
          EncryptInterceptor encryptInterceptor = appComponent.encryptInterceptorProvider.get();
          OkHttpClient.Builder builder = new OkHttpClient.Builder();
          TimeUnit unit = TimeUnit.SECONDS;
          // Connect, read and write each time out after 30 seconds. The interceptor is registered
          // as an application interceptor, so it runs for each call made through this client.
          OkHttpClient client = builder.connectTimeout(30L, unit).readTimeout(30L, unit)
              .writeTimeout(30L, unit).addInterceptor(encryptInterceptor).build();
          // Throws if the builder yields null, keeping the provider's non-null contract.
          Preconditions.checkNotNullFromProvides(client);
          return (T) client;
        }

        case 4:
        return (T) new EncryptInterceptor(appComponent.domainManagerProvider.get());

        case 5:
        // Every context-taking binding receives the context held by the application context
        // module.
        return (T) new DomainManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule));

        case 6: {
          // Lenient parsing lets this single shared instance accept JSON that strict mode rejects.
          // The same Gson reaches Retrofit, ApiRepository, UserPreferences, VpnManager and the
          // view models.
          Gson gson = new GsonBuilder().setLenient().create();
          return (T) gson;
        }

        case 7:
        return (T) new ApiRequest(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule));

        case 8:
        return (T) new UserPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule), appComponent.gsonProvider.get());

        case 9:
        return (T) new NetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule));

        case 10:
        // The first request also builds UserPreferences and NetworkMonitor if they do not exist
        // yet.
        return (T) new VpnManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule), appComponent.storageProvider.get(), appComponent.gsonProvider.get(), appComponent.networkMonitorProvider.get());

        // Reached only when a provider was constructed with an id outside 0 to 10.
        default: throw new AssertionError(id);
      }
    }
  }
}
