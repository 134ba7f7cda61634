// Stands for dagger.internal.DoubleCheck: memoize(p) is DoubleCheck.provider(p).
package inject;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class Memoizer {
    public static <T> ValueProvider<T> memoize(ValueProvider<T> provider) {
        Provider<T> once = DoubleCheck.provider(provider);
        return once::get;
    }
}
