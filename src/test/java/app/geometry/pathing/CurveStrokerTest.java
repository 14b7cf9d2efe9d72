package app.geometry.pathing;

import static org.junit.Assert.assertEquals;

import app.canvas.ArgbColor;
import app.canvas.Pen;
import app.geom.path.FillStrokePath;
import app.geom.path.ShapePath;
import app.graphics.outline.StrokeScale;
import app.path.model.PathItem;
import app.path.model.PathItemList;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * A custom stroke cap skips only moves shorter than the cap scale times the pen width.
 */
public class CurveStrokerTest {

    @Test
    public void moveLongerThanThePenWidthIsKept() {
        // Width 1 with the default miter limit of 10; the move of 5 lies between the two.
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 1f);
        FillStrokePath cap = new FillStrokePath(null, ShapePath.fromShape(new Rectangle2D.Float(-1, 0, 2, 1)));
        PathItemList items = new PathItemList();
        items.addLast(PathItem.moveTo(0, 0));
        items.addLast(PathItem.lineTo(5, 0));
        List<PathItem> out = new ArrayList<>();
        new CurveStroker(new StrokeScale(pen, 0f), cap).resolve(items).endPoint.iterator().forEachRemaining(out::add);
        assertEquals(2, out.size());
        assertEquals(5f, out.get(1).endPoint().getX(), 1e-6f);
    }
}
