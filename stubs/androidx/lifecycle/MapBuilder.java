// Stands for dagger.internal.MapBuilder, whose map is filled through the public field `map`.
package androidx.lifecycle;

import dagger.internal.DaggerCollections;

import java.util.Map;

public final class MapBuilder {
    public final Map<Object, Object> map;

    public MapBuilder(int size) {
        map = DaggerCollections.newLinkedHashMapWithExpectedSize(size);
    }
}
