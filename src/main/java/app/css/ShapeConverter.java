/*
 * Turns SVG shape elements into the chart path types: rectangles (plain or with rounded corners),
 * polygons and polylines, circles and ellipses, and single cubic or quadratic curve commands
 * converted to absolute cubic patches. Attribute strings go through the shared LengthResolver to
 * become floats. When a rectangle or polyline carries a transform attribute, the
 * SvgTransformParser applies it after the geometry is built. Rounded corners are delegated to the
 * nested ArcBuilder, which scales fixed factor tables by the rectangle and its radii. Curve
 * conversion records each command's absolute coordinates in its own cache so that a later smooth
 * command can reflect the earlier control point.
 */
package app.css;

import java.util.Iterator;
import css.keywords.KeywordTable;

final class ShapeConverter {
    private LengthResolver lengthParser;
    private SvgTransformParser transformApplier;
    private ArcBuilder arcBuilder;

    /**
     * Keyword order is significant: circleToPath and ellipseToPath switch on the index returned
     * here (0 cx, 1 cy, 2 r, 3 rx, 4 ry), so reordering or inserting names breaks both switches.
     */
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("cx", "cy", "r", "rx", "ry");

    ShapeConverter(LengthResolver lengthResolver, SvgTransformParser transformParser) {
        this.lengthParser = lengthResolver;
        this.transformApplier = transformParser;
        this.arcBuilder = new ArcBuilder();
    }

    /**
     * Mirrors origin through center, computing 2*center - origin per axis; for example origin
     * (15,15) and center (20,15) give (25,15).
     */
    private static app.canvas.FloatPoint reflectPoint(app.canvas.FloatPoint origin, app.canvas.FloatPoint center) {
        app.canvas.FloatPoint result = new app.canvas.FloatPoint();
        float reflectedX = center.getX() + (center.getX() - origin.getX());
        result.setX(reflectedX);
        float reflectedY = center.getY() + (center.getY() - origin.getY());
        result.setY(reflectedY);
        return result;
    }

    /**
     * Builds nothing unless x, y, width and height are all present; a rect missing any of them
     * comes back as an empty group with no transform applied.
     */
    final app.chart.layout.PathGroup rectToPath(svg.element2.SvgElement element, app.canvas.FloatSize canvasSize) {
        app.chart.layout.PathGroup result = new app.chart.layout.PathGroup();
        element.resolveStyle();

        if (element.attributes.containsKey("x") && element.attributes.containsKey("y") && element.attributes.containsKey("width")
                && element.attributes.containsKey("height")) {
            float w = lengthParser.resolveLength(element.attributes.get("width").toString(), "width", element);
            float h = lengthParser.resolveLength(element.attributes.get("height").toString(), "height", element);
            float x = lengthParser.resolveLength(element.attributes.get("x").toString(), "x", element);
            float y = lengthParser.resolveLength(element.attributes.get("y").toString(), "y", element);

            // Rounded corners only when rx or ry exists; a missing radius resolves to 0 and is
            // then filled from the other one.
            if (element.attributes.containsKey("rx") || element.attributes.containsKey("ry")) {
                app.canvas.FloatRect rectangle = new app.canvas.FloatRect(x, y, w, h);
                float rx = element.attributes.containsKey("rx")
                        ? lengthParser.resolveLength(element.attributes.get("rx").toString(), "rx", element)
                        : 0f;
                float ry = element.attributes.containsKey("ry")
                        ? lengthParser.resolveLength(element.attributes.get("ry").toString(), "ry", element)
                        : 0f;
                // A non-positive radius first borrows the other, and then each radius is clamped
                // to half its side; for example w=100, h=20, rx=30 and no ry gives ry=30 and then
                // rx=30, ry=10.
                rx = rx <= 0f ? app.array2.MathOps.maxFloat(ry, 0f) : rx;
                ry = ry <= 0f ? rx : ry;
                rx = rx > w / 2f ? w / 2f : rx;
                ry = ry > h / 2f ? h / 2f : ry;

                // The four corner groups are appended in the order top-left, top-right,
                // bottom-right, bottom-left, each starting where the previous one ended, so the
                // children form one continuous outline around the rectangle.
                app.chart.layout.CompositeItem tmp = arcBuilder.arcsFromTableA(rectangle, rx, ry);
                for (int i = 0; i < tmp.getChildCount(); i++) {
                    result.addSegment(tmp.getChild(i));
                }
                tmp = arcBuilder.arcsFromTableB(rectangle, rx, ry);
                for (int i = 0; i < tmp.getChildCount(); i++) {
                    result.addSegment(tmp.getChild(i));
                }
                tmp = arcBuilder.arcsFromTableC(rectangle, rx, ry);
                for (int i = 0; i < tmp.getChildCount(); i++) {
                    result.addSegment(tmp.getChild(i));
                }
                tmp = arcBuilder.arcsFromTableD(rectangle, rx, ry);
                for (int i = 0; i < tmp.getChildCount(); i++) {
                    result.addSegment(tmp.getChild(i));
                }
            } else {
                result.addRect(new app.canvas.FloatRect(x, y, w, h));
            }
            // Both the rounded and the plain branch mark the group closed before any transform is
            // applied.
            result.setClosed(true);

            if (element.attributes.containsKey("transform")) {
                transformApplier.applyTransform(element, result, canvasSize.copy());
            }
        }
        return result;
    }

    // Command codes: 9/10 cubic, 11/12 smooth cubic, 13/14 quadratic, 15/16 smooth quadratic; even codes are relative.
    final app.chart.layout.BezierPatch toAbsoluteCommand(ElementStyle[] commandsA, ElementStyle previousCommand, float startX, float startY) {
        // Only commandsA[0] is read, and its precision field is the command code. The eight values
        // are start, first control, second control and end, all in absolute coordinates. Relative
        // codes add startX/startY to every coordinate; for example start (10,10) with relative
        // values (5,0,5,5,10,5) gives (15,10), (15,15) and (20,15). Any code outside 9..16 leaves
        // the values at zero, which gives a degenerate patch at the origin.
        float[] values = new float[8];
        // These code sets are rebuilt on every call and are used only to decide whether the
        // previous command can supply a control point for reflection.
        app.collections2.ResizableList<Integer> cubicCommands = new app.collections2.ResizableList<Integer>();
        cubicCommands.addRange(new Integer[] { 9, 10, 11, 12 });

        app.collections2.ResizableList<Integer> quadDefinitions = new app.collections2.ResizableList<Integer>();
        quadDefinitions.addRange(new Integer[] { 13, 14, 15, 16 });

        if (commandsA[0].precision == 9 || commandsA[0].precision == 10) {
            values[0] = startX;
            values[1] = startY;
            if (commandsA[0].precision == 10) {
                values[2] = commandsA[0].values.get(0) + startX;
                values[3] = commandsA[0].values.get(1) + startY;
                values[4] = commandsA[0].values.get(2) + startX;
                values[5] = commandsA[0].values.get(3) + startY;
                values[6] = commandsA[0].values.get(4) + startX;
                values[7] = commandsA[0].values.get(5) + startY;
            } else {
                values[2] = commandsA[0].values.get(0);
                values[3] = commandsA[0].values.get(1);
                values[4] = commandsA[0].values.get(2);
                values[5] = commandsA[0].values.get(3);
                values[6] = commandsA[0].values.get(4);
                values[7] = commandsA[0].values.get(5);
            }
            // The absolute cubic is appended to the command's own cache, so its last four entries
            // are the second control point and the end point, which a following smooth cubic
            // reads.
            for (int i = 0; i < 8; i++) {
                commandsA[0].cache.add(commandsA[0].cache.size(), values[i]);
            }
        } else if (commandsA[0].precision == 11 || commandsA[0].precision == 12) {
            // previousCommand must be non-null for codes 11..16 because its precision is read
            // here. After any cubic, the reflection uses cache entries size-4..size-3 (second
            // control point) and size-2..size-1 (end point); after anything else, the first
            // control point falls back to the current point.
            if (cubicCommands.containsValue(previousCommand.precision)) {
                values[0] = startX;
                values[1] = startY;
                // First control point mirrors the previous curve's last control point.
                app.canvas.FloatPoint reflected =
                        reflectPoint(
                                new app.canvas.FloatPoint(
                                        previousCommand.cache.get(previousCommand.cache.size() - 4).floatValue(),
                                        previousCommand.cache.get(previousCommand.cache.size() - 3).floatValue()),
                                new app.canvas.FloatPoint(
                                        previousCommand.cache.get(previousCommand.cache.size() - 2).floatValue(),
                                        previousCommand.cache.get(previousCommand.cache.size() - 1).floatValue()));
                values[2] = reflected.getX();
                values[3] = reflected.getY();
            } else {
                values[0] = startX;
                values[1] = startY;
                values[2] = startX;
                values[3] = startY;
            }
            if (commandsA[0].precision == 12) {
                values[4] = commandsA[0].values.get(0) + startX;
                values[5] = commandsA[0].values.get(1) + startY;
                values[6] = commandsA[0].values.get(2) + startX;
                values[7] = commandsA[0].values.get(3) + startY;
            } else {
                values[4] = commandsA[0].values.get(0);
                values[5] = commandsA[0].values.get(1);
                values[6] = commandsA[0].values.get(2);
                values[7] = commandsA[0].values.get(3);
            }
            for (int i = 0; i < 8; i++) {
                commandsA[0].cache.add(commandsA[0].cache.size(), values[i]);
            }
        } else if (commandsA[0].precision == 13 || commandsA[0].precision == 14) {
            // The quadratic is assembled as start, control and end, and quadraticToCubic's result
            // is then read as the eight cubic coordinates.
            float[] quad = new float[6];
            quad[0] = startX;
            quad[1] = startY;
            if (commandsA[0].precision == 14) {
                quad[2] = commandsA[0].values.get(0) + startX;
                quad[3] = commandsA[0].values.get(1) + startY;
                quad[4] = commandsA[0].values.get(2) + startX;
                quad[5] = commandsA[0].values.get(3) + startY;
            } else {
                quad[2] = commandsA[0].values.get(0);
                quad[3] = commandsA[0].values.get(1);
                quad[4] = commandsA[0].values.get(2);
                quad[5] = commandsA[0].values.get(3);
            }
            values = geometry.path.PathShapes.quadToCubic(quad);
            // Only the six quadratic coordinates are cached, not the cubic. That way size-4/size-3
            // is the quadratic control point, which a following smooth quadratic reflects.
            for (int i = 0; i < 6; i++) {
                commandsA[0].cache.add(commandsA[0].cache.size(), quad[i]);
            }
        } else if (commandsA[0].precision == 15 || commandsA[0].precision == 16) {
            float[] quad = new float[6];
            // Smooth quadratics reflect only after a quadratic code (13..16), and the reflection
            // center is the supplied start point rather than the cached end point. After any other
            // command the control point collapses onto the start point.
            if (quadDefinitions.containsValue(previousCommand.precision)) {
                quad[0] = startX;
                quad[1] = startY;
                // Control point mirrors the previous quadratic control point around the current point.
                app.canvas.FloatPoint control = new app.canvas.FloatPoint();
                reflectPoint(
                        new app.canvas.FloatPoint(
                                previousCommand.cache.get(previousCommand.cache.size() - 4).floatValue(),
                                previousCommand.cache.get(previousCommand.cache.size() - 3).floatValue()),
                        new app.canvas.FloatPoint(startX, startY))
                        .copyTo(control);
                quad[2] = control.getX();
                quad[3] = control.getY();
            } else {
                quad[0] = startX;
                quad[1] = startY;
                quad[2] = startX;
                quad[3] = startY;
            }
            if (commandsA[0].precision == 16) {
                quad[4] = commandsA[0].values.get(0) + startX;
                quad[5] = commandsA[0].values.get(1) + startY;
            } else {
                quad[4] = commandsA[0].values.get(0);
                quad[5] = commandsA[0].values.get(1);
            }
            values = geometry.path.PathShapes.quadToCubic(quad);
            for (int i = 0; i < 6; i++) {
                commandsA[0].cache.add(commandsA[0].cache.size(), quad[i]);
            }
        }
        // The four absolute points go into the segment as start, first control, second control and
        // end.
        app.chart.layout.CubicSegment patch = new app.chart.layout.CubicSegment();
        patch.copyLeftHandleTo(new app.canvas.FloatPoint(values[0], values[1]));
        patch.copyAnchorTo(new app.canvas.FloatPoint(values[2], values[3]));
        patch.copyRightHandleTo(new app.canvas.FloatPoint(values[4], values[5]));
        patch.copyRightAnchorTo(new app.canvas.FloatPoint(values[6], values[7]));

        return new app.chart.layout.BezierPatch(patch);
    }

    /**
     * Returns a GlyphGroup wrapping one PathGroup, which holds a single PointPath over a flat x,y
     * coordinate array. With closed set, the first point is repeated at the end.
     */
    final app.chart.layout.GlyphGroup polyToPath(svg.element2.SvgElement element, app.canvas.FloatSize canvasSize, boolean closed) {
        canvasSize.copy();
        app.chart.layout.GlyphGroup pPath = new app.chart.layout.GlyphGroup();
        app.chart.layout.PathGroup r = new app.chart.layout.PathGroup();
        // Points are split on commas and spaces, so "0,0 10,0" yields the tokens 0, 0, 10 and 0,
        // which become alternating x and y values.
        String[] xytmp = app.array2.StringUtils2.splitStrings(app.array2.Convert.toStringValue(element.attributes.get("points")), new String[] { ",", " " }, 1);
        // Two extra slots are reserved when closed, so that the first coordinate pair can be
        // copied after the last parsed one.
        float[] fvalues = new float[closed ? xytmp.length + 2 : xytmp.length];
        boolean isX = false;
        int arrLength = 0;
        // Blank tokens are skipped without advancing arrLength. Every kept token is resolved the
        // same way with an empty attribute name, whether isX says it is an x or a y.
        for (String vl : xytmp) {
            if (!app.array2.StringUtils2.isNullOrEmpty(vl.trim())) {
                if (!isX) {
                    fvalues[arrLength] = lengthParser.resolveLength(app.array2.StringUtils2.trim(vl), app.array2.StringUtils2.EMPTY, element);
                    isX = true;
                } else {
                    fvalues[arrLength] = lengthParser.resolveLength(app.array2.StringUtils2.trim(vl), app.array2.StringUtils2.EMPTY, element);
                    isX = false;
                }
                arrLength = arrLength + 1;
            }
        }
        // For example, "0,0 10,0 10,10" with closed set fills 0,0,10,0,10,10 and then 0,0 again at
        // arrLength and arrLength+1.
        if (closed) {
            fvalues[arrLength] = fvalues[0];
            fvalues[arrLength + 1] = fvalues[1];
        }
        r.addLine(new app.chart.layout.PointPath(fvalues));
        pPath.addChild(r);
        // The transform is applied to the outer GlyphGroup, which already contains the point path.
        if (element.attributes.containsKey("transform")) {
            transformApplier.applyTransform(element, pPath, canvasSize.copy());
        }
        return pPath;
    }

    /**
     * cx, cy and r default to 0 when absent. Unlike rectToPath, no style is resolved and no
     * transform is applied here.
     */
    final app.chart.layout.PathGroup circleToPath(svg.element2.SvgElement element) {
        Iterator iterator = element.attributes.iterator();
        float cx = 0, cy = 0, r = 0;
        while (iterator.hasNext()) {
            app.collections.MapEntry entry = (app.collections.MapEntry) iterator.next();
            // Keys that are not cx, cy or r match no case and are ignored, which includes rx and
            // ry.
            switch (ATTRIBUTE_NAMES.indexOf(entry.getKey().toString())) {
                case 0: {
                    cx = lengthParser.resolveLength(element.attributes.get("cx").toString(), "cx", element);
                } break;
                case 1: {
                    cy = lengthParser.resolveLength(element.attributes.get("cy").toString(), "cy", element);
                } break;
                case 2: {
                    r = lengthParser.resolveLength(element.attributes.get("r").toString(), "r", element);
                } break;
            }
        }
        // Each float[] from hexagonPath is read as eight coordinates, start, control, control and
        // end, and becomes one BezierPatch, in list order.
        app.collections2.ResizableList<float[]> points = geometry.path.PathShapes.hexagonPath(r, cx, cy);
        app.chart.layout.PathGroup res = new app.chart.layout.PathGroup();

        for (int i = 0; i < points.size(); i++) {
            float[] tmp = points.get(i);
            app.chart.layout.CubicSegment patch = new app.chart.layout.CubicSegment();
            patch.copyLeftHandleTo(new app.canvas.FloatPoint(tmp[0], tmp[1]));
            patch.copyAnchorTo(new app.canvas.FloatPoint(tmp[2], tmp[3]));
            patch.copyRightHandleTo(new app.canvas.FloatPoint(tmp[4], tmp[5]));
            patch.copyRightAnchorTo(new app.canvas.FloatPoint(tmp[6], tmp[7]));
            res.addSegment(new app.chart.layout.BezierPatch(patch));
        }
        return res;
    }

    /**
     * Style is resolved before the attributes are read. Missing cx, cy, rx or ry default to 0, and
     * a stray r attribute (case 2) is ignored.
     */
    final app.chart.layout.PathGroup ellipseToPath(svg.element2.SvgElement element) {
        element.resolveStyle();
        Iterator iterator = element.attributes.iterator();
        float cx = 0, cy = 0, rx = 0, ry = 0;
        while (iterator.hasNext()) {
            app.collections.MapEntry entry = (app.collections.MapEntry) iterator.next();
            switch (ATTRIBUTE_NAMES.indexOf(entry.getKey().toString())) {
                case 0: {
                    cx = lengthParser.resolveLength(element.attributes.get("cx").toString(), "cx", element);
                } break;
                case 1: {
                    cy = lengthParser.resolveLength(element.attributes.get("cy").toString(), "cy", element);
                } break;
                case 3: {
                    rx = lengthParser.resolveLength(element.attributes.get("rx").toString(), "rx", element);
                } break;
                case 4: {
                    ry = lengthParser.resolveLength(element.attributes.get("ry").toString(), "ry", element);
                } break;
            }
        }
        // The center and radii are converted to a bounding box; cx=50, cy=40, rx=20, ry=10 gives
        // the box (30,30) with size 40 by 20.
        app.collections2.ResizableList<float[]> points = geometry.path.PathShapes.ellipsePath(cx - rx, cy - ry, rx * 2, ry * 2);
        app.chart.layout.PathGroup res = new app.chart.layout.PathGroup();
        for (int i = 0; i < points.size(); i++) {
            float[] tmp = points.get(i);
            app.chart.layout.CubicSegment patch = new app.chart.layout.CubicSegment();
            patch.copyLeftHandleTo(new app.canvas.FloatPoint(tmp[0], tmp[1]));
            patch.copyAnchorTo(new app.canvas.FloatPoint(tmp[2], tmp[3]));
            patch.copyRightHandleTo(new app.canvas.FloatPoint(tmp[4], tmp[5]));
            patch.copyRightAnchorTo(new app.canvas.FloatPoint(tmp[6], tmp[7]));
            res.addSegment(new app.chart.layout.BezierPatch(patch));
        }
        return res;
    }

    /**
     * Scales four fixed corner tables by a rectangle and its radii. Each table yields a move, a
     * cubic corner arc and a straight edge, in that order.
     */
    static final class ArcBuilder {
        // Distance from the corner to each Bezier control point, as a fraction of the radius.
        private static final double k = 1 - (app.array2.MathOps.sqrt(2) - 1) * (4.0 / 3.0);
        // Segment kind per pattern row: 0 = move, 3 = cubic, 1 = line.
        private static final int[] keys = new int[] { 0, 3, 1 };

        // Each group of four factors gives x = x + f0 * width + f1 * rx, y = y + f2 * height + f3 * ry:
        // a corner arc followed by the adjoining edge.
        private static final double[][] topRight = new double[3][], bottomRight = new double[3][], bottomLeft = new double[3][], topLeft = new double[3][];

        static {
            // Reading topLeft: move to (x, y+ry), arc through (x, y+k*ry) and (x+k*rx, y) to
            // (x+rx, y), then line to (x+w-rx, y). This is exactly where topRight[0] moves to,
            // which is why the corners chain.
            topRight[0] = new double[] {1, -1, 0, 0};
            topRight[1] = new double[] {1, -k, 0, 0, 1, 0, 0, k, 1, 0, 0, 1};
            topRight[2] = new double[] {1, 0, 1, -1};
            bottomRight[0] = new double[] {1, 0, 1, -1};
            bottomRight[1] = new double[] {1, 0, 1, -k, 1, -k, 1, 0, 1, -1, 1, 0};
            bottomRight[2] = new double[] {0, 1, 1, 0};
            bottomLeft[0] = new double[] {0, 1, 1, 0};
            bottomLeft[1] = new double[] {0, k, 1, 0, 0, 0, 1, -k, 0, 0, 1, -1};
            bottomLeft[2] = new double[] {0, 0, 0, 1};
            topLeft[0] = new double[] {0, 0, 0, 1};
            topLeft[1] = new double[] {0, 0, 0, k, 0, k, 0, 0, 0, 1, 0, 0};
            topLeft[2] = new double[] {1, -1, 0, 0};
        }

        /**
         * The private constructor means instances come only from the enclosing ShapeConverter.
         */
        private ArcBuilder() {
        }

        /**
         * Every builder passes a copy of the rectangle, so the pattern code never works on the
         * caller's instance.
         */
        final app.chart.layout.PathGroup arcsFromTableA(app.canvas.FloatRect r, float rx, float ry) {
            return transformPattern(topLeft, r.copyRect(), rx, ry);
        }

        final app.chart.layout.PathGroup arcsFromTableB(app.canvas.FloatRect r, float rx, float ry) {
            return transformPattern(topRight, r.copyRect(), rx, ry);
        }

        final app.chart.layout.PathGroup arcsFromTableC(app.canvas.FloatRect r, float rx, float ry) {
            return transformPattern(bottomRight, r.copyRect(), rx, ry);
        }

        public final app.chart.layout.PathGroup arcsFromTableD(app.canvas.FloatRect r, float rx, float ry) {
            return transformPattern(bottomLeft, r.copyRect(), rx, ry);
        }

        /**
         * Table rows are paired with keys by position, so each table must have exactly three rows
         * in move, cubic, line order. Rows of four factors produce one point, and rows of twelve
         * produce the three points of a cubic.
         */
        private static app.chart.layout.PathGroup transformPattern(double[][] table, app.canvas.FloatRect r, float rx, float ry) {
            app.chart.layout.PathGroup path = new app.chart.layout.PathGroup();
            // current starts at the origin and is replaced by the move row, so a table whose first
            // row is not a move would draw from (0,0).
            app.canvas.FloatPoint current = app.canvas.FloatPoint.ZERO.duplicate();
            float[] tmp = new float[6];
            int k = 0, offs = 0;
            for (int i = 0; i < table.length; i++) {
                double[] pattern = table[i];
                offs = 0;
                // Each four-factor group gives x + f0*width + f1*rx and y + f2*height + f3*ry. tmp
                // is reused across rows, and a row only overwrites as many slots as it fills.
                for (int j = 0; j < pattern.length; j += 4) {
                    tmp[offs++] = (float) (r.getX() + pattern[j] * r.getWidth() + pattern[j + 1] * rx);
                    tmp[offs++] = (float) (r.getY() + pattern[j + 2] * r.getHeight() + pattern[j + 3] * ry);
                }
                // k indexes keys and restarts at 0 on each call, since it is local to this method.
                int chartGroupKey = keys[k++];
                switch (chartGroupKey) {
                    // A move only repositions current and adds nothing to the path.
                    case 0: {
                        current = new app.canvas.FloatPoint(tmp[0], tmp[1]);
                        break;
                    }
                    // Zero-length edges are dropped. For example, with w=100 and rx=50 the
                    // top-left line target x+w-rx equals the arc end x+rx, so no line is added.
                    case 1: {
                        app.canvas.FloatPoint tmpPoint = new app.canvas.FloatPoint(tmp[0], tmp[1]);
                        if (tmpPoint.getX() != current.getX() || tmpPoint.getY() != current.getY()) {
                            path.addLine(current, tmpPoint);
                            tmpPoint.copyTo(current);
                        }
                        break;
                    }
                    // The arc starts at current and ends at tmp[4],tmp[5], which then become the
                    // new current point for the edge row that follows.
                    case 3: {
                        app.canvas.FloatPoint anchor = new app.canvas.FloatPoint(tmp[4], tmp[5]);
                        app.chart.layout.BezierPatch patch = new app.chart.layout.BezierPatch(
                                        current,
                                        new app.canvas.FloatPoint(tmp[0], tmp[1]),
                                        new app.canvas.FloatPoint(tmp[2], tmp[3]),
                                        anchor);
                        anchor.copyTo(current);
                        path.addSegment(patch);
                        break;
                    }
                }
            }
            return path;
        }
    }
}
