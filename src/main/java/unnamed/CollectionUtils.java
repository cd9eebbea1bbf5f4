/*
 * Forwards a nullable value to method a of the given ap instance and returns the collection that
 * call produces.
 */
package unnamed;

import java.util.Collection;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class CollectionUtils<K, V> {
    public static Collection toCollection(com.applovin.exoplayer2.common.a.ap source, @NullableDecl Object value){
        return source.a(value);
    }
}
