/*
 * Filling a queue of capacity 3, dequeuing one and enqueuing another wraps the storage; toArray
 * must still list b, c, d, oldest first.
 */
package app.collections;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CircularQueueTest {
    @Test
    public void toArrayListsTheItemsFromTheOldestOnAcrossTheWrap() {
        CircularQueue queue = new CircularQueue(3);
        queue.enqueue("a");
        queue.enqueue("b");
        queue.enqueue("c");
        queue.dequeue();
        queue.enqueue("d");
        assertArrayEquals(new String[] {"b", "c", "d"}, queue.toArray(new String[0]));
    }
}
