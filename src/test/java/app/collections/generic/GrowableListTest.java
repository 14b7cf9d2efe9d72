/*
 * contains must keep scanning after a null element and find the later "b".
 */
package app.collections.generic;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GrowableListTest {
    @Test
    public void containsLooksPastANullElement() {
        GrowableList<String> list = new GrowableList<>();
        list.add(null);
        list.add("b");
        assertTrue(list.contains("b"));
    }
}
