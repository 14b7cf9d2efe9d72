/*
 * Exercises ObjectList range views, which read and write through to the parent list, plus
 * removeAll and read-only wrapping.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.UnsupportedMethodException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

public class ObjectListTest {
    private static ObjectList listOf(Object... items) {
        ObjectList list = new ObjectList();
        for (Object item : items)
            list.add(item);
        return list;
    }

    @Test
    public void aRangeViewShowsAndChangesOnlyItsWindow() {
        ObjectList list = listOf("a", "b", "c", "d");
        // The view starts at parent index 1 and holds two items, b and c; view index 2 is outside
        // its window even though the parent has d there.
        ObjectList view = list.getRange(1, 2);
        try {
            view.getItem(2);
            fail("read past the window");
        } catch (ArgumentOutOfRangeException expected) {
        }
        view.setItem(0, "B");
        assertEquals(2, view.size());
        // addItem returns the new item's index inside the view (2) and places e at parent index 3,
        // just before d.
        assertEquals(2, view.addItem("e"));
        assertEquals(Arrays.asList("a", "B", "c", "e", "d"), Arrays.asList(list.toArray()));
    }

    @Test
    public void aListIteratorOverARangeViewWalksTheWrappedElements() {
        List view = listOf("a", "b", "c").subList(1, 3);
        ListIterator it = view.listIterator();
        assertEquals("b", it.next());
        assertEquals("c", it.next());
    }

    @Test
    public void removeAllRemovesEveryOccurrence() {
        ObjectList list = listOf("a", "b", "a");
        // Both a entries go, not just the first match.
        list.removeAll(Collections.singleton("a"));
        assertEquals(Arrays.asList("b"), Arrays.asList(list.toArray()));
    }

    @Test
    public void aRangeOfAReadOnlyListIsReadOnly() {
        ObjectList list = listOf("a", "b", "c");
        try {
            // The range taken from a read-only wrapper must refuse set as well, and the wrapped
            // list must still hold a.
            ObjectList.readOnly(list).subList(0, 2).set(0, "x");
            fail("changed through a read-only list");
        } catch (UnsupportedMethodException expected) {
        }
        assertEquals("a", list.getItem(0));
    }
}
