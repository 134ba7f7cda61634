// Stand-in for androidx.collection.SimpleArrayMap.
package s;

import androidx.collection.SimpleArrayMap;

public class i_2<K, V> extends SimpleArrayMap<K, V> {
}
