/*
 * Places SVG markers on a drawn path; subclasses decide which attribute to read and how markers
 * are positioned. place reads the marker attribute and resolves its url reference against the
 * definitions in metadata. It then gathers stroke-width, orient, markerUnits, refX and refY. A
 * placeholder shape with a fresh matrix is attached to the host shape, and the path's points are
 * collected with CurveSegmentHandler. prepareMarker may then replace the shape and matrix lists
 * before positionMarkers fills in the matrices. Finally, every shape in the list is rendered with
 * the marker definition and the output size is written back into areaSize.
 */
package app.css;

import app.collections2.ResizableList;
import app.array2.Convert;
import app.arrays.StringHelper;
import svg.element2.SvgElement;
import drawing.paint.Matrix;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.chart.layout.GlyphGroup;
import app.imaging.core.common.render.engine.generator.ClassGenerator;
import app.chart.layout.ShapeElement;
import app.css2.StrokeUnitsParser;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.canvas.IntDimension;
import app.chart.layout.SceneNode;
import app.geometry.path.CurveSegmentHandler;

abstract class MarkerRenderer {
    /**
     * Name of the attribute on the host element that holds the url(#id) marker reference.
     */
    protected abstract String getMarkerName();

    /**
     * refX and refY arrive already negated, orient is in degrees, and the matrices to adjust are
     * in paths.
     */
    protected abstract void positionMarkers(FloatPoint[] points,
            float refX, float refY, ResizableList<Matrix> paths,
            float orient, boolean hasAutoOrient, float strokeWidth);

    /**
     * The default keeps both lists; overrides replace them by storing new lists at index 0 of the
     * out arrays.
     */
    protected void prepareMarker(ShapeElement element,
            FloatPoint[] points,
            ResizableList<ShapeElement>[] shapesOut,
            ResizableList<Matrix>[] pathsOut) {
    }

    final void place(SvgElement svgElement, 
            GlyphGroup path, 
            ShapeElement shapeElement, 
            FloatSize areaSize, BlockInfo metadata, LengthResolver resolver, ClassGenerator shapeGenerator) {

        String xPathtext = (String) svgElement.attributes.get(this.getMarkerName());
        if (xPathtext == null) {
            return;
        }

        // Values that are not url references, such as "none", place no marker.
        if (!BlockInfo.isUrlReference(xPathtext)) {
            return;
        }

        String value = BlockInfo.extractUrlId(xPathtext);
        if (!metadata.getDefinitions().containsKey(value)) {
            return;
        }

        SvgElement elem = metadata.getDefinitions().get(value);
        CallContext fontInfo = CallContext.getInvariantCulture();

        if (elem.attributes.containsKey("markerWidth")) {
            String str = (String) elem.attributes.get("markerWidth");
            float markerWidth = Convert.toFloat(str, fontInfo);
        }

        if (elem.attributes.containsKey("markerHeight")) {
            String str = (String) elem.attributes.get("markerHeight");
            float markerHeight = Convert.toFloat(str, fontInfo);
        }

        // Host stroke width defaults to 1 when the attribute is absent.
        float strokeWidth = 1.0F;
        if (svgElement.attributes.containsKey("stroke-width")) {
            String str = StringHelper.trim(svgElement.attributes.get("stroke-width")
                .toString());
            strokeWidth = resolver.resolveLength(str, "xy", svgElement);
        }

        float orient = 0.0F;
        boolean hasAutoOrient = false;

        if (elem.attributes.containsKey("orient")) {
            String str = (String) elem.attributes.get("orient");
            float[] angleOut = new float[] { 0.0F };
            // "45deg" gives orient 45 with no auto flag, and "auto" gives 0 with the flag set. A
            // unitless "45" fails to parse, so it gives 0 with no flag.
            boolean notAngle = !AngleParser.parseAngle(str, angleOut);
            orient = angleOut[0];
            // Only a non-angle value may request automatic orientation
            if (notAngle) {
                hasAutoOrient = "auto".equals(StringHelper.trim(str));
            }
        }

        // Stays 0 when the attribute is absent, and 0 selects scaling by the host stroke width.
        int markerUnits = 0;
        if (elem.attributes.containsKey("markerUnits")) {
            int[] unitsOut = new int[] { 0 };
            StrokeUnitsParser.parse((String) elem.attributes.get("markerUnits"), unitsOut);
            markerUnits = unitsOut[0];
        }

        float markerStrokeWidth = 1.0F;
        // With markerUnits 0 and stroke-width 3 the marker is scaled by 3; any other unit keeps 1.
        if (markerUnits == 0) {
            markerStrokeWidth = strokeWidth;
        }

        ResizableList shapesList = new ResizableList();
        ResizableList pathsList = new ResizableList();

        // Add a placeholder shape and its matrix for the marker slot
        ShapeElement markerNode = new ShapeElement();
        // Index 0 of both lists belongs to this node, which becomes a child of the host shape.
        markerNode.setTable(new Matrix());
        shapesList.add5(markerNode);
        pathsList.add5(markerNode.getImage());
        shapeElement.addChild(markerNode);

        // Handle point positioning for markers
        if (path.getChildCount() > 0) {
            CurveSegmentHandler handler = new CurveSegmentHandler();
            path.accept(handler);

            // Positioning needs at least two points; a single-point path keeps only the
            // placeholder's identity matrix.
            if (handler.getCurveBuilder().getPathData().getPoints().length > 1) {
                FloatPoint[] points = handler.getCurveBuilder().getPathData().getPoints();

                ResizableList[] shapesOut = new ResizableList[] { shapesList };
                ResizableList[] pathsOut = new ResizableList[] { pathsList };
                // Lists are re-read afterwards because the override may have swapped them.
                this.prepareMarker(shapeElement, points, shapesOut, pathsOut);
                shapesList = shapesOut[0];
                pathsList = pathsOut[0];

                float refXAdj = 0.0F;
                float refYAdj = 0.0F;
                if (elem.attributes.containsKey("refX")) {
                    String strx = elem.attributes.get("refX").toString();
                    refXAdj = resolver.resolveLength(strx, "x", elem);
                }
                if (elem.attributes.containsKey("refY")) {
                    String stry = elem.attributes.get("refY").toString();
                    refYAdj = resolver.resolveLength(stry, "y", elem);
                }

                // markerStrokeWidth already computed above
                positionMarkers(points, -refXAdj, -refYAdj, pathsList, orient, hasAutoOrient,
                    markerStrokeWidth);
            }
        }

        // Render each marker shape, copying the resulting size back into areaSize
        if (shapeGenerator != null) {
            // The size is copied back into areaSize after each shape, so the caller sees the size
            // from the last generate call.
            int len = shapesList.size();
            FloatSize[] sizes = new FloatSize[] { areaSize };

            for (int i = 0; i < len; i++) {
                shapeGenerator.generate(elem,
                    (ShapeElement) shapesList.get5(i), IntDimension.ZERO, sizes);

                sizes[0].copyInto(areaSize);
            }
        }

    }
}
