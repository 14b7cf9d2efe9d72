package app.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

/**
 * The iterator of a wrapped double[] follows the Iterator contract: hasNext may be asked more than
 * once, and next alone moves on.
 */
public class DoubleArrayIteratorTest {
    @Test
    public void iteratorSkipsNothing() {
        Iterator<Double> values = new DoubleArray<Double>(new double[] { 1.5, 2.5, 3.5 }).iterator();
        assertTrue(values.hasNext());
        assertTrue(values.hasNext());
        assertEquals(1.5, values.next(), 0);
        assertEquals(2.5, values.next(), 0);
        assertTrue(values.hasNext());
        assertEquals(3.5, values.next(), 0);
        assertTrue(!values.hasNext());
    }
}
