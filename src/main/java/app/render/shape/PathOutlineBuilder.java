/*
 * Turns the opcode-tagged point list of an ArrayContainer into two GlyphGroup collections of
 * PathGroup figures. Each point's angle and scale are its x and y, its index the opcode and its
 * enabled flag the end of a subpath. Figures whose move-to entry ends a subpath go to the right
 * outline, and the others go to the left outline. buildOutlines walks the points once, holding
 * pending points in a scratch list until a line-to or bezier-to uses them. It can also trim the
 * first and last line segments by the start and end offsets. Call buildOutlines before the
 * getters, which return null for a side that received no figure.
 */
package app.render.shape;

import java.util.ArrayList;
import java.util.List;

import app.canvas.FloatPoint;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import imaging.psd.core.engine.nodes.ArrayContainer;
import imaging.psd.core.engine.nodes.ViewSettings;
import psd.error.InvalidOperationException;

public class PathOutlineBuilder {
    private final ArrayContainer shape;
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
    private GlyphGroup leftOutline;
    private GlyphGroup rightOutline;

    public PathOutlineBuilder(ArrayContainer shape, float startOffset, float endOffset) {
        this.shape = shape;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    /**
     * Returns point1 moved by offset units towards point2; it is used to trim a segment at either
     * end. Coinciding points give point1 unchanged.
     */
    private static FloatPoint offsetPoint(FloatPoint point1, FloatPoint point2, float offset) {
        float dx = point2.getX() - point1.getX();
        float dy = point2.getY() - point1.getY();
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return new FloatPoint(point1.getX(), point1.getY());
        }
        return new FloatPoint(point1.getX() + dx / length * offset, point1.getY() + dy / length * offset);
    }

    private static FloatPoint toPoint(ViewSettings entry) {
        return new FloatPoint(entry.getAngle(), entry.getScale());
    }

    public final GlyphGroup getLeftOutline() {
        return leftOutline;
    }

    public final GlyphGroup getRightOutline() {
        return rightOutline;
    }

    public final void buildOutlines() {
        // 0: no figure started, 1: closed figure, 2: open figure
        int pathSegment = 0;
        rightOutline = null;
        leftOutline = null;
        PathGroup curve = null;
        // Holds pending points: the previous end point plus any control points, which the next
        // line-to or bezier-to consumes.
        List<ViewSettings> temp = new ArrayList<ViewSettings>();
        ViewSettings[] paths = shape.getItems();
        int i = 0;
        int lastIndex = paths.length - 1;

        FloatPoint start = new FloatPoint();
        FloatPoint end = new FloatPoint();

        for (ViewSettings entry : paths) {
            // A move-to starts a new figure, and the enabled flag of the move-to decides which outline
            // receives it.
            if (entry.getIndex() == 0) {
                if (entry.isEnabled()) {
                    if (rightOutline == null) {
                        rightOutline = new GlyphGroup();
                    }
                    curve = new PathGroup();
                    rightOutline.addChild(curve);
                    pathSegment = 1;
                } else {
                    if (leftOutline == null) {
                        leftOutline = new GlyphGroup();
                    }
                    curve = new PathGroup();
                    leftOutline.addChild(curve);
                    pathSegment = 2;
                }
            } else if (pathSegment == 0) {
                throw new InvalidOperationException("path type is undefined");
            }
            // opcodes: 0 move to, 1 line to, 2 bezier to, 3 control point
            switch (entry.getIndex()) {
                case 0:
                    temp.clear();
                    temp.add(entry);
                    break;
                case 1: {
                    ViewSettings[] tempPaths = temp.toArray(new ViewSettings[0]);
                    // A line-to needs exactly the previous end point pending; a control point
                    // before it makes the count 2 and throws.
                    if (tempPaths.length != 1) {
                        throw new InvalidOperationException("Size of point array must be equal 1 for 'Line To...' operation");
                    }
                    toPoint(tempPaths[0]).copyTo(start);
                    toPoint(entry).copyTo(end);

                    // i is 1 only for a line-to directly after the first move-to, and i equals
                    // lastIndex only for the final entry. For [move, line], both hold, so the
                    // single segment is trimmed at both ends.
                    if (i == 1 && startOffset > 0) {
                        offsetPoint(start, end, startOffset).copyTo(start);
                    }
                    if (i == lastIndex && endOffset > 0) {
                        offsetPoint(end, start, endOffset).copyTo(end);
                    }

                    curve.addPolyline(new FloatPoint[]{start, end});
                    temp.clear();
                    // An open end keeps this point as the start of the next segment. A closing end
                    // resets pathSegment and curve, so the next entry must be a move-to.
                    if (!entry.isEnabled()) {
                        temp.add(entry);
                    } else {
                        curve.setClosed(true);
                        pathSegment = 0;
                        curve = null;
                    }
                    break;
                }
                case 2: {
                    ViewSettings[] tempPaths = temp.toArray(new ViewSettings[0]);
                    // The three pending points are the previous end point plus two control points,
                    // as after the sequence move, control, control.
                    if (tempPaths.length != 3) {
                        throw new InvalidOperationException("Size of point array must be equal 3 for 'Bezier To...' operation");
                    }
                    curve.addCubics(new FloatPoint[]{
                            toPoint(tempPaths[0]),
                            toPoint(tempPaths[1]),
                            toPoint(tempPaths[2]),
                            toPoint(entry)});
                    temp.clear();
                    if (!entry.isEnabled()) {
                        temp.add(entry);
                    } else {
                        curve.setClosed(true);
                        pathSegment = 0;
                        curve = null;
                    }
                    break;
                }
                case 3: {
                    temp.add(entry);
                    break;
                }
            }
            // i counts every entry, control points included, so the offset checks compare against
            // raw array positions.
            i++;
        }
    }
}
