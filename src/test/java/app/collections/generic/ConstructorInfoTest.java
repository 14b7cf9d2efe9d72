/*
 * addLast appends each item, so after a, b and c the head holds a, the last node holds c, and
 * iteration gives abc.
 */
package app.collections.generic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstructorInfoTest {
    @Test
    public void addLastPutsEachItemAfterTheOthers() {
        ConstructorInfo<String> list = new ConstructorInfo<>();
        list.addLast("a");
        list.addLast("b");
        list.addLast("c");
        assertEquals("a", list.getHead().getValue());
        assertEquals("c", list.getLast().getValue());
        StringBuilder order = new StringBuilder();
        // Iteration yields the stored values, not the nodes, as the joined string abc shows.
        for (Object value : list) {
            order.append(value);
        }
        assertEquals("abc", order.toString());
    }
}
