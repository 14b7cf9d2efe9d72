package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.arrays.ArgumentOutOfRangeException;

import java.util.Arrays;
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
        ObjectList view = list.getRange(1, 2);
        try {
            view.getItem(2);
            fail("read past the window");
        } catch (ArgumentOutOfRangeException expected) {
        }
        view.setItem(0, "B");
        assertEquals(2, view.size());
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
}
