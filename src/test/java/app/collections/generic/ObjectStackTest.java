/*
 * copyTo writes the items from the top of the stack down, starting at the given index: index 2 of
 * four slots gets b, then a.
 */
package app.collections.generic;

import static org.junit.Assert.assertArrayEquals;

import app.arrays.SystemArray;

import org.junit.Test;

public class ObjectStackTest {
    @Test
    public void copyToWritesTheItemsTopFirstAtAnyIndexThatLeavesRoom() {
        ObjectStack<String> stack = new ObjectStack<>();
        stack.push("a");
        stack.push("b");
        String[] target = new String[4];
        stack.copyTo(SystemArray.wrapVector(target), 2);
        assertArrayEquals(new String[] {null, null, "b", "a"}, target);
    }
}
