package app.geom.path;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** An arrow cap copied from another keeps the kind of path it was built with. */
public class ArcShapeTest {

    @Test
    public void copyOfAClosedArcKeepsOnlyItsFillPath() {
        ArcShape closed = new ArcShape(10.0F, 4.0F, true);

        ArcShape copy = new ArcShape(closed);

        assertTrue(copy.disposeShapes());
        assertNotNull(copy.getFillPath());
        assertNull(copy.getStrokePath());
    }
}
