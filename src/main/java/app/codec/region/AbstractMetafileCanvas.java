/*
 * Replays a metafile onto a MetaEmitter. initialize builds the handle table for the metafile type
 * and, for types 3 to 5, fills it with stock pens, brushes and fonts. It then sets up a fresh
 * DeviceContext, bounds and save stack, and only after that calls playBody, which subclasses
 * implement. During playback the protected methods change the device context, the bounds or the
 * offset, or pass transformed rectangles to the recorder. saveState and restoreState must be
 * called in pairs.
 */
package app.codec.region;

import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.collections.ObjectStack;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import psd.error.InvalidOperationException;

abstract class AbstractMetafileCanvas {
    protected BaseEmitter recorder;
    private HandleTable handleTable;
    /**
     * Holds bounds and device context pairs pushed by saveState, with the context always on top.
     */
    private ObjectStack stateStack;
    private DeviceContext graphicsState;
    private FloatRect bounds = FloatRect.DEFAULT.copyRect();
    private FloatPoint offset = FloatPoint.ZERO.duplicate();
    protected boolean initialized;
    private MetafileReader header;

    /**
     * Each stock helper appends one entry, so the order of calls decides each object's handle
     * index.
     */
    private void selectFont(String faceName) {
        FontRecord font = new FontRecord();
        font.setFaceName(faceName);
        this.handleTable.addRecord(font);
    }

    /**
     * A transparent colour produces a brush with null style 5 instead of a colour.
     */
    private void selectBrush(ArgbColor c) {
        PenObject brush = new PenObject();
        if (ArgbColor.isEqual(c, ArgbColor.TRANSPARENT))
            brush.setNullStyle(5);
        else
            brush.setBrushColor(c);

        this.handleTable.addRecord(brush);
    }

    /**
     * A transparent pen goes through setEnd, which sets state 1, so its nextRecord returns null.
     */
    private void selectPen(ArgbColor c) {
        RecordDecoder pen = new RecordDecoder();
        if (ArgbColor.isEqual(c, ArgbColor.TRANSPARENT))
            pen.setEnd(1);
        else
            pen.setFillColor(c);

        this.handleTable.addRecord(pen);
    }

    // Maps the rectangle's corners through the current transform.
    private FloatRect normalizeRect(FloatRect rect) {
        // Only the top-left and bottom-right corners are mapped, so the result is the rectangle
        // spanned by those two transformed points.
        FloatPoint[] pts = new FloatPoint[2];
        pts[0] = new FloatPoint(rect.getX(), rect.getY());
        pts[1] = new FloatPoint(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
        this.graphicsState.getMatrixCopy().transformPoints(pts);
        return FloatRect.fromCorners(pts[0].getX(), pts[0].getY(), pts[1].getX(), pts[1].getY());
    }

    final FloatPoint getOffset() {
        return this.offset;
    }

    final MetafileReader getHeader() {
        return this.header;
    }

    protected final void addRecord(Indexed rec) {
        this.handleTable.addRecord(rec);
    }

    protected abstract void playBody();

    /**
     * Maps fill mode 1 to 0 and 2 to 1; any other value throws.
     */
    static int toFillModeCode(int ps) {
        switch (ps) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                throw new InvalidOperationException(StringUtils2.formatInvariant("Unknown GDI fill mode[{0}].", ps));
        }
    }

    private void emitStockObjects() {
        SimpleRecord brush = new SimpleRecord();
        this.handleTable.addRecord(brush);
    }

    final void updateOrigin(FloatPoint p) {
        // Moves the bounds to the point and keeps the current width and height.
        this.bounds = new FloatRect(p.getX(), p.getY(), this.bounds.getWidth(), this.bounds.getHeight());
    }

    final void restoreState() {
        this.recorder.visitStart();
        // Pops in the reverse order of saveState: the device context first, then the bounds.
        this.graphicsState = (DeviceContext) this.stateStack.pop();
        FloatRect rcPrev = TypeUtil.castTo(this.stateStack.pop(), FloatRect.class);
        // The saved values are copied into the current bounds object; the field keeps pointing at
        // the same object.
        rcPrev.copyInto(this.bounds);
    }

    protected final void setMapMode(int mode) {
        this.graphicsState.setMappingMode(mode);
        this.graphicsState.updateMappingMatrix();
    }

    protected final void setBackgroundColor(ArgbColor c) {
        this.graphicsState.setBackgroundColor(c);
    }

    protected final void setScale(FloatSize scale) {
        // The requested scale is multiplied by the current matrix's scale factors before it is
        // applied to the clip region.
        this.graphicsState.getClipRegion().scale(scale.getWidth() * this.graphicsState.getMatrixCopy().getScaleX(), scale.getHeight() * this.graphicsState.getMatrixCopy().getScaleY());
    }

    protected final void setViewport(FloatRect rect) {
        this.recorder.visitOwner(this.normalizeRect(rect));
    }

    final void offsetPoint(FloatPoint p) {
        p.copyTo(this.offset);
    }

    final void initialize(MetafileReader header, BaseEmitter recorder, EmptyRecord imageFile) {
        this.header = header;
        this.recorder = recorder;
        int metaType = header.getMetafileType();
        switch (metaType) {
            case 1:
            case 2:
                // Types 1 and 2 get one null entry per preamble slot, so the first real records
                // start after them.
                this.handleTable = new HandleTable(false);
                long num = 0L;

                // The counter is compared as an unsigned value against the preamble size.
                while (TypeUtil.parseUnsignedLong(num, 10) < this.header.getPreambleSize()) {
                    this.handleTable.addRecord(null);
                    ++num;
                }
                break;
            case 3:
            case 4:
            case 5:
                // Predefined stock objects
                this.handleTable = new HandleTable(true);
                ArgbColor white = ArgbColor.WHITE;
                this.selectPen(white);
                ArgbColor black = ArgbColor.BLACK;
                this.selectPen(new ArgbColor(192, 192, 192));
                this.selectPen(ArgbColor.GRAY);
                ArgbColor darkGray = new ArgbColor(64, 64, 64);
                this.selectPen(darkGray);
                this.selectPen(black);
                ArgbColor transparent = ArgbColor.TRANSPARENT;
                this.selectPen(transparent);
                this.selectBrush(white);
                this.selectBrush(black);
                this.selectBrush(transparent);
                this.selectBrush(transparent);
                this.selectFont("Microsoft Sans Serif");
                this.selectFont("Courier New");
                this.selectFont("Microsoft Sans Serif");
                this.selectFont("Tahoma");
                this.selectFont("Microsoft Sans Serif");
                this.handleTable.addRecord(new IndexTable());
                this.selectFont("Microsoft Sans Serif");
                this.selectFont("Microsoft Sans Serif");
                this.emitStockObjects();
                this.emitStockObjects();
                break;
            default:
                throw new InvalidOperationException("Unknown metafile type.");
        }

        // State is reset only after the handle table exists, because the DeviceContext is built
        // from this canvas.
        this.graphicsState = new DeviceContext(this);
        this.stateStack = new ObjectStack();
        this.bounds = new FloatRect(FloatPoint.ZERO.duplicate(), MetafileReader.DEFAULT_SIZE.copy());
        if (this.header.getMetafileType() != 1 && this.recorder != null)
            this.recorder.visitEnd();

        // Playback runs last, once the table, state, stack and bounds are all ready.
        this.playBody();
    }

    protected final void setBkMode(int mode) {
        this.graphicsState.setBkMode(mode);
    }

    protected final void setClipRect(FloatRect rect) {
        this.recorder.visitLocal(this.normalizeRect(rect));
    }

    protected final void moveTo(FloatPoint p) {
        this.offsetPoint(p);
        this.recorder.visitFlag(false);
    }

    final DeviceContext getGraphicsState() {
        return this.graphicsState;
    }

    protected final void setWindowOrigin(FloatPoint p) {
        // Changes the device context's bounds, not the canvas bounds, then rebuilds its mapping
        // matrix.
        this.graphicsState.offsetBounds(p);
        this.graphicsState.updateMappingMatrix();
    }

    final FloatRect getBounds() {
        return this.bounds;
    }

    protected final void setFillColor(ArgbColor c) {
        this.graphicsState.setForeground(c);
    }

    protected final void intersectClip(FloatRect rect) {
        this.recorder.visitFieldOwner(rect);
    }

    protected final void setWindowExtent(FloatSize sz) {
        this.graphicsState.resizeBounds(sz);
        this.graphicsState.updateMappingMatrix();
    }

    protected final void setTextAlign(int mode) {
        this.graphicsState.setTextAlign(mode);
    }

    protected final void setViewportOrigin(FloatPoint p) {
        // Moves the canvas bounds to the point and then rebuilds the context's mapping matrix.
        this.updateOrigin(p);
        this.graphicsState.updateMappingMatrix();
    }

    final HandleTable getOutput() {
        return this.handleTable;
    }

    protected final void deleteObject(int handle) {
        // Removes the handle table entry at the given value.
        this.handleTable.removeRecord(handle);
    }

    protected final void selectObject(int mode) {
        this.graphicsState.selectObject(mode);
    }

    final void setBoundsRect(FloatSize sz) {
        this.bounds = new FloatRect(this.bounds.getX(), this.bounds.getY(), sz.getWidth(), sz.getHeight());
    }

    protected final void setViewportExtent(FloatSize extent) {
        // Updates both the canvas bounds size and the context's scale before the matrix is
        // rebuilt.
        this.setBoundsRect(extent);
        this.graphicsState.applyScaledSize(extent);
        this.graphicsState.updateMappingMatrix();
    }

    protected final void lineTo(FloatPoint p) {
        // The recorder is told first and the offset is stored afterwards, the reverse of
        // moveTo.
        this.recorder.visitTarget(p);
        this.offsetPoint(p);
    }

    final void saveState() {
        // The bounds are pushed before the context so that restoreState can pop them in reverse
        // order.
        this.stateStack.push(this.bounds);
        this.stateStack.push(this.graphicsState);
        // Drawing continues on a copy, so the pushed context stays as it was until restoreState
        // brings it back.
        this.graphicsState = this.graphicsState.copy();
        this.recorder.visitJump();
    }

    protected final void setBounds(FloatSize sz) {
        this.setBoundsRect(sz);
        this.graphicsState.updateMappingMatrix();
    }
}
