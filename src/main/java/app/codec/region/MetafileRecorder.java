/*
 * Converts a metafile byte stream into a retained ShapeElement tree. parse picks a playback canvas
 * from the metafile type, builds the recorder with a root and one scaled child container, and
 * hands both to the canvas; the overrides below are the callbacks that turn records into nodes.
 * Shape callbacks either add a styled node to current at once or, while recording is set, collect
 * into pathGroup; visitFlag moves that batch into pendingNode, which a later fill, stroke or
 * marker callback commits. visitJump and visitStart nest and unnest containers, and clip changes
 * open a sibling container through visitCleanup. visitFinish must run before any batch is closed,
 * since visitFlag writes into pendingNode.
 */
package app.codec.region;

import app.array2.ObjectArray;
import app.canvas.DrawOp;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.chart.layout.AngleCalculator;
import app.chart.layout.ArcShape;
import app.chart.layout.CompositeItem;
import app.chart.layout.EditableImage;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import app.collections.ObjectStack;
import app.raster.ShapeRasterizer;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import psd.error.InvalidOperationException;

// Records a metafile stream into a retained ShapeElement scene graph.
final class MetafileRecorder extends BaseEmitter {
    /**
     * Root returned by parse; its only direct child is the scaled container made in the
     * constructor.
     */
    private final ShapeElement result;
    /**
     * Container that receives new nodes; visitJump, visitStart and visitCleanup replace it.
     */
    private ShapeElement current;
    /**
     * Containers saved by visitJump, popped in LIFO order by visitStart.
     */
    private final ObjectStack pushState = new ObjectStack();

    /**
     * Set by visitFinish and cleared by visitNop; while set, line and polyline callbacks add to
     * pathGroup instead of emitting nodes.
     */
    private boolean recording;
    /**
     * Node being built while recording; it gets its path in visitFlag and is cleared once
     * committed.
     */
    private GlyphGroup pendingNode;
    /**
     * Current batch of path pieces; created lazily by ensureBatch and set back to null by
     * visitFlag.
     */
    private PathGroup pathGroup;

    /**
     * Position of the last text drawn, compared by drawText to detect text placed at the same spot
     * again.
     */
    private FloatPoint origin = FloatPoint.ZERO.duplicate();
    private final AbstractMetafileCanvas parser;

    /**
     * Scales the metafile bounds onto the output size, then translates by the negated bounds
     * origin. Example: bounds 200x100 and output 400x300 give scaleX 2 and scaleY 3. A zero bounds
     * width or height gives an infinite or NaN float scale, not an exception.
     */
    private MetafileRecorder(MetafileReader reader, AbstractMetafileCanvas renderer, FloatSize outputSize) {
        parser = renderer;
        result = new ShapeElement();
        ShapeElement shape = new ShapeElement();
        result.addChild(shape);
        current = shape;
        FloatRect bounds = reader.getBounds();
        float scaleX = outputSize.getWidth() / bounds.getWidth();
        float scaleY = outputSize.getHeight() / bounds.getHeight();
        current.setTable(new Matrix(scaleX, 0.0F, 0.0F, scaleY, 0.0F, 0.0F));
        current.getImage().translate(-bounds.getX(), -bounds.getY(), 0);
    }

    /**
     * Keeps only the first transform captured during a recording, so later transform changes do
     * not overwrite it.
     */
    private void flushPendingNode() {
        if (recording && pendingNode.getImage() == null)
            pendingNode.setTable(parser.getGraphicsState().getMatrixCopy().copy());
    }

    // Factory for metafile-to-shape conversion.
    public static ShapeElement parse(byte[] data, FloatSize outputSize, EmptyRecord niConsumer) {
        MetafileReader parser = new MetafileReader(data);
        AbstractMetafileCanvas canvas;
        // Types 1-2 and 3-5 are played back by different canvases
        switch (parser.getMetafileType()) {
            case 1:
            case 2:
                canvas = new WmfPlayer(); break;
            case 3:
            case 4:
            case 5:
                    canvas = new MetafileReplayer(); break;
            default:
                // Any other type throws before a recorder or canvas is created.
                throw new InvalidOperationException("Unknown metafile type.");
        }
        MetafileRecorder recorder = new MetafileRecorder(parser, canvas, outputSize);
        // The recorder must exist before initialize, since the canvas is given it as its emitter;
        // the root is returned once initialize returns.
        canvas.initialize(parser, recorder, niConsumer);
        return recorder.result;
    }

    /**
     * Chooses the pen only for stroke and the current brush only for fill. solidColor swaps in a
     * solid background-colour brush, but only when a brush exists. If neither remains, emitDrawing
     * adds nothing.
     */
    private void emitPaint(GlyphGroup node, boolean stroke, boolean fill, boolean solidColor) {
        DeviceContext gs = parser.getGraphicsState();
        StrokeStyle ep = stroke ? gs.getPenObject() : null;
        Paint2 br = fill ? gs.getRenderer() : null;
        emitDrawing(node, ep, solidColor && br != null ? new SolidBrush(gs.getBackgroundColor()) : br);
    }

    /**
     * Folds the node's own matrix into it with applyStyle and clears the matrix, so the node is
     * added as a group with no separate transform.
     */
    private void addNode(GlyphGroup node) {
        if (node.getImage() != null) {
            node.applyStyle(node.getImage());
            node.setTable(null);
        }
        current.addChild(node);
    }

    /**
     * Runs before a container is left. If a clip region is active and the container has no shape
     * or an empty one, the clip's rectangles are added so the clip is kept in the tree.
     */
    private void flushState() {
        DeviceContext gs = parser.getGraphicsState();
        if (gs.hasClipRegion() && (current.getShape() == null || current.getShape().getChildCount() == 0))
            addNode(ShapeRasterizer.collectRects(gs.getClipRegion()));
    }

    private void ensureBatch() {
        if (pathGroup == null)
            pathGroup = new PathGroup();
    }

    /**
     * Flag bit 1 selects position tracking. Text at the same spot as the last text starts at the
     * parser's offset, and the offset then moves by the text width. Example: text at (10,20) with
     * width 30 moves the offset to (40,20). copyTo writes into the caller's emitOffset.
     */
    private void drawText(FloatPoint emitOffset, String text) {
        boolean hasTextAlign = (parser.getGraphicsState().getTextAlign() & 1) != 0;
        if (hasTextAlign && FloatPoint.coordsEqual(emitOffset, origin))
            parser.getOffset().copyTo(emitOffset);
        emitOffset.copyTo(origin);
        DeviceContext gs = parser.getGraphicsState();
        FloatSize textSize = gs.measureText(text);
        TextNode node = new TextNode(gs.getFontMetricsObject(), gs.getForeground(), drawing.paint.ArgbColor.TRANSPARENT, emitOffset, text, textSize, gs.getCharSpacing());
        // One-element array carrying the position into computeClipTransform; its element then
        // places the node's metrics.
        FloatPoint[] outPt = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), 1));
        emitOffset.copyTo(outPt[0]);
        node.setCallback(gs.computeClipTransform(outPt, textSize, node.getFont()));
        node.applyMetrics(outPt[0]);
        // Background box sized from the text metrics, using the text image's transform and shifted
        // up by the font ascent so it covers the glyphs rather than starting at the baseline.
        GlyphGroup bg = GlyphGroup.ofRect(new FloatRect(node.getMetrics(), node.getScale()));
        bg.setPaint(new SolidBrush(parser.getGraphicsState().getBackgroundColor()));
        bg.setTable(node.getImage().copy());
        bg.getImage().translate(0.0F, -node.getFont().getAscent(), 0);
        // Added before the text so it comes first in the container.
        current.addChild(bg);
        current.addChild(node);
        if (hasTextAlign)
            parser.offsetPoint(new FloatPoint(emitOffset.getX() + textSize.getWidth(), emitOffset.getY()));
    }

    /**
     * Adds nothing when neither pen nor brush is set. Otherwise the fill mode comes from the draw
     * mode, and the node keeps its own copy of the current transform, so later transform changes
     * do not move it.
     */
    private void emitDrawing(GlyphGroup node, StrokeStyle ep, Paint2 br) {
        if (ep == null && br == null)
            return;
        node.setEffect(ep);
        node.setPaint(br);
        DeviceContext gs = parser.getGraphicsState();
        node.setLevel(AbstractMetafileCanvas.toFillModeCode(gs.getPolyFillMode()));
        node.setTable(gs.getMatrixCopy().copy());
        current.addChild(node);
    }

    /**
     * Unlike addNode, the pending node keeps its own matrix when added.
     */
    private void commitPending() {
        current.addChild(pendingNode);
        pendingNode = null;
    }

    private void emit(GlyphGroup node, boolean stroke, boolean fill) {
        emitPaint(node, stroke, fill, false);
    }

    // --- BaseEmitter overrides ---

    @Override final void visitLabels(FloatPoint[] values) {
        // An empty array adds nothing; a null array throws on length.
        if (values.length <= 0)
            return;
        // While recording, the points are added to the batch as cubics; otherwise they become a
        // single open stroked path.
        if (recording) {
            ensureBatch();
            pathGroup.addCubics(values);
        } else {
            GlyphGroup gv = new GlyphGroup();
            gv.addChild(PathGroup.openPath(values));
            emit(gv, true, false);
        }
    }

    @Override final void visitPop() {
        StrokeStyle ep = parser.getGraphicsState().getPenObject();
        // Strokes the pending path only when a pen exists; without a pen the batch stays pending.
        if (pendingNode != null && ep != null) {
            visitFlag(false);
            pendingNode.setEffect(ep);
            commitPending();
        }
    }

    @Override final void visitNop() {
        // Ends recording: an open batch is handed to pendingNode and the transform is captured,
        // but the node is not committed here.
        visitFlag(false);
        flushPendingNode();
        recording = false;
    }

    @Override final void visitTypeName(FloatPoint emitOffset, String text) {
        drawText(emitOffset, text);
    }

    /**
     * The image transform is the current transform combined with the record's own matrix;
     * visitData below uses the current transform alone.
     */
    @Override final void visitConstant(FloatRect destBounds, Matrix destMatrix, byte[] imgData) {
        ShapeElement imgNode = new ShapeElement();
        FloatPoint loc = new FloatPoint(destBounds.getMinX(), destBounds.getMinY());
        FloatSize size = new FloatSize(destBounds.getWidth(), destBounds.getHeight());
        imgNode.addChild(new EditableImage(loc, size, imgData));
        imgNode.setTable(parser.getGraphicsState().getMatrixCopy().copy());
        imgNode.getImage().multiply(destMatrix, 0);
        current.addChild(imgNode);
    }

    @Override final void visitDefault() {
        Paint2 br = parser.getGraphicsState().getRenderer();
        StrokeStyle ep = parser.getGraphicsState().getPenObject();
        // Needs a pending node and at least one of brush or pen; the open batch is closed open and
        // then both are applied.
        if (pendingNode == null || (br == null && ep == null))
            return;
        visitFlag(false);
        pendingNode.setPaint(br);
        pendingNode.setEffect(ep);
        commitPending();
    }

    @Override final void visitRange(FloatRect ellipseBounds, FloatPoint startPt, FloatPoint endPt) {
        GlyphGroup gv = new GlyphGroup();
        PathGroup gp = new PathGroup();
        gv.addChild(gp);
        AngleCalculator rc = new AngleCalculator();
        // Arc in mode 1 followed by a segment back to the arc's start point, giving a stroked and
        // filled closed shape.
        ArcShape ad = rc.computeAngleWithMode(ellipseBounds, startPt, endPt, 1);
        gp.addSegments(ad);
        PointPath gpl = new PointPath();
        gpl.getPoints().add(ad.getStartPoint());
        gp.addLine(gpl);
        emit(gv, true, true);
    }

    @Override final void visitRecord(FloatRect bounds) {
        GlyphGroup gv = GlyphGroup.ofRect(bounds);
        emit(gv, false, true);
    }

    /**
     * Arc only, stroked, with no closing segment.
     */
    @Override final void visitHandler(FloatRect ellipseBounds, FloatPoint startPt, FloatPoint endPt) {
        GlyphGroup gv = new GlyphGroup();
        PathGroup gp = new PathGroup();
        gv.addChild(gp);
        AngleCalculator rc = new AngleCalculator();
        gp.addSegments(rc.computeAngle(ellipseBounds, startPt, endPt));
        emit(gv, true, false);
    }

    /**
     * Closes the batch and bakes the pending node's matrix through addNode instead of keeping it
     * as commitPending does.
     */
    @Override final void visitMarker() {
        if (pendingNode == null)
            return;
        visitFlag(true);
        addNode(pendingNode);
        pendingNode = null;
    }

    @Override final void visitLocal(FloatRect workArea) {
        // A new sibling container is opened before the exclusion, so flushState records the clip
        // as it was for the old container.
        visitCleanup();
        parser.getGraphicsState().getClipRegion().exclude(new DrawOp(workArea));
    }

    /**
     * Fills the rectangle with the background colour when a brush exists.
     */
    @Override final void visitCallOwner(FloatRect bounds) {
        GlyphGroup gv = GlyphGroup.ofRect(bounds);
        emitPaint(gv, false, true, true);
    }

    @Override final void visitJump() {
        // Saves the current container and nests a new child inside it.
        pushState.push(current);
        ShapeElement shape = new ShapeElement();
        current.addChild(shape);
        current = shape;
    }

    @Override final void visitStart() {
        // Flushes the clip into the nested container before returning to the saved one.
        flushState();
        current = (ShapeElement) pushState.pop();
    }

    @Override final void visitReset() {
        // Updates the pending node's fill mode while recording.
        if (recording)
            pendingNode.setLevel(AbstractMetafileCanvas.toFillModeCode(parser.getGraphicsState().getPolyFillMode()));
    }

    @Override final void visitOperand(FloatPoint emitOffset, ArgbColor color) {
        // Zero-length line at one point with a pen of the given colour.
        GlyphGroup gv = GlyphGroup.ofLine(emitOffset, emitOffset);
        gv.setEffect(new StrokeStyle(color));
        emitDrawing(gv, new StrokeStyle(color), null);
    }

    @Override final void visitArgs(FloatPoint[] values) {
        // Open polyline; while recording it is only added to the batch.
        if (values.length <= 0)
            return;
        if (recording) {
            ensureBatch();
            pathGroup.addPolyline(values);
        } else
            emit(PathFactory.createPath(values, false), true, false);
    }

    @Override final void visitFinish() {
        // Starts a fresh pending node; any earlier uncommitted node is dropped.
        recording = true;
        pendingNode = new GlyphGroup();
    }

    @Override final void visitFieldOwner(FloatRect targetRect) {
        // Opens a new container first so the old one keeps the clip in force before the
        // intersection.
        visitCleanup();
        parser.getGraphicsState().getClipRegion().intersect(new DrawOp(targetRect));
    }

    @Override final void visitTarget(FloatPoint emitOffset) {
        // Line from the parser's current offset to the point; while recording it is added as a
        // two-point polyline.
        if (recording) {
            ensureBatch();
            FloatPoint[] pair = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), 2));
            parser.getOffset().copyTo(pair[0]);
            emitOffset.copyTo(pair[1]);
            pathGroup.addPolyline(pair);
        } else
            emit(GlyphGroup.ofLine(parser.getOffset(), emitOffset), true, false);
    }

    @Override final void visitCleanup() {
        // Flushes the clip, then opens a sibling under the same parent with the same matrix. With
        // no parent the new container is not attached, but it still becomes current.
        flushState();
        ShapeElement shape = new ShapeElement();
        CompositeItem parent = (CompositeItem)current.getParent();
        shape.setTable(current.getImage());
        if (parent != null)
            parent.addChild(shape);
        current = shape;
    }

    @Override final void visitEnd() {
        // Resets the parser bounds and graphics state bounds to the header size.
        FloatSize wr = parser.getHeader().getSize();
        parser.setBoundsRect(wr);
        parser.getGraphicsState().resizeBounds(wr);
    }

    @Override final void visitLabelList(FloatPoint[] values) {
        if (values.length <= 0)
            return;
        // Closed polygon; while recording the batch is closed at once.
        if (recording) {
            ensureBatch();
            pathGroup.addPolyline(values);
            visitFlag(true);
        } else
            emit(PathFactory.createPath(values, true), true, true);
    }

    @Override final void visitLabelTable(FloatPoint[][] batches) {
        // A null table is ignored; an empty one passes this check.
        if (batches == null)
            return;
        if (recording) {
            // Each sub-array gets its own batch, handed to pendingNode open through
            // visitFlag(false).
            for (FloatPoint[] bu : batches) {
                ensureBatch();
                pathGroup.addPolyline(bu);
                visitFlag(false);
            }
        } else
            emit(PathFactory.createPaths(batches, false), true, false);
    }

    @Override final void visitNamedLabel(FloatPoint emitOffset, String text) {
        drawText(emitOffset, text);
    }

    @Override final void visitOwnerMark(FloatRect bounds) {
        GlyphGroup gv = new GlyphGroup();
        PathGroup gp = new PathGroup();
        gv.addChild(gp);
        // Full ellipse from the bounds, stroked and filled.
        gp.addSegments(new ArcShape(bounds));
        emit(gv, true, true);
    }

    @Override final void visitOwner(FloatRect bounds) {
        emit(GlyphGroup.ofRect(bounds), true, true);
    }

    @Override final void visitLoop() {
        // Captures the current transform into the pending node if it has none yet.
        flushPendingNode();
    }

    @Override final void visitGuard(FloatRect ellipseBounds, FloatPoint startPt, FloatPoint endPt) {
        GlyphGroup gv = new GlyphGroup();
        PathGroup gp = new PathGroup();
        gv.addChild(gp);
        AngleCalculator rc = new AngleCalculator();
        // Like visitRange, but the closing path adds the arc's centre point before its start
        // point.
        ArcShape ad = rc.computeAngleWithMode(ellipseBounds, startPt, endPt, 1);
        gp.addSegments(ad);
        PointPath gpl = new PointPath();
        gpl.getPoints().add(ad.getCenter());
        gpl.getPoints().add(ad.getStartPoint());
        gp.addLine(gpl);
        emit(gv, true, true);
    }

    @Override final void visitData(FloatRect destBounds, byte[] imgData) {
        ShapeElement imgNode = new ShapeElement();
        FloatPoint loc = new FloatPoint(destBounds.getMinX(), destBounds.getMinY());
        FloatSize size = new FloatSize(destBounds.getWidth(), destBounds.getHeight());
        imgNode.addChild(new EditableImage(loc, size, imgData));
        imgNode.setTable(parser.getGraphicsState().getMatrixCopy().copy());
        current.addChild(imgNode);
    }

    @Override final void visitRoundRect(FloatRect containerRect, FloatSize cornerSize) {
        GlyphGroup gv = new GlyphGroup();
        PathGroup gp = new PathGroup();
        gv.addChild(gp);
        // cornerSize is the full corner ellipse, so hs is its radii. Example: rect (0,0,100,50)
        // and corner 20x10 give a top edge from (10,0) to (90,0), then a top-right arc in box
        // (80,0,20,10) from (90,0) to (100,5).
        FloatSize hs = new FloatSize(cornerSize.getWidth() / 2.0F, cornerSize.getHeight() / 2.0F);
        PointPath gpl = new PointPath();
        gpl.getPoints().add(new FloatPoint(containerRect.getMinX() + hs.getWidth(), containerRect.getMinY()));
        gpl.getPoints().add(new FloatPoint(containerRect.getMaxX() - hs.getWidth(), containerRect.getMinY()));
        gp.addLine(gpl);
        AngleCalculator rc = new AngleCalculator();
        // The corners run clockwise, top-right, bottom-right, bottom-left, top-left, each joined
        // to the next by a one-point path at the start of the next straight side.
        gp.addSegments(rc.computeAngle(new FloatRect(containerRect.getMaxX() - cornerSize.getWidth(), containerRect.getMinY(), cornerSize.getWidth(), cornerSize.getHeight()), new FloatPoint(containerRect.getMaxX() - hs.getWidth(), containerRect.getMinY()), new FloatPoint(containerRect.getMaxX(), containerRect.getMinY() + hs.getHeight())));
        gpl = new PointPath();
        gpl.getPoints().add(new FloatPoint(containerRect.getMaxX(), containerRect.getMaxY() - hs.getHeight()));
        gp.addLine(gpl);
        gp.addSegments(rc.computeAngle(new FloatRect(containerRect.getMaxX() - cornerSize.getWidth(), containerRect.getMaxY() - cornerSize.getHeight(), cornerSize.getWidth(), cornerSize.getHeight()), new FloatPoint(containerRect.getMaxX(), containerRect.getMaxY() - hs.getHeight()), new FloatPoint(containerRect.getMaxX() - hs.getWidth(), containerRect.getMaxY())));
        gpl = new PointPath();
        gpl.getPoints().add(new FloatPoint(containerRect.getMinX() + hs.getWidth(), containerRect.getMaxY()));
        gp.addLine(gpl);
        gp.addSegments(rc.computeAngle(new FloatRect(containerRect.getMinX(), containerRect.getMaxY() - cornerSize.getHeight(), cornerSize.getWidth(), cornerSize.getHeight()), new FloatPoint(containerRect.getMinX() + hs.getWidth(), containerRect.getMaxY()), new FloatPoint(containerRect.getMinX(), containerRect.getMaxY() - hs.getHeight())));
        gpl = new PointPath();
        gpl.getPoints().add(new FloatPoint(containerRect.getMinX(), containerRect.getMinY() + hs.getHeight()));
        gp.addLine(gpl);
        gp.addSegments(rc.computeAngle(new FloatRect(containerRect.getMinX(), containerRect.getMinY(), cornerSize.getWidth(), cornerSize.getHeight()), new FloatPoint(containerRect.getMinX(), containerRect.getMinY() + hs.getHeight()), new FloatPoint(containerRect.getMinX() + hs.getWidth(), containerRect.getMinY())));
        emit(gv, true, true);
    }

    @Override final void visitPrologue() {
        Paint2 br = parser.getGraphicsState().getRenderer();
        // Fill-only commit; it needs a pending node and a brush, and closes the batch.
        if (pendingNode == null || br == null)
            return;
        visitFlag(true);
        pendingNode.setPaint(br);
        commitPending();
    }

    @Override final void visitTable(FloatPoint[][] batches) {
        // An empty table is ignored; a null one throws on length.
        if (batches.length <= 0)
            return;
        if (recording) {
            for (FloatPoint[] bu : batches) {
                ensureBatch();
                pathGroup.addPolyline(bu);
                visitFlag(true);
            }
        } else
            emit(PathFactory.createPaths(batches, true), true, true);
    }

    @Override public final void visitFlag(boolean closed) {
        // Does nothing when no batch is open. Otherwise it marks the batch closed or open, hands
        // it to pendingNode and clears it so the next ensureBatch starts fresh.
        if (pathGroup == null)
            return;
        pathGroup.setClosed(closed);
        pendingNode.addChild(pathGroup);
        pathGroup = null;
    }

    @Override final void visitSwitch() {
        visitFlag(true);
    }

    @Override final void visitInstruction(RegionMap regionMap, StrokeStyle ep, Paint2 br) {
        GlyphGroup gv = new GlyphGroup();
        int x = 0;
        // Each region rectangle becomes a PathGroup assigned to the same node in turn. The given
        // pen and brush are used instead of the graphics state, and nothing is added if both are
        // null.
        while (x < regionMap.getRegions().size()) {
            PathGroup gp = PathGroup.fromRect(regionMap.getRegions().get(x));
            gv.addChild(gp);
            ++x;
        }
        emitDrawing(gv, ep, br);
    }
}
