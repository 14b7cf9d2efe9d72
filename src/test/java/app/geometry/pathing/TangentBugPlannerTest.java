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
 * A custom fill cap skips only moves shorter than the cap scale times the pen width; its threshold
 * and the clip of its start are also counted in pen widths.
 */
public class TangentBugPlannerTest {

    private static List<PathItem> place(Rectangle2D.Float capShape) {
        // Width 1 with the default miter limit of 10, and a move of 5.
        Pen pen = new Pen(ArgbColor.fromArgb(0xFF000000), 1f);
        FillStrokePath cap = new FillStrokePath(ShapePath.fromShape(capShape), null);
        PathItemList items = new PathItemList();
        items.addLast(PathItem.moveTo(0, 0));
        items.addLast(PathItem.lineTo(5, 0));
        List<PathItem> out = new ArrayList<>();
        new TangentBugPlanner(new StrokeScale(pen, 0f), cap).resolve(items).endPoint.iterator().forEachRemaining(out::add);
        return out;
    }

    @Test
    public void moveLongerThanThePenWidthIsKept() {
        // The move of 5 lies between the pen width and the miter limit.
        List<PathItem> out = place(new Rectangle2D.Float(-1, 0, 2, 1));
        assertEquals(2, out.size());
        assertEquals(4, out.get(1).getType());
        assertEquals(5f, out.get(1).endPoint().getX(), 1e-6f);
    }

    @Test
    public void startIsClippedByTheFlatnessTimesThePenWidth() {
        // The default flatness of 0.25 moves the start 0.25 along the first line.
        List<PathItem> out = place(new Rectangle2D.Float(-1, 0, 2, 1));
        assertEquals(0.25f, out.get(0).endPoint().getX(), 1e-6f);
    }

    @Test
    public void moveBeyondTheThresholdInPenWidthsIsKept() {
        // The cap reaches 3 below the line, so the threshold is 3 pen widths.
        List<PathItem> out = place(new Rectangle2D.Float(-1, -3, 2, 4));
        assertEquals(2, out.size());
        assertEquals(5f, out.get(1).endPoint().getX(), 1e-6f);
    }
}
