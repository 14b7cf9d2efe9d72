package app.path.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A curve moves the current point to its end, so a line back to where the curve began is kept.
 */
public class PathItemBuilderTest {
    @Test
    public void aLineBackToTheCurveStartIsKept() {
        PathItemBuilder builder = new PathItemBuilder();
        builder.moveTo(0, 0);
        builder.curveTo2(0, 5, 5, 10, 10, 10);
        builder.lineTo2(0, 0);
        assertEquals(3, builder.getItems().size());
    }
}
