package app.geometry.pathing;

import static org.junit.Assert.assertEquals;

import app.canvas.ArgbColor;
import app.canvas.FloatPoint;
import app.canvas.Pen;
import app.graphics.outline.StrokeScale;
import app.path.model.PathItem;
import app.path.model.PathItemList;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * A pen with an anchor start cap trims the first segment at the cap's radius: quadratic and cubic
 * segments are cut where they cross it, and the rest of the segment follows the cut.
 */
public class IkConstraintTest {

    private static List<PathItem> trim(float radius, PathItem segment) {
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), radius);
        PathItemList items = new PathItemList();
        items.addLast(PathItem.moveTo(0, 0));
        items.addLast(segment);
        // Cap code 18 trims at the pen width.
        List<PathItem> out = new ArrayList<>();
        new IkConstraint(new StrokeScale(pen, 0f), 18).resolve(items).endPoint.iterator().forEachRemaining(out::add);
        return out;
    }

    @Test
    public void quadraticIsCutAtTheRadius() {
        List<PathItem> out = trim(5f, PathItem.quadTo(5, 0, 10, 0));
        assertEquals(5f, out.get(1).endPoint().getX(), 0.05f);
        FloatPoint end = out.get(2).endPoint();
        assertEquals(6, out.get(2).getType());
        assertEquals(10f, end.getX(), 1e-4f);
    }

    @Test
    public void cubicCrossingLateIsCutAtTheRadius() {
        // x = 10 t^3 reaches 9.5 only at t = 0.983, in the last tenth of the curve.
        List<PathItem> out = trim(9.5f, PathItem.cubicTo(0, 0, 0, 0, 10, 0));
        assertEquals(9.5f, out.get(1).endPoint().getX(), 0.3f);
    }
}
