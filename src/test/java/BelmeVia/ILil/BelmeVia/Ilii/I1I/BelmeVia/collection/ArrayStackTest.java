/*
 * Checks that ArrayStack.toArray copies into a caller's larger array, newest element first.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ArrayStackTest {
    @Test
    public void toArrayIntoALongerArrayPutsTheNewestFirstAndEndsWithNull() {
        ArrayStack stack = new ArrayStack();
        stack.push("a");
        stack.push("b");
        String[] target = {"x", "x", "x", "y"};
        // The slot right after the copied elements is set to null, and the last slot keeps its y.
        assertArrayEquals(new String[] {"b", "a", null, "y"}, stack.toArray(target));
    }
}
