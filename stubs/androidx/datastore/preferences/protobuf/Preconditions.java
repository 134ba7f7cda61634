// Stands for dagger.internal.Preconditions (checkBuilderRequirement here takes the class first).
package androidx.datastore.preferences.protobuf;

public final class Preconditions {
    public static <T> void checkBuilderRequirement(Class<T> type, T value) {
        dagger.internal.Preconditions.checkBuilderRequirement(value, type);
    }

    public static <T> T checkNotNullFromProvides(T value) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(value);
    }
}
