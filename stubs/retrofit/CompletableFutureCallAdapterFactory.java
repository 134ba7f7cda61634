// Stands in for retrofit2.CompletableFutureCallAdapterFactory (package-private there): declines, so the one retrofit2.Retrofit.Builder adds itself serves.
package retrofit;

public final class CompletableFutureCallAdapterFactory extends CallAdapter.Factory {
    public static final CompletableFutureCallAdapterFactory INSTANCE = new CompletableFutureCallAdapterFactory();
}
