/*
 * Checks the list through its Collection and List methods: bulk removal, contains past a null,
 * adding itself, use by a JDK helper and clearing a sublist.
 */
package app.collections2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ResizableListTest {
    /**
     * Every test builds its list with addAll, so each also relies on it.
     */
    private static ResizableList<String> listOf(String... items) {
        ResizableList<String> list = new ResizableList<>();
        list.addAll(Arrays.asList(items));
        return list;
    }

    @Test
    public void removeAllRemovesEveryOccurrence() {
        ResizableList<String> list = listOf("a", "b", "a");
        assertTrue(list.removeAll(Collections.singleton("a")));
        assertEquals(Arrays.asList("b"), Arrays.asList(list.toArray()));
    }

    @Test
    public void containsLooksPastANullElement() {
        assertTrue(listOf(null, "b").contains("b"));
    }

    @Test
    public void addAllOfItselfDoublesTheList() {
        // Adding the list to itself must yield the two items once more, four in all, in their
        // order.
        ResizableList<String> list = listOf("a", "b");
        list.addAll(list);
        assertEquals(Arrays.asList("a", "b", "a", "b"), Arrays.asList(list.toArray()));
    }

    @Test
    public void theJdkHelpersWalkItWithNextAlone() {
        // Collections.max walks the list through its iterator and must find c, the largest string.
        assertEquals("c", Collections.max(listOf("b", "c", "a")));
    }

    @Test
    public void clearingASubListRemovesThatRange() {
        ResizableList<String> list = listOf("a", "b", "c", "d");
        // Clearing the view of indices 1 and 2 removes b and c from the backing list.
        list.subList(1, 3).clear();
        assertEquals(Arrays.asList("a", "d"), Arrays.asList(list.toArray()));
    }
}
