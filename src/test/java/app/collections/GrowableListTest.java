/*
 * toArray fills and returns an array of the type passed in, holding the items in order.
 */
package app.collections;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class GrowableListTest {
    @Test
    public void toArrayFillsAnArrayOfTheCallersType() {
        GrowableList list = new GrowableList();
        list.add("a");
        list.add("b");
        // The cast would throw ClassCastException if toArray returned a plain Object array.
        String[] items = (String[]) list.toArray(new String[0]);
        assertArrayEquals(new String[] {"a", "b"}, items);
    }
}
