// Stands in for retrofit2.Retrofit as AppComponent assembles it by hand: the real one is built with retrofit2.Retrofit.Builder.
package retrofit;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Converter;

public final class Retrofit {
    public boolean validateEagerly;
    public final retrofit2.Retrofit delegate;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public Retrofit(OkHttpClient client, HttpUrl baseUrl, List<?> converterFactories, List<?> callAdapterFactories) {
        retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder().client(client).baseUrl(baseUrl);
        for (Object factory : converterFactories) builder.addConverterFactory((Converter.Factory) factory);
        for (Object factory : callAdapterFactories) builder.addCallAdapterFactory((retrofit2.CallAdapter.Factory) factory);
        delegate = builder.build();
    }

    /** The real retrofit2 proxy for this interface. */
    public Object service(Class<?> type) {
        return services.computeIfAbsent(type, delegate::create);
    }

    public void loadServiceMethod(Method method) {
        // Validates all service methods of the declaring interface and returns nothing, unlike
        // Retrofit, which parses and caches just this one.
        delegate.newBuilder().validateEagerly(true).build().create(method.getDeclaringClass());
    }
}
