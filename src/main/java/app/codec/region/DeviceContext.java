/*
 * Tracks the drawing state of a metafile canvas: the selected pen, brush and font objects,
 * colours, text alignment and spacing, the world transform and the mapping from logical units to
 * the host viewport. The pen, paint and measured font are built on demand and cached, and any
 * setter that changes what they depend on clears the cache so the next getter rebuilds it.
 * getMatrixCopy combines the cached mapping matrix, built from mappingMode and the window and
 * viewport extents, with the world transform, and the brush and text helpers build on that result.
 * copy() takes a snapshot that duplicates the matrices and clip path but shares the other objects.
 */
package app.codec.region;

import app.array2.MathOps;
import app.array2.StringUtils2;
import app.canvas.DrawOp;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.codec.stream.FontManager;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import psd.error.InvalidOperationException;

/**
 * Holds the GDI drawing state of a metafile canvas.
 */
final class DeviceContext
{
    /**
     * Logical-to-device mapping; it stays null until getMatrixCopy first builds it, and after that
     * only an explicit updateMappingMatrix call rebuilds it.
     */
    private Matrix mapMatrix;

    /**
     * Window origin and extent in logical units; offsetBounds changes the origin and resizeBounds
     * changes the extent.
     */
    private FloatRect bounds = FloatRect.DEFAULT.copyRect();
    /**
     * Target extent for mapping mode 7, written by applyScaledSize and reset in the constructor
     * and in setMappingMode.
     */
    private FloatSize dirtyRegion = FloatSize.DEFAULT.copy();
    private AbstractMetafileCanvas host;
    /**
     * Value 2 makes brush backgrounds follow backgroundColor and any other value makes them
     * transparent; value 1 also makes getOrigin drop the colour's alpha argument to 0.
     */
    private int bkMode;
    private int mappingMode; // Mapping mode.
    private ArgbColor backgroundColor;
    private ArgbColor foreground;
    /**
     * Bits 0x06 pick the horizontal text shift in computeClipTransform and bits 0x18 pick the
     * vertical one in textOffset.
     */
    private int textAlign; // Text alignment flags.
    private int charSpacing;
    private int polyFillMode;
    private int strokeStyle;
    /**
     * Value 11 makes getPenObject return null.
     */
    private int rop2;
    private int drawingFlags;
    private int textBkMode;
    private int arcDirection;
    private int saveLevel;
    private int clipMode;
    private int textAlignFlags;
    private int lineWidth;
    private int stretchMode;

    private Matrix transform;
    private DrawOp clipRegion;
    private PenObject penTable;
    private RecordDecoder brush;
    private FontRecord fontFactory;
    private StrokeStyle penObject;
    /**
     * Cached paint; null means getRenderer rebuilds it from brush.
     */
    private Paint2 renderer;
    /**
     * Cached measured font; null means getFontMetricsObject rebuilds it from fontFactory.
     */
    private MeasuredFont fontMetrics;

    private boolean viewportDirty; // True once the window extent has been set.

    /**
     * Gives both components the smaller absolute value while keeping each sign, so X and Y scale
     * alike. For example, (-4, 10) gives (-4, 4) and (6, -3) gives (3, -3).
     */
    private static FloatSize scaleToFit(FloatSize size)
    {
        float mx = MathOps.absFloat(size.getWidth());
        float my = MathOps.absFloat(size.getHeight());
        if (!(mx < my))
            mx = my;
        float sx = MathOps.signFloat(size.getWidth()) * mx;
        float sy = MathOps.signFloat(size.getHeight()) * mx;
        return new FloatSize(sx, sy);
    }

    /**
     * Used by copy(), which assigns every field itself.
     */
    private DeviceContext()
    {
    }

    DeviceContext(AbstractMetafileCanvas canvas)
    {
        this.host = canvas;
        MetafileReader.DEFAULT_BOUNDS.copyInto(bounds);
        this.bkMode = 2;
        this.mappingMode = 8;
        this.backgroundColor = ArgbColor.WHITE;
        this.foreground = ArgbColor.BLACK;
        this.textAlign = 0;
        this.charSpacing = 0;
        this.polyFillMode = 1;
        this.strokeStyle = 1;
        this.rop2 = 13;
        this.drawingFlags = 3;
        this.textBkMode = 0;
        this.arcDirection = 1;
        this.saveLevel = 0;
        this.clipMode = 0;
        this.textAlignFlags = 0;
        this.lineWidth = 4;
        this.stretchMode = 1;
        this.transform = new Matrix();
        this.clipRegion = null;
        this.penTable = new PenObject();
        this.brush = new RecordDecoder();
        this.fontFactory = new FontRecord();

        // The default pen takes the foreground colour, and the default paint is a solid brush in
        // backgroundColor.
        this.penObject = new StrokeStyle(this.foreground);
        this.penObject.setLineCap(2);
        this.penObject.setEndCap(2);
        this.penObject.setPhaseIndex(2);
        this.renderer = new SolidBrush(this.backgroundColor);
        // A font exists from the start, so text can be measured before any font object is
        // selected.
        this.fontMetrics = FontManager.getInstance().createFontNoFallback("Microsoft Sans Serif", 12.0F, 0);
        MetafileReader.DEFAULT_SIZE.copyInto(dirtyRegion);
        // Until resizeBounds sets a window extent, mapping mode 7 falls back to a fixed scale.
        this.viewportDirty = false;
    }

    /**
     * A brush in state 2 gets its background from bkMode. The cached paint is always dropped, so
     * the next getRenderer call reflects the new colour or brush.
     */
    private void updateBrush()
    {
        if (brush != null && brush.getState() == 2)
            brush.setBackground(bkMode == 2 ? backgroundColor : ArgbColor.TRANSPARENT);
        renderer = null;
    }

    /**
     * Modes 7 and 8 map onto the host viewport, so a zero width or height there is rejected before
     * any scale is derived.
     */
    private void checkViewport()
    {
        if (host.getBounds().getWidth() == 0.0F)
            throw new InvalidOperationException("Viewport width is invalid.");
        if (host.getBounds().getHeight() == 0.0F)
            throw new InvalidOperationException("Viewport height is invalid.");
    }

    /**
     * For metafile types other than 2, scales by the reciprocals of getMatrixCopy's scale-x and
     * getRotation elements. For type 2, scales by vertical DPI over 96; for example, 144 DPI gives
     * 1.5.
     */
    private Matrix buildMatrix()
    {
        Matrix m = new Matrix();
        if (host.getHeader().getMetafileType() != 2)
        {
            float a = this.getMatrixCopy().getScaleX();
            float b = this.getMatrixCopy().getScaleY();
            m.scale(1.0F / a, 1.0F / b, 0);
        }
        else
        {
            float f = host.getHeader().getVerticalDpi() / 96.0F;
            m.scale(f, f, 0);
        }
        return m;
    }

    /**
     * Alignment bits 0x18 equal to 0 give the font ascent, and 0x08 gives the negated descent.
     * The values 0x10 and 0x18 give 0.
     */
    private float textOffset(MeasuredFont font)
    {
        int v = textAlign & 0x18;
        if (v == 0)
            return font.getAscent();
        if (v != 0x08)
            return 0.0F;
        return -font.getDescent();
    }

    /**
     * Scalar fields and object references are copied one by one. The three mutable geometry
     * objects are then replaced with their own copies, dirtyRegion is copied, and pen, brush,
     * font and bounds stay shared.
     */
    final DeviceContext copy()
    {
        DeviceContext copyState = new DeviceContext();
        copyState.strokeStyle = this.strokeStyle;
        copyState.backgroundColor = this.backgroundColor;
        copyState.bkMode = this.bkMode;
        copyState.rop2 = this.rop2;
        copyState.renderer = this.renderer;

        copyState.charSpacing = this.charSpacing;
        copyState.clipRegion = this.clipRegion;

        copyState.arcDirection = this.arcDirection;
        copyState.host = this.host;
        copyState.polyFillMode = this.polyFillMode;
        copyState.fontMetrics = this.fontMetrics;
        copyState.penObject = this.penObject;
        copyState.textBkMode = this.textBkMode;

        copyState.viewportDirty = this.viewportDirty;
        copyState.brush = this.brush;
        copyState.fontFactory = this.fontFactory;
        copyState.penTable = this.penTable;

        copyState.mappingMode = this.mappingMode;
        copyState.mapMatrix = this.mapMatrix;

        copyState.transform = this.transform;
        copyState.textAlignFlags = this.textAlignFlags;

        copyState.drawingFlags = this.drawingFlags;
        copyState.textAlign = this.textAlign;
        copyState.foreground = this.foreground;
        copyState.lineWidth = this.lineWidth;
        copyState.saveLevel = this.saveLevel;
        copyState.dirtyRegion = this.dirtyRegion.copy();
        copyState.bounds = this.bounds;

        copyState.clipMode = this.clipMode;
        copyState.stretchMode = this.stretchMode;

        // Without these copies, the in-place multiplies in combineTransform modes 2 and 3 would
        // change both states at once.
        if (transform != null)
            copyState.transform = transform.copy();

        if (mapMatrix != null)
            copyState.mapMatrix = mapMatrix.copy();

        if (this.clipRegion != null)
            copyState.clipRegion = clipRegion.copy();

        return copyState;
    }

    /**
     * The matrix is stored by reference, so later in-place multiplies also change the caller's
     * object.
     */
    final void setTransform(Matrix matrix)
    {
        this.transform = matrix;
    }

    /**
     * Starts from the mapped world matrix and shifts left by the full width when bits 0x06 are 2,
     * or by half the width when they are 6. With width 80, that is -80 or -40. It also shifts
     * vertically by textOffset, signed by the matrix's getRotation element.
     */
    final Matrix computeClipTransform(FloatPoint[] points, FloatSize size,
            MeasuredFont font)
    {
        // get the offset of the text
        Matrix m1 = this.getMatrixCopy().copy();

        float x = 0.0F;
        float y = 0.0F;
        FloatSize s1 = size.copy();
        int v = textAlign & 6;
        if (v == 2)
            x = s1.getWidth();
        else if (v == 6)
            x = s1.getWidth() / 2.0F;
        y = MathOps.signFloat(m1.getScaleY()) * textOffset(font);

        m1.translate(-x, y, 0);

        float[] e1 = m1.getElements();
        // Each scale element is multiplied by its own sign so it becomes positive. The first point
        // is flipped the same way and written back into the caller's array.
        float sx = MathOps.signFloat(e1[0]);
        float sy = MathOps.signFloat(e1[3]);
        float tx = MathOps.signFloat(e1[4]);
        float ty = MathOps.signFloat(e1[5]);

        // Offsets keep their sign only where the matching axis is mirrored.
        tx = sx < 0.0F ? tx : 1.0F;
        ty = sy < 0.0F ? ty : 1.0F;
        points[0] = new FloatPoint(sx * points[0].getX(), sy * points[0].getY());

        // The offset becomes its absolute value only on a mirrored axis. For example, e1[0] = -2
        // and e1[4] = -30 give scale 2 and offset 30.
        m1 = new Matrix(e1[0] * sx, e1[1], e1[2], e1[3] * sy, tx * e1[4], ty * e1[5]);

        // The pivot removes the vertical text offset from the flipped point, and the angle's sign
        // follows that point's Y.
        float angle = -fontFactory.getAngle() * MathOps.signFloat(points[0].getY());
        float oriY = points[0].getY() - textOffset(font);

        // Rotate by the font angle about the text origin.
        m1.rotateAt(angle, new FloatPoint(points[0].getX(), oriY), 0);
        return m1;
    }

    final int getPolyFillMode()
    {
        return polyFillMode;
    }

    /**
     * A handle with no object throws. Kinds 2, 1 and 6 replace the pen, brush or font and drop the
     * matching cache, kinds 4, 10 and 11 are accepted without change, and any other kind throws.
     */
    final void selectObject(int handle)
    {
        Indexed obj = host.getOutput().get(handle);
        if (obj == null)
        {
            throw new InvalidOperationException(StringUtils2.formatInvariant("No Gdi object for handle {0}=0x{1:x}.", handle, handle));
        }

        switch (obj.getKind())
        {
            case 2:
                penTable = (PenObject)obj;
                this.penObject = null;
                break;

            case 1:
                brush = (RecordDecoder)obj;
                this.updateBrush();
                break;

            case 6:
                fontFactory = (FontRecord)obj;
                this.fontMetrics = null;
                break;

            case 4:
            case 10:
            case 11:
                break;

            default:
                throw new InvalidOperationException("Unknown GDI object type.");
        }
    }

    /**
     * The equal-magnitude form of size is copied into dirtyRegion, the target extent for mapping
     * mode 7.
     */
    final void applyScaledSize(FloatSize size)
    {
        FloatSize newSize = scaleToFit(size);
        newSize.copyInto(dirtyRegion);
    }

    final void setBackgroundColor(ArgbColor color)
    {
        this.backgroundColor = color;
        this.penObject = null;
        this.updateBrush();
    }

    final ArgbColor getBackgroundColor()
    {
        return this.backgroundColor;
    }

    /**
     * Adds charSpacing once per character. For example, "abc" with an outline width of 20 and
     * spacing 2 gives a width of 26; the height is unchanged.
     */
    public final FloatSize measureText(String text)
    {
        FloatSize offsets = this.getFontMetricsObject().createOutline(text);
        return new FloatSize(offsets.getWidth() + text.length() * this.charSpacing, offsets.getHeight());
    }

    /**
     * Builds a paint for any handle without selecting it. The handle must name a brush object, or
     * the cast throws.
     */
    final Paint2 createSelectedBrush(int index)
    {
        Matrix m = buildMatrix();
        return ((RecordDecoder)host.getOutput().get(index)).nextRecord(m);
    }

    /**
     * The cached paint persists until updateBrush clears it.
     */
    final Paint2 getRenderer()
    {
        if (renderer == null)
        {
            Matrix m = buildMatrix();
            renderer = brush.nextRecord(m);
        }
        return renderer;
    }

    /**
     * Mode 1 resets to identity, and modes 2 and 3 multiply in place with order flag 0 or 1. Mode
     * 4 adopts the argument by reference, and other modes leave the transform alone.
     */
    final void combineTransform(Matrix matrix, int mode)
    {
        switch (mode)
        {
            case 1:
                this.transform = new Matrix();
                break;

            case 2:
                transform.multiply(matrix, 0);
                break;

            case 3:
                transform.multiply(matrix, 1);
                break;

            case 4:
                transform = matrix;
                break;

            default:
                break;
        }
    }

    /**
     * Only the origin moves; the cached mapMatrix is not rebuilt here.
     */
    final void offsetBounds(FloatPoint offset)
    {
        this.bounds = new FloatRect(offset.getX(), offset.getY(), bounds.getWidth(), bounds.getHeight());
    }

    final void setTextAlign(int flags_)
    {
        this.textAlign = flags_;
    }

    /**
     * The first call creates an empty path, after which hasClipRegion returns true.
     */
    final DrawOp getClipRegion()
    {
        if (this.clipRegion == null)
            this.clipRegion = new DrawOp();
        return clipRegion;
    }

    // Fixed mapping modes scale logical units; modes 7 and 8 map the window onto the viewport.
    final void updateMappingMatrix()
    {
        mapMatrix = new Matrix();
        switch (mappingMode)
        {
            case 1:
                break;

            case 2:
                // Modes 2 to 6 use fixed scales with Y negated, while mode 1 leaves identity.
                mapMatrix.scale(0.28346458F, -0.28346458F, 0);
                break;

            case 3:
                mapMatrix.scale(0.028346457F, -0.028346457F, 0);
                break;

            case 4:
                mapMatrix.scale(0.71999997F, -0.71999997F, 0);
                break;

            case 5:
                mapMatrix.scale(0.072000004F, -0.072000004F, 0);
                break;

            case 6:
                mapMatrix.scale(0.05F, -0.05F, 0);
                break;

            case 7:
                this.checkViewport();
                // With a window extent set, the window size goes through scaleToFit. For example,
                // a window of (200, 100) fits to (100, 100), and a dirtyRegion of (50, -50) then
                // gives scales 0.5 and -0.5. A zero fitted extent leaves that scale at 0.
                if (viewportDirty)
                {
                    float xSrcScale = 0.0F;
                    float ySrcScale = 0.0F;
                    FloatSize fit = scaleToFit(this.bounds.getSize());
                    if (fit.getWidth() != 0.0F)
                        xSrcScale = dirtyRegion.getWidth() / fit.getWidth();
                    if (fit.getHeight() != 0.0F)
                        ySrcScale = dirtyRegion.getHeight() / fit.getHeight();
                    // The translation sends the window origin to the host viewport origin.
                    mapMatrix.translate(-bounds.getX() * xSrcScale + host.getBounds().getX(), -bounds.getY() * ySrcScale + host.getBounds().getY(), 0);
                    mapMatrix.scale(xSrcScale, ySrcScale, 0);
                }
                else
                    mapMatrix.scale(0.28346458F, -0.28346458F, 0);
                break;

            // Each axis scales independently by viewport extent over window extent. For example, a
            // 1000x500 window on a 200x200 viewport gives 0.2 and 0.4, and a window origin of
            // (100, 50) lands on the viewport origin.
            case 8:
                this.checkViewport();
                float xSrcScale = 0.0F;
                float ySrcScale = 0.0F;
                if (bounds.getWidth() != 0.0F)
                    xSrcScale = host.getBounds().getWidth() / this.bounds.getWidth();
                if (bounds.getHeight() != 0.0F)
                    ySrcScale = host.getBounds().getHeight() / bounds.getHeight();
                mapMatrix.translate(-bounds.getX() * xSrcScale + host.getBounds().getX(), -bounds.getY() * ySrcScale + host.getBounds().getY(), 0);
                mapMatrix.scale(xSrcScale, ySrcScale, 0);
                break;

            default:
                throw new InvalidOperationException("Unknown mapping mode.");
        }
    }

    final boolean hasClipRegion()
    {
        return clipRegion != null;
    }

    final int getCharSpacing()
    {
        return charSpacing;
    }

    /**
     * getPenObject uses this colour for new pens.
     */
    final ArgbColor getOrigin()
    {
        if (bkMode == 1)
            return new ArgbColor(0, backgroundColor);
        return backgroundColor;
    }

    final int getTextAlign()
    {
        return this.textAlign;
    }

    final ArgbColor getForeground()
    {
        return foreground;
    }

    /**
     * Setting the extent turns on window-based scaling for mapping mode 7.
     */
    final void resizeBounds(FloatSize size)
    {
        this.bounds = new FloatRect(bounds.getX(), bounds.getY(), size.getWidth(), size.getHeight());
        viewportDirty = true;
    }

    /**
     * The cached pen is dropped only when the value actually changes.
     */
    final void setRop2(int i)
    {
        if (i != rop2)
        {
            rop2 = i;
            this.penObject = null;
        }
    }

    final void setPolyFillMode(int i)
    {
        polyFillMode = i;
    }

    final void setForeground(ArgbColor value)
    {
        foreground = value;
    }

    // Returns a matrix modified by the world transform and the mapping mode.
    final Matrix getMatrixCopy()
    {
        // A fresh copy is returned each time, so callers may modify it without touching mapMatrix.
        if (mapMatrix == null)
            this.updateMappingMatrix();
        Matrix matrix = mapMatrix.copy();
        matrix.multiply(transform, 0);
        return matrix;
    }

    final void setBkMode(int mode)
    {
        bkMode = mode;
        this.penObject = null;
        this.updateBrush();
    }

    final FloatRect getBounds()
    {
        return bounds;
    }

    final void setClipRegion(DrawOp graphicsPath)
    {
        this.clipRegion = graphicsPath;
    }

    final void setStretchMode(int style)
    {
        this.strokeStyle = style;
    }

    final void setCharSpacing(int i)
    {
        this.charSpacing = i;
    }

    /**
     * A null pen table would fail here, since the pen is built from penTable using the getOrigin
     * colour.
     */
    final StrokeStyle getPenObject()
    {
        if (this.rop2 == 11)
            return null;
        if (penObject == null)
            penObject = penTable.createPen(this.getOrigin());
        return penObject;
    }

    final FontRecord getFontFactory()
    {
        return fontFactory;
    }

    /**
     * Resets the mode 7 target extent and window flag, but leaves the cached mapMatrix as it is.
     */
    final void setMappingMode(int mode)
    {
        this.mappingMode = mode;
        MetafileReader.DEFAULT_SIZE.copyInto(dirtyRegion);
        viewportDirty = false;
    }

    /**
     * The font is built from the selected font object on first use after a selection.
     */
    final MeasuredFont getFontMetricsObject()
    {
        if (this.fontMetrics == null)
            fontMetrics = this.fontFactory.createFont();
        return fontMetrics;
    }

    /**
     * Drops the cached paint after the fill mode changes, so the next getRenderer builds it again.
     */
    final void applyFillRule()
    {
        this.renderer = null;
    }

    final void setDrawingFlags(int flags_)
    {
        this.drawingFlags = flags_;
    }
}
