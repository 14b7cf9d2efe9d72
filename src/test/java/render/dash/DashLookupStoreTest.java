/*
 * Sends a 20-unit horizontal line through the dashing sink that DashLookupStore.find returns for a
 * width-2 pen with dash style 1, and records where each dash begins.
 */
package render.dash;

import static org.junit.Assert.assertEquals;

import app.canvas.ArgbColor;
import app.canvas.Pen;
import app.graphics.outline.PathSink;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * A dashed pen's pattern counts in pen widths.
 */
public class DashLookupStoreTest {

    @Test
    public void dashesAreScaledByThePenWidth() {
        // Dash style 1 is {3, 1}: at width 2, dashes of 6 and gaps of 2.
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 2f);
        pen.setDashStyle(1);
        List<Float> starts = new ArrayList<>();
        PathSink sink = new PathSink() {
            public void moveTo(float x, float y) { starts.add(x); }
            public void lineTo2(float x, float y) { }
            public void quadTo(float x1, float y1, float x2, float y2) { }
            public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) { }
            public void closePath2() { }
            public void done() { }
        };
        PathSink dasher = DashLookupStore.find(pen, null, sink);
        dasher.moveTo(0, 0);
        dasher.lineTo2(20, 0);
        // Dashes of 6 and gaps of 2 give a period of 8, so dashes start at 0, 8 and 16; there is
        // no fourth start, since 24 lies past the line's end at 20.
        assertEquals(List.of(0f, 8f, 16f), starts);
    }
}
