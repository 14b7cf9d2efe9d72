/*
 * Turns the opcode-tagged point list of a PathShape into two PathGroup collections of PathFigure
 * objects. Figures whose move-to entry ends a subpath go to the right outline, and the others go
 * to the left outline. buildOutlines walks the points once, holding pending points in a scratch
 * list until a line-to or bezier-to uses them. It can also trim the first and last line segments
 * by the start and end offsets. Call buildOutlines before the getters, which return null for a
 * side that received no figure.
 */
package app.render.shape;

import app.doc.engine.diagram.collections.ItemList;
import app.doc.engine.diagram.rendering.internal.converters.PointConverter;
import app.doc.engine.diagram.rendering.internal.errors.RenderException;
import app.doc.engine.diagram.rendering.internal.geometry.Vector;
import app.doc.engine.diagram.rendering.internal.paths.PathFigure;
import app.chart.layout.PathGroup;
import app.doc.engine.diagram.rendering.internal.primitives.PointF;
import app.doc.engine.diagram.shapes.PathShape;
import imaging.psd.core.engine.nodes.ViewSettings;

public class PathOutlineBuilder {
    private final PathShape shape;
    /**
     * These are distances by which the first line segment is trimmed at its start and the last at
     * its end; zero or a negative value disables trimming.
     */
    private final float startOffset;
    private final float endOffset;
    /**
     * Both outlines are reset by each buildOutlines call and stay null when no move-to selected
     * that side.
     */
    private PathGroup leftOutline;
    private PathGroup rightOutline;

    public PathOutlineBuilder(PathShape shape, float startOffset, float endOffset) {
        this.shape = shape;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    /**
     * Returns point1 moved by the vector that Vector.moveAlong(0, offset) derives from the
     * point1-to-point2 difference; it is used to trim a segment at either end.
     */
    private static PointF offsetPoint(PointF point1, PointF point2, float offset) {
        Vector vector = new Vector(point2.getX() - point1.getX(), point2.getY() - point1.getY());
        vector = vector.moveAlong(0, offset);
        return new PointF(point1.getX() + vector.x, point1.getY() + vector.y);
    }

    public final PathGroup getLeftOutline() {
        return leftOutline;
    }

    public final PathGroup getRightOutline() {
        return rightOutline;
    }

    public final void buildOutlines() {
        // 0: no figure started, 1: closed figure, 2: open figure
        int pathSegment = 0;
        rightOutline = null;
        leftOutline = null;
        PathFigure curve = null;
        // Holds pending points: the previous end point plus any control points, which the next
        // line-to or bezier-to consumes.
        ItemList temp = new ItemList();
        ViewSettings[] paths = shape.getPoints();
        int i = 0;
        int lastIndex = paths.length - 1;

        PointF start = new PointF();
        PointF end = new PointF();

        for (ViewSettings entry : paths) {
            // A move-to starts a new figure, and endsSubpath on the move-to decides which outline
            // receives it.
            if (entry.getOpcode() == 0) {
                if (entry.endsSubpath()) {
                    if (rightOutline == null) {
                        rightOutline = new PathGroup();
                    }
                    curve = new PathFigure();
                    rightOutline.addChild(curve);
                    pathSegment = 1;
                } else {
                    if (leftOutline == null) {
                        leftOutline = new PathGroup();
                    }
                    curve = new PathFigure();
                    leftOutline.addChild(curve);
                    pathSegment = 2;
                }
            } else if (pathSegment == 0) {
                throw new RenderException("path type is undefined");
            }
            // opcodes: 0 move to, 1 line to, 2 bezier to, 3 control point
            switch (entry.getOpcode()) {
                case 0:
                    temp.clear();
                    temp.addItem(entry);
                    break;
                case 1: {
                    ViewSettings[] tempPaths = (ViewSettings[]) temp.toArray(new ViewSettings[0]);
                    // A line-to needs exactly the previous end point pending; a control point
                    // before it makes the count 2 and throws.
                    if (tempPaths.length != 1) {
                        throw new RenderException("Size of point array must be equal 1 for 'Line To...' operation");
                    }
                    PointConverter.create(tempPaths[0]).copyTo(start);
                    PointConverter.create(entry).copyTo(end);

                    // i is 1 only for a line-to directly after the first move-to, and i equals
                    // lastIndex only for the final entry. For [move, line], both hold, so the
                    // single segment is trimmed at both ends.
                    if (i == 1 && startOffset > 0) {
                        offsetPoint(start, end, startOffset).copyTo(start);
                    }
                    if (i == lastIndex && endOffset > 0) {
                        offsetPoint(end, start, endOffset).copyTo(end);
                    }

                    curve.addPolyline(new PointF[]{start, end});
                    temp.clear();
                    // An open end keeps this point as the start of the next segment. A closing end
                    // resets pathSegment and curve, so the next entry must be a move-to.
                    if (!entry.endsSubpath()) {
                        temp.addItem(entry);
                    } else {
                        curve.setClosed(true);
                        pathSegment = 0;
                        curve = null;
                    }
                    break;
                }
                case 2: {
                    ViewSettings[] tempPaths = (ViewSettings[]) temp.toArray(new ViewSettings[0]);
                    // The three pending points are the previous end point plus two control points,
                    // as after the sequence move, control, control.
                    if (tempPaths.length != 3) {
                        throw new RenderException("Size of point array must be equal 3 for 'Bezier To...' operation");
                    }
                    curve.addCubics(new PointF[]{
                            PointConverter.create(tempPaths[0]),
                            PointConverter.create(tempPaths[1]),
                            PointConverter.create(tempPaths[2]),
                            PointConverter.create(entry)});
                    temp.clear();
                    if (!entry.endsSubpath()) {
                        temp.addItem(entry);
                    } else {
                        curve.setClosed(true);
                        pathSegment = 0;
                        curve = null;
                    }
                    break;
                }
                case 3: {
                    temp.addItem(entry);
                    break;
                }
            }
            // i counts every entry, control points included, so the offset checks compare against
            // raw array positions.
            i++;
        }
    }
}
