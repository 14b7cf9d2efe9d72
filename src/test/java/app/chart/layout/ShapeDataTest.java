/*
 * Adding one segment with negative coordinates to the shape builder stores x as -2, unchanged, and
 * records a single flag byte of 3.
 */
package app.chart.layout;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ShapeDataTest {

    @Test
    public void builderKeepsNegativeCoordinates() {
        ShapeData.Builder builder = new ShapeData.Builder();
        builder.addSegment(null, -2f, -3f, 0f);
        assertArrayEquals(new float[] { -2f }, builder.getXs().toArray(), 0f);
        assertArrayEquals(new byte[] { 3 }, builder.getFlags().toArray());
    }
}
