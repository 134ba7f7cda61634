// Stands for dagger.internal.Provider (the hand-written graph's provider type).
package inject;

public interface ValueProvider<T> extends dagger.internal.Provider<T> {
}
