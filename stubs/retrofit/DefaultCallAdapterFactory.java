// Stands in for retrofit2.DefaultCallAdapterFactory (package-private there): declines, so the one retrofit2.Retrofit.Builder adds itself serves.
package retrofit;

import java.util.concurrent.Executor;

public final class DefaultCallAdapterFactory extends CallAdapter.Factory {
    public DefaultCallAdapterFactory(Executor callbackExecutor) {
    }
}
