package app.layout;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Intersecting bounds that do not overlap leaves nothing.
 */
public class BoundsTest {

    @Test
    public void disjointBoundsIntersectToAnEmptyOne() {
        Bounds bounds = new Bounds(0, 0, 10, 10);
        bounds.intersect(new Bounds(20, 20, 30, 30));
        assertTrue(bounds.isEmpty());
    }
}
