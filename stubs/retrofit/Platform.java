// Stands in for retrofit2.Platform (package-private there); retrofit2.Retrofit.Builder picks the real platform itself.
package retrofit;

import java.util.concurrent.Executor;

public final class Platform {
    public static final Platform PLATFORM = new Platform();
    public final boolean hasJava8Types = true;

    public Executor defaultCallbackExecutor() {
        // Always null here; Retrofit's Android platform gives a main-thread executor.
        return null;
    }
}
