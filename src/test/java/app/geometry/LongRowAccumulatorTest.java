package app.geometry;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import org.junit.Test;

/** 64-bit regions are gathered into one buffer over the rectangle asked for. */
public class LongRowAccumulatorTest {

    @Test
    public void partialRegionsFillTheirPlacesInTheBuffer() {
        LongRowAccumulator accumulator = new LongRowAccumulator(new Rect2(0, 0, 3, 2));

        // the lower row, then a 2x2 block reaching one column past the right edge
        accumulator.renderBatch(new Rect2(0, 1, 3, 1), new long[] {4, 5, 6}, new Point2(), new Point2());
        accumulator.renderBatch(new Rect2(2, 0, 2, 2), new long[] {3, 9, 6, 9}, new Point2(), new Point2());
        accumulator.renderBatch(new Rect2(0, 0, 2, 1), new long[] {1, 2}, new Point2(), new Point2());

        assertArrayEquals(new long[] {1, 2, 3, 4, 5, 6}, accumulator.getRowData());
    }
}
