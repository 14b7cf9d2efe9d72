/*
 * An ObjectMap that lists its resources in the order they were first added, which is the order
 * they are named and written in.
 */
package pdf.writer;

import java.util.LinkedHashMap;

final class OrderedObjectMap extends ObjectMap {
    OrderedObjectMap() {
        super(new LinkedHashMap<Object, Object>());
    }
}
