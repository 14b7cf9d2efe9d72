/*
 * Plays metafile drawing records onto a Java2D Graphics2D while keeping a ShapeStyle that holds
 * the pen, brush, font, colors, clip region, mapping mode and world transform. Record handlers
 * first change that state through setters such as setMapMode, setWindowExtent or combineTransform,
 * which rebuild the mapping transform and push base × mapping × world into the Graphics2D through
 * setTransformState. Drawing calls then load paint, stroke and composite lazily, guarded by the
 * activeMode and fontMode caches. Between beginPath and endPath, shape calls append to state.path
 * instead of drawing, and fillPath, strokePath or applyClipPath consume that path. pushState and
 * restoreState keep copies of the state on a stack.
 */
package app.render.state;

import pdf.fonts.support.FontConstants;
import app.css.composite.ColorComposite;
import app.css.composite.CompositeAdapter;
import app.canvas.DrawOp;
import app.codec.stream.FontManager;
import app.canvas.RenderContext;
import app.canvas.IntRect;
import app.canvas.TransformedPaint;
import app.geom.path.ShapePath;
import app.errors.LookupException;
import app.errors.MappingException;
import imaging.resource.blocks.WrappedBlock;
import app.codec3.FontRecord;
import app.codec3.StyledFont;
import app.codec3.WmfRegion;
import app.canvas.ColorSpaces;
import app.colormap.ColorMap;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.WmfImage;
import app.image.bmp.BaseRecord;
import app.image.bmp.DrawOperation;
import app.image.bmp.LinearSolver;
import app.image.bmp.Pen;
import app.image.bmp.SolidFill;
import app.image.bmp.TextItem;
import app.graphics.ShapeRecordingGraphics;
import font.fallback.FontFallback;
import app.geom.path.RenderState;
import app.geom.path.Transform2D;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RasterFormatException;
import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

/**
 * The constructor is protected, so a subclass supplies the RenderContext. Subclasses share the
 * protected graphics, initialTransform and baseTransform fields and must keep graphics pointing at
 * the target's Graphics2D.
 */
public abstract class GraphicsRenderer {
    // stock objects: brushes 0-5, pens 6-8, fonts 10-14 and 16-17
    private static Object[] defaultObjects = new Object[]{
            new SolidFill(Color.WHITE),
            new SolidFill(Color.LIGHT_GRAY),
            new SolidFill(Color.GRAY),
            new SolidFill(Color.DARK_GRAY),
            new SolidFill(Color.BLACK),
            new SolidFill(null),
            new Pen(Pen.createStroke(0, 0), Color.WHITE),
            new Pen(Pen.createStroke(0, 0), Color.BLACK),
            new Pen(Pen.createStroke(5, 0), null),
            null,
            new StyledFont("Tahoma", 0, 12),
            new StyledFont("Tahoma", 0, 12),
            new StyledFont("Tahoma", 0, 12),
            new StyledFont("Tahoma", 1, 12),
            new StyledFont("Tahoma", 0, 12),
            null,
            new StyledFont("Tahoma", 0, 12),
            new StyledFont("Tahoma", 0, 12),
            null,
            null
    };
    /**
     * drawTextItems compares these family names case-insensitively. On a match, every character
     * whose high byte is zero has 0xF000 OR-ed into it before the glyphs are built.
     */
    private static String[] SYMBOL_FONTS = new String[]{"Wingdings", "Wingdings 1", "Wingdings 2", "Symbol", "Webdings", "MT Extra"};
    /**
     * Each raster composite wraps one pixel operation in a CompositeAdapter and is shared by every
     * instance. applyHints picks them by drawing mode through COMPOSITES_BY_MODE, and drawBitmap
     * picks them directly by the high 16 bits of the raster code.
     */
    public static final Composite COMPOSITE_MERGE_NOT_PEN = new CompositeAdapter(new MergeNotPenOp());
    public static final Composite COMPOSITE_NOT_COPY_PEN = new CompositeAdapter(new NotCopyPenOp());
    public static final Composite COMPOSITE_NOT_MERGE_PEN = new CompositeAdapter(new NotMergePenOp());
    public static final Composite COMPOSITE_MASK_PEN = new CompositeAdapter(new MaskPenOp());
    public static final Composite COMPOSITE_MASK_PEN_NOT = new CompositeAdapter(new MaskPenNotOp());
    public static final Composite COMPOSITE_XOR_PEN = new CompositeAdapter(new XorPenOp());
    public static final Composite COMPOSITE_MERGE_PEN = new CompositeAdapter(new MergePenOp());
    public static final Composite COMPOSITE_MASK_NOT_PEN = new CompositeAdapter(new MaskNotPenOp());
    public static final Composite COMPOSITE_NOT_MASK_PEN = new CompositeAdapter(new NotMaskPenOp());
    public static final Composite COMPOSITE_NOT = new CompositeAdapter(new NotOp());
    public static final Composite COMPOSITE_NOT_XOR_PEN = new CompositeAdapter(new NotXorPenOp());
    public static final Composite COMPOSITE_MERGE_PEN_NOT = new CompositeAdapter(new MergePenNotOp());
    public static final Composite COMPOSITE_NOP = new CompositeAdapter(new NopOp());
    /**
     * The static initializer assigns AlphaComposite.SrcOver here. It is the fallback whenever the
     * drawing mode is 0 or out of range, or a raster code is not listed in drawBitmap.
     */
    public static final Composite COMPOSITE_SRC_OVER;
    public static final Composite COMPOSITE_NONE;
    private static final Composite[] COMPOSITES_BY_MODE;
    private static final boolean[] ANTIALIAS_OFF_MODES;
    /**
     * A static cache of FontFallback.isSupportedFamily results keyed by family name, shared by all
     * renderers. Because it is a HashMap, a null family is cached like any other key.
     */
    private static Map<String, Boolean> fontAvailability;
    /**
     * drawTextItems scans these records for the first WrappedBlock that describes a fallback
     * family. When the field is null, the default family from FontDefaults is used.
     */
    private Collection<MetafileRecord> metafileRecords;
    /**
     * dpi supplies the horizontal scale and unitRatio the vertical scale of mapping modes 2 to 6
     * in updateViewportTransform. The vertical value is negated there, so logical y grows upward
     * in those modes.
     */
    private double dpi;
    /**
     * setMapMode multiplies referenceSize by 10 to form the window extent of mode 7. It must
     * therefore be set before mode 7 is selected.
     */
    private FontConstants referenceSize;
    /**
     * pageSize gives the viewport extent of mode 7. combineClip also uses it for the full-page
     * rectangle that stands in for a missing operand in xor and difference.
     */
    private FontConstants pageSize;
    /**
     * pathMode is true between beginPath and endPath or stopPathMode. While it is set, polyline,
     * polygon, bezier and shape calls append to state.path instead of drawing, and fillShape does
     * nothing at all.
     */
    private boolean pathMode;
    private double unitRatio;
    /**
     * This list is non-null only when the Graphics2D is a ShapeRecordingGraphics. drawTextItems
     * then records each drawn string together with its baseline origin, font, color and transform.
     */
    public List<TextItem> shapeList = null;
    /**
     * The live device-context state. pushState saves this object itself on stateStack and
     * continues with a clone of it.
     */
    private ShapeStyle state = new ShapeStyle();
    private Stack<ShapeStyle> stateStack = new Stack<>();
    /**
     * The current position in logical units, before state.transform is applied. The polyline and
     * bezier range calls and lineToPoint draw from this position in non-path mode.
     */
    private Point penPosition = new Point(0, 0);
    /**
     * Only stored and returned by getLineWidth. It is separate from state.strokeWidth, which
     * setStrokeWidth clamps.
     */
    private float lineWidth = 1.0F;
    private boolean textOutlines = false;
    /**
     * Records which paint was last loaded into graphics: 0 none, 1 pen, 2 brush, 3 background
     * color, 4 text color. A loader skips all its work when its value is already set, so every
     * setter that changes the loaded object must reset this field to 0.
     */
    private int activeMode = 0;
    /**
     * Caches the font setup the same way. setFontState stores 1 or 2 here, and selecting a font or
     * restoring state resets it to 0 so the next text call applies the font again.
     */
    private int fontMode = 0;
    /**
     * Every incoming color passes through this map by way of toMappedColor. The constructor
     * guarantees it is non-null.
     */
    private ColorMap colorMap = null;
    /**
     * A per-instance copy of COMPOSITES_BY_MODE, indexed by state.drawMode. Entries 1 and 16 are
     * replaced with color composites that depend on colorMap.
     */
    private Composite[] compositeTable = null;
    /**
     * Built once in the constructor as the target's base transform followed by the device
     * transform. It then seeds baseTransform and graphicsState.
     */
    protected AffineTransform initialTransform;
    protected RenderContext target;
    protected Graphics2D graphics;
    /**
     * renderState and graphicsState capture the target as it was at construction. finish
     * applies them to put the target back.
     */
    private RenderState renderState;
    private GraphicsState graphicsState;
    /**
     * Pre-concatenated to every transform that setTransformState installs. Thin pens are drawn
     * under this transform alone, so their width is not scaled by the mapping or world transform.
     */
    protected AffineTransform baseTransform;
    protected AffineTransform scratchTransform;
    /**
     * Maps object indices to objects. A cleared slot keeps its key with a null value, so addObject
     * reuses it and selectObject finds it present but selects nothing.
     */
    private TreeMap<Integer, Object> objectSlots;
    private FontSet fontSet;
    /**
     * The antialiasing hints found on the Graphics2D at construction. applyHints puts them back
     * whenever the drawing mode or font does not override them.
     */
    private Object antialiasValue;
    private Object textAntialiasValue;
    private Object lcdContrast;

    /**
     * The order matters: the target's world transform is folded into initialTransform first, and
     * only then are the target's transforms reset, its Graphics2D transform to that product and
     * its world transform to identity. The stock objects are selected before any drawing so that state.pen and
     * state.fontSpec are non-null when drawShape and applyHints dereference them.
     */
    protected GraphicsRenderer(RenderContext target, Transform2D deviceTransform) {
        this.initialTransform = new AffineTransform();

        // concatenate on the fresh identity gives the world transform, and preConcatenate then
        // places the device transform after it. A point is therefore mapped by the world transform
        // first and the device transform second.
        if(target.getTransformCopy() != null) {
            this.initialTransform.concatenate(target.getTransformCopy().getTransform());
        }

        if(deviceTransform != null) {
            this.initialTransform.preConcatenate(deviceTransform.getTransform());
        }

        this.target = target;
        this.graphics = target.getGraphics2D();
        Transform2D identity = Transform2D.IDENTITY;
        this.renderState = new RenderState(this.target, identity, false);
        this.graphicsState = new GraphicsState(this.target.getGraphics2D(), this.initialTransform);
        this.target.setTransform3(Transform2D.wrap(this.initialTransform));
        this.target.resetTransform();
        this.baseTransform = new AffineTransform(this.initialTransform);
        this.scratchTransform = new AffineTransform();
        // Text antialiasing is reset to its default only when the combined transform has no shear.
        // A sheared target keeps whatever text hint it already had.
        if(this.initialTransform.getShearX() == 0.0D && this.initialTransform.getShearY() == 0.0D) {
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        }

        this.objectSlots = new TreeMap<>();
        if(this.graphics instanceof ShapeRecordingGraphics) {
            this.shapeList = new ArrayList<>();
        }

        // The color-map hint may be a ColorMap or a plain Map. If the Map cannot be converted (a
        // MappingException), the field falls back to null and is then replaced by ColorMap(1)
        // below.
        Object colorMapHint = this.graphics.getRenderingHint(ColorMap.hintKey);
        if(colorMapHint != null) {
            if(colorMapHint instanceof ColorMap) {
                this.colorMap = (ColorMap)colorMapHint;
            } else if(colorMapHint instanceof Map) {
                try {
                    this.colorMap = new ColorMap((Map)colorMapHint);
                } catch (MappingException e) {
                    this.colorMap = null;
                }
            }
        }

        if(this.colorMap == null) {
            this.colorMap = new ColorMap(1);
        }

        // The template is cloned because entries 1 and 16 are replaced for each instance. Writing
        // into COMPOSITES_BY_MODE directly would change the composites of every renderer.
        this.compositeTable = COMPOSITES_BY_MODE.clone();
        this.compositeTable[1] = new ColorComposite(this.toMappedColor(Color.black));
        this.compositeTable[16] = new ColorComposite(this.toMappedColor(Color.white));
        this.fontSet = FontSet.DEFAULT;
        Object fontSetHint = this.graphics.getRenderingHint(FontSet.KEY);
        if(fontSetHint != null && fontSetHint instanceof FontSet) {
            this.fontSet = (FontSet)fontSetHint;
        }

        Object textAntialiasHint;
        if(System.getProperty("os.name").indexOf("win") >= 0) {
            textAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_GASP;
        } else {
            textAntialiasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB;
        }

        // These hints are captured before the constructor changes any of them, so applyHints
        // restores the caller's settings. A missing antialias hint becomes ON, and a missing text
        // hint becomes DEFAULT.
        RenderingHints hints = this.graphics.getRenderingHints();
        this.antialiasValue = hints.get(RenderingHints.KEY_ANTIALIASING);
        if(this.antialiasValue == null) {
            this.antialiasValue = RenderingHints.VALUE_ANTIALIAS_ON;
        }

        this.textAntialiasValue = hints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        if(this.textAntialiasValue == null) {
            this.textAntialiasValue = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        }

        this.lcdContrast = hints.get(RenderingHints.KEY_TEXT_LCD_CONTRAST);
        // Selects stock slot 0 (a white SolidFill), slot 7 (a black Pen) and slot 13 (a StyledFont
        // with style 1), because -2147483641 and -2147483635 mask to 7 and 13.
        this.selectObject(Integer.MIN_VALUE);
        this.selectObject(-2147483641);
        this.selectObject(-2147483635);
        this.setBackgroundColor(Color.WHITE);
        this.setTextColor(Color.BLACK);
        this.graphics.setComposite(COMPOSITE_SRC_OVER);
    }

    /**
     * Stores the world transform and rebuilds state.transform as mapping × world, so the world
     * transform applies first. The Graphics2D receives base × mapping × world. Clearing
     * transformedClip before updateClip makes the clip be mapped through the new inverse, so the
     * clip stays fixed on the page while the world transform changes. A null world transform is
     * treated as identity.
     */
    private void setTransformState(AffineTransform worldTransform) {
        if(worldTransform == null) {
            worldTransform = new AffineTransform();
        }

        this.state.pathTransform = worldTransform;
        AffineTransform combined = (AffineTransform)worldTransform.clone();
        AffineTransform mapping = this.state.mappingTransform;
        if(mapping != null) {
            combined.preConcatenate(mapping);
        }

        this.state.transform = new AffineTransform(combined);
        AffineTransform base = this.baseTransform;
        if(base != null) {
            combined.preConcatenate(base);
        }

        this.graphics.setTransform(combined);
        this.state.transformedClip = null;
        this.updateClip();
    }

    /**
     * Rebuilds the clip only when transformedClip has been invalidated and some clip exists.
     * clipShape becomes the region intersected with the clip captured in graphicsState, or
     * whichever of the two is non-null. It is then mapped by the inverse of state.transform into
     * the user space of the Graphics2D. When no clip exists at all, transformedClip stays null and
     * the Graphics2D clip is cleared.
     */
    private void updateClip() {
        resolved: {
            if(this.state.transformedClip == null && (this.graphicsState.getClip() != null || this.state.region != null)) {
                if(this.state.clipShape == null) {
                    if(this.graphicsState.getClip() != null) {
                        if(this.state.region != null) {
                            Area area = new Area(this.state.region);
                            area.intersect(new Area(this.graphicsState.getClip()));
                            this.state.clipShape = area;
                        } else {
                            this.state.clipShape = this.graphicsState.getClip();
                        }
                    } else {
                        this.state.clipShape = this.state.region;
                    }
                }

                AffineTransform transform = this.state.transform;
                if(transform != null) {
                    try {
                        AffineTransform inverse = transform.createInverse();
                        this.state.transformedClip = inverse.createTransformedShape(this.state.clipShape);
                        break resolved;
                    } catch (NoninvertibleTransformException e) {
                        // falls back to the untransformed clip
                    }
                }

                // A non-invertible transform, such as a zero scale, leaves the clip in page space
                // unchanged.
                this.state.transformedClip = this.state.clipShape;
            }
        }

        this.setClipShape(this.state.transformedClip);
    }

    /**
     * Fills with base × state.transform regardless of what the Graphics2D transform is at that
     * moment. The finally block restores the previous transform even if fill throws, so later
     * draws still see the transform that drawShape and text setup expect.
     */
    private void fillTransformed(Shape shape) {
        AffineTransform transform = this.state.transform;
        if(transform == null) {
            transform = new AffineTransform();
        }

        AffineTransform combined = new AffineTransform(this.baseTransform);
        combined.concatenate(transform);
        AffineTransform saved = this.graphics.getTransform();

        try {
            this.graphics.setTransform(combined);
            this.graphics.fill(shape);
        } finally {
            this.graphics.setTransform(saved);
        }
    }

    /**
     * Both cached clip shapes are reset so that updateClip recomputes the intersection with the
     * new region. Passing null removes the region and leaves only the captured clip.
     */
    private void setRegion(Shape region) {
        ShapeStyle current = this.state;
        current.transformedClip = null;
        current.clipShape = null;
        current.region = region;
        this.updateClip();
    }

    private void setPenPosition(int x, int y) {
        this.penPosition.move(x, y);
    }

    /**
     * Scales each side by numerator / denominator in double arithmetic, then adds 0.5 and
     * truncates toward zero. For example, width 100 with 3/2 becomes 150, and width -100 with 1/2
     * becomes (int)(-49.5), which is -49.
     */
    private static void scaleRectangle(Rectangle rectangle, int xNumerator, int xDenominator, int yNumerator, int yDenominator) {
        Dimension size = rectangle.getSize();
        rectangle.setSize((int)(size.getWidth() * xNumerator / xDenominator + 0.5D), (int)(size.getHeight() * yNumerator / yDenominator + 0.5D));
    }

    /**
     * The drawing mode selects the composite. The checks then run in order of precedence: a mode
     * that turns antialiasing off, the font's isNonAntialiased, isClearType (LCD HRGB with
     * contrast 140 unless one was captured), isAntialiased, and finally the captured defaults.
     * Only the last branch and the mode-0 path restore KEY_ANTIALIASING, while the font branches
     * change text hints only.
     */
    private void applyHints() {
        int mode = this.state.drawMode;
        if(mode > 0 && mode < this.compositeTable.length) {
            this.graphics.setComposite(this.compositeTable[mode]);
            if(ANTIALIAS_OFF_MODES[this.state.drawMode]) {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if(this.state.fontSpec.isNonAntialiased()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else if(this.state.fontSpec.isClearType()) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                if(this.lcdContrast == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
                }
            } else if(this.state.fontSpec.isAntialiased()) {
                if(this.lcdContrast == null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                } else {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
                }

                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else {
                this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasValue);
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasValue);
                if(this.lcdContrast != null) {
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
                }
            }
        } else {
            this.graphics.setComposite(COMPOSITE_SRC_OVER);
            this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasValue);
            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasValue);
            if(this.lcdContrast != null) {
                this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
            }
        }

    }

    // glyph indices are stored as little-endian 16-bit values
    private GlyphVector decodeGlyphVector(byte[] bytes) {
        // An odd trailing byte is ignored. The bytes 0x34, 0x12 give glyph code 0x1234. The codes
        // are laid out with the base font of state.fontSpec, not with the font currently on the
        // Graphics2D.
        int count = bytes.length / 2;
        int[] glyphCodes = new int[count];

        for(int index = 0; index < count; ++index) {
            int offset = index << 1;
            int high = (bytes[offset + 1] & 255) << 8;
            glyphCodes[index] = bytes[offset] & 255 | high;
        }

        return this.state.fontSpec.getBaseFont().createGlyphVector(this.graphics.getFontRenderContext(), glyphCodes);
    }

    /**
     * Loads the pen only on the first outline after the pen or its mode changes. A wide pen draws
     * through the full Graphics2D transform, so its stroke scales with it. A thin pen has its
     * shape transformed first and is then drawn under baseTransform alone, so its width stays in
     * device units.
     */
    private void drawShape(Shape shape) {
        if(this.activeMode != 1) {
            this.activeMode = 1;
            Pen pen = this.state.pen;
            if(pen != null) {
                pen.draw(this);
            }

            this.applyHints();
        }

        if(this.state.pen.isWide()) {
            this.graphics.draw(shape);
        } else {
            AffineTransform transform = this.state.transform;
            if(transform == null) {
                transform = new AffineTransform();
            }

            // Bit 64 is AffineTransform.TYPE_FLIP. For a flipping transform, a Rectangle is
            // copied, and on each negatively scaled axis its origin moves to the opposite edge
            // with the size negated. The caller's Rectangle is left unchanged.
            if((transform.getType() & 64) != 0 && shape instanceof Rectangle) {
                Rectangle rectangle = (Rectangle)((Rectangle)shape).clone();
                shape = rectangle;
                if(transform.getScaleX() < 0.0D) {
                    rectangle.x += rectangle.width;
                    rectangle.width = -rectangle.width;
                }

                if(transform.getScaleY() < 0.0D) {
                    rectangle.y += rectangle.height;
                    rectangle.height = -rectangle.height;
                }
            }

            // The saved Graphics2D transform is put back after drawing, so fills that follow still
            // run under base × mapping × world.
            Shape transformed = transform.createTransformedShape(shape);
            AffineTransform saved = this.graphics.getTransform();
            this.graphics.setTransform(this.baseTransform);
            this.graphics.draw(transformed);
            this.graphics.setTransform(saved);
        }
    }

    /**
     * Unlike the pen and brush loaders, this one does not call applyHints. A null background color
     * leaves the previous paint in place even though activeMode becomes 3.
     */
    private void useBackground() {
        if(this.activeMode != 3) {
            this.activeMode = 3;
            Color background = this.state.backgroundColor;
            if(background != null) {
                this.graphics.setPaint(background);
            }

        }
    }

    /**
     * DrawOperation.apply configures the Graphics2D for this brush, and applyHints then sets the composite
     * of the drawing mode. A null brush leaves the previous paint but still marks the brush as
     * loaded.
     */
    private void useBrush() {
        if(this.activeMode != 2) {
            this.activeMode = 2;
            DrawOperation brush = this.state.brush;
            if(brush != null) {
                brush.apply(this);
            }

            this.applyHints();
        }
    }

    /**
     * state.path is stored already mapped by state.transform. Mapping it back through the inverse
     * lets fillTransformed and drawShape reapply the transform without applying it twice. A
     * non-invertible transform returns the stored path as it is.
     */
    private Shape transformedPath() {
        AffineTransform transform = this.state.transform;
        if(transform != null) {
            try {
                return transform.createInverse().createTransformedShape(this.state.path);
            } catch (NoninvertibleTransformException e) {
                // falls back to the untransformed path
            }
        }

        return this.state.path;
    }

    private static double sign(double value) {
        return value < 0.0D?-1.0D:(value > 0.0D?1.0D:0.0D);
    }

    // keeps the isotropic mapping mode square
    private void syncViewport() {
        // For example, a window of 1000×1000 and a viewport of 500×-250 give ratios 0.5 and -0.25,
        // so the scale is 0.25. The viewport becomes 250 wide and (int)(-249.5) = -249 high, which
        // keeps the sign of each axis.
        if(this.state.mapMode == 7) {
            double ratioX = this.state.viewport.getWidth() / this.state.window.getWidth();
            double ratioY = this.state.viewport.getHeight() / this.state.window.getHeight();
            double signX = sign(ratioX);
            double signY = sign(ratioY);
            double scale = Math.min(Math.abs(ratioX), Math.abs(ratioY));
            this.state.viewport.setSize((int)(this.state.window.width * scale * signX + 0.5D), (int)(this.state.window.height * scale * signY + 0.5D));
        }

    }

    /**
     * Graphics mode 1 is cached as font mode 2, and any other mode as 1. The font is applied only
     * when this cached value changes, so passing a different font alone does not cause a reload
     * unless fontMode was first reset to 0.
     */
    private void setFontState(int graphicsMode, StyledFont font) {
        int mode = 1;
        if(graphicsMode == 1) {
            mode = 2;
        }

        if(this.fontMode != mode) {
            this.fontMode = mode;
            if(font != null) {
                font.applyTo(this, graphicsMode);
            }

            this.applyHints();
        }
    }

    /**
     * Sets the logical-to-page scale per mapping mode. Mode 1 uses a scale of 1. Modes 2 to 6
     * divide dpi and the negated unitRatio by 10, 100, 100/25.4, 1000/25.4 and 1440/25.4. Modes 7
     * and 8 use the ratio of viewport to window. Any other mode returns without touching the
     * previous mapping.
     */
    private void updateViewportTransform() {
        double scaleX;
        double scaleY;
        switch(this.state.mapMode) {
            case 1:
                scaleX = 1.0D;
                scaleY = 1.0D;
                break;
            case 2:
                scaleX = this.dpi / 10.0D;
                scaleY = -this.unitRatio / 10.0D;
                break;
            case 3:
                scaleX = this.dpi / 100.0D;
                scaleY = -this.unitRatio / 100.0D;
                break;
            case 4:
                scaleX = this.dpi * 25.4D / 100.0D;
                scaleY = -this.unitRatio * 25.4D / 100.0D;
                break;
            case 5:
                scaleX = this.dpi * 25.4D / 1000.0D;
                scaleY = -this.unitRatio * 25.4D / 1000.0D;
                break;
            case 6:
                scaleX = this.dpi * 25.4D / 1440.0D;
                scaleY = -this.unitRatio * 25.4D / 1440.0D;
                break;
            case 7:
            case 8:
                scaleX = this.state.viewport.getWidth() / this.state.window.getWidth();
                scaleY = this.state.viewport.getHeight() / this.state.window.getHeight();
                break;
            default:
                return;
        }

        // A page point equals viewport origin + (logical − window origin) × scale. For example,
        // window origin (10,20), scales 2 and 0.5, and viewport origin (0,0) send logical (60,40)
        // to (100,10).
        AffineTransform mapping = AffineTransform.getTranslateInstance(-this.state.window.x * scaleX + this.state.viewport.x, -this.state.window.y * scaleY + this.state.viewport.y);
        mapping.scale(scaleX, scaleY);
        this.state.mappingTransform = mapping;
        this.reapplyTransform();
    }

    /**
     * Each non-empty polygon becomes a closed subpath, mapped through state.transform to match how
     * state.path is stored. Null or empty polygons are skipped. After a close, the path's current
     * point is the start of the last subpath, so the pen ends at that polygon's first point,
     * mapped back to logical units and truncated to int.
     */
    private void appendPoints(Point[][] polygons) {
        for(int polygonIndex = 0; polygonIndex < polygons.length; ++polygonIndex) {
            Point[] polygon = polygons[polygonIndex];
            if(polygon != null && polygon.length > 0) {
                AffineTransform transform = this.state.transform;
                int pointIndex;
                if(transform != null) {
                    Point2D.Float[] transformed = new Point2D.Float[polygon.length];
                    transform.transform(polygon, 0, transformed, 0, polygon.length);
                    this.state.path.moveTo((float)transformed[0].getX(), (float)transformed[0].getY());

                    for(pointIndex = 1; pointIndex < polygon.length; ++pointIndex) {
                        this.state.path.lineTo((float)transformed[pointIndex].getX(), (float)transformed[pointIndex].getY());
                    }
                } else {
                    this.state.path.moveTo((float)polygon[0].x, (float)polygon[0].y);

                    for(pointIndex = 1; pointIndex < polygon.length; ++pointIndex) {
                        this.state.path.lineTo((float)polygon[pointIndex].x, (float)polygon[pointIndex].y);
                    }
                }

                this.state.path.closePath();
            }
        }

        Point2D currentPoint = this.state.path.getCurrentPoint();
        if(currentPoint != null) {
            AffineTransform transform = this.state.transform;
            if(transform != null) {
                try {
                    transform.inverseTransform(currentPoint, currentPoint);
                } catch (NoninvertibleTransformException e) {
                    // keeps the device position
                }
            }

            this.setPenPosition((int)currentPoint.getX(), (int)currentPoint.getY());
        }

    }

    /**
     * After ColorSpaces.normalizeShape, a rectangular clip is applied only when it is smaller than the
     * DrawOp bounds in both width and height. Otherwise the clip is cleared. A clip that does not
     * simplify to a rectangle is set exactly as given.
     */
    private void setClipShape(Shape clip) {
        if(clip == null) {
            this.graphics.setClip((Shape)null);
        } else {
            Shape simplified = ColorSpaces.normalizeShape(clip);
            if(simplified instanceof Rectangle2D.Double) {
                Rectangle screenBounds = new DrawOp().getBounds();
                Rectangle2D.Double rectangle = (Rectangle2D.Double)simplified;
                if(!(rectangle.getWidth() >= screenBounds.width) && !(rectangle.getHeight() >= screenBounds.height)) {
                    this.graphics.setClip(simplified);
                    return;
                }

                this.graphics.setClip((Shape)null);
            } else {
                this.graphics.setClip(clip);
            }
        }
    }

    public void setMetafileRecords(Collection<MetafileRecord> records) {
        this.metafileRecords = records;
    }

    public void drawImage(RenderedImage image, AffineTransform transform) {
        this.graphics.drawRenderedImage(image, transform);
    }

    public void setDpi(double dpi) {
        this.dpi = dpi;
    }

    public boolean isTextOutlines() {
        return this.textOutlines;
    }

    public RenderContext getTarget() {
        return this.target;
    }

    /**
     * Moves the region by (dx, dy) in the region's own page space and rebuilds the clip. With no
     * region set, nothing changes.
     */
    public void offsetClip(int dx, int dy) {
        if(this.state.region != null) {
            this.setRegion(AffineTransform.getTranslateInstance((double)dx, (double)dy).createTransformedShape(this.state.region));
        }
    }

    public Graphics2D getGraphics() {
        return this.graphics;
    }

    /**
     * state.path is kept in the same space as the region, so it is combined without further
     * mapping. The path is then dropped, and fillPath and strokePath do nothing until the next
     * beginPath, although pathMode is left as it is.
     */
    public void applyClipPath(int operation) throws MappingException {
        GeneralPath path = this.state.path;
        if(path != null) {
            this.combineClip(path, operation);
            this.state.path = null;
        }

    }

    /**
     * Returns the lowest index whose slot is missing or null. For example, slots {0: a, 1: null,
     * 2: b} make the new object take index 1.
     */
    public int addObject(Object object) {
        int index = 0;

        while(this.objectSlots.get(index) != null) {
            ++index;
        }

        this.objectSlots.put(index, object);
        return index;
    }

    /**
     * Unlike scaleWindowExtent, this does not call syncViewport. The mapping is rebuilt from the
     * extents exactly as given.
     */
    public void setWindowExtent(FontConstants size) {
        this.state.window.setSize(size);
        this.updateViewportTransform();
    }

    /**
     * The key is kept with a null value rather than removed. addObject therefore reuses the index,
     * and setObjectSlot with a negative index still counts it as the highest key.
     */
    public void clearObject(int index) {
        if(this.objectSlots.containsKey(index)) {
            this.objectSlots.put(index, (Object)null);
        }

    }

    public final String decodeText(int charset, byte[] bytes) {
        return this.fontSet.getDecoder(charset).decode(bytes);
    }

    /**
     * The brush is loaded first because useBrush may itself set the composite for the drawing
     * mode. The given composite then overrides it for this one fill only, and the previous
     * composite is put back.
     */
    public void fillWithComposite(Composite composite, Shape shape) {
        this.useBrush();
        Composite saved = this.graphics.getComposite();
        this.graphics.setComposite(composite);
        this.fillTransformed(shape);
        this.graphics.setComposite(saved);
    }

    public void scaleWindowExtent(int xNumerator, int xDenominator, int yNumerator, int yDenominator) {
        scaleRectangle(this.state.window, xNumerator, xDenominator, yNumerator, yDenominator);
        this.syncViewport();
        this.updateViewportTransform();
    }

    /**
     * The color is mapped, and activeMode is reset only when the text color is the paint currently
     * loaded. A loaded pen or brush therefore stays valid.
     */
    public void setTextColor(Color color) {
        this.state.textColor = this.toMappedColor(color);
        if(this.activeMode == 4) {
            this.activeMode = 0;
        }

    }

    public void stopPathMode() {
        this.pathMode = false;
    }

    /**
     * Clamps the width to the range [1, 100]. For example, 0.5 becomes 1 and 250 becomes 100.
     */
    public void setStrokeWidth(float width) {
        if(width < 1.0F) {
            width = 1.0F;
        }

        if(width > 100.0F) {
            width = 100.0F;
        }

        this.state.strokeWidth = width;
    }

    /**
     * A negative index appends after the highest existing key, or at 0 when the map is empty. For
     * example, keys {0, 3} make it store at 4. A non-negative index overwrites whatever is there.
     */
    public void setObjectSlot(int index, Object object) {
        if(index >= 0) {
            this.objectSlots.put(index, object);
        } else {
            int end = this.objectSlots.isEmpty() ? 0 : this.objectSlots.lastKey() + 1;
            this.objectSlots.put(end, object);
        }

    }

    /**
     * Returns null for an index that is missing, cleared or holding a non-region object, so
     * callers must check the result.
     */
    public WmfRegion getWmfRegion(int index) throws MappingException {
        Object object;
        if(this.objectSlots.containsKey(index)) {
            object = this.objectSlots.get(index);
        } else {
            object = null;
        }

        if(object instanceof WmfRegion) {
            return (WmfRegion)object;
        } else {
            return null;
        }
    }

    public void setTextAlign(int textAlign) {
        this.state.textAlign = textAlign;
    }

    /**
     * Wraps the single polygon for fillPolygons, which fills it and then draws its outline.
     */
    public void fillPolygonArray(Point[] points) {
        this.fillPolygons(new Point[][]{points});
    }

    /**
     * Only outlines the path. The path is kept, so fillPath can also use it afterwards.
     */
    public void strokePath() {
        if(this.state.path != null) {
            this.drawShape(this.transformedPath());
        }

    }

    public void setPageSize(FontConstants size) {
        this.pageSize = size;
    }

    public void setReferenceSize(FontConstants size) {
        this.referenceSize = size;
    }

    /**
     * In path mode, the shape is appended as a separate subpath, and then a moveTo restores the
     * earlier current point so that later lineTo calls continue from where they were. In normal
     * mode, the outline is drawn and the pen position is left unchanged.
     */
    public void addShape(Shape shape) {
        if(this.pathMode) {
            Point2D currentPoint = this.state.path.getCurrentPoint();
            AffineTransform transform = this.state.transform;
            Shape transformed;
            if(transform != null) {
                transformed = transform.createTransformedShape(shape);
            } else {
                transformed = shape;
            }

            this.state.path.append(transformed, false);
            if(currentPoint != null) {
                this.state.path.moveTo((float)currentPoint.getX(), (float)currentPoint.getY());
            }
        } else {
            this.drawShape(shape);
        }

    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    /**
     * The new mode only takes effect on the next pen or brush load, because activeMode is not
     * reset here.
     */
    public void setDrawMode(int mode) {
        this.state.drawMode = mode;
    }

    /**
     * In normal mode, the path is built in logical units and the pen moves to the path's final
     * current point. The path is filled with the brush and then outlined with the pen, both under
     * state.transform. In path mode, the polygons are only appended and nothing is drawn.
     */
    public void drawPolygons(Point[][] polygons) {
        if(this.pathMode) {
            this.appendPoints(polygons);
        } else {
            GeneralPath path = new GeneralPath(this.state.getWindingRule());

            for(int polygonIndex = 0; polygonIndex < polygons.length; ++polygonIndex) {
                Point[] polygon = polygons[polygonIndex];
                if(polygon != null && polygon.length > 0) {
                    path.moveTo((float)polygon[0].x, (float)polygon[0].y);

                    for(int pointIndex = 1; pointIndex < polygon.length; ++pointIndex) {
                        path.lineTo((float)polygon[pointIndex].x, (float)polygon[pointIndex].y);
                    }

                    path.closePath();
                }
            }

            Point2D currentPoint = path.getCurrentPoint();
            if(currentPoint != null) {
                this.setPenPosition((int)currentPoint.getX(), (int)currentPoint.getY());
            }

            this.useBrush();
            this.fillTransformed(path);
            this.drawShape(path);
        }
    }

    /**
     * The catch covers closePath on a path with no current point. The call does nothing outside
     * path mode.
     */
    public void closePathIfOpen() {
        if(this.pathMode) {
            try {
                this.state.path.closePath();
            } catch (Exception e) {
                // an empty path has nothing to close
            }
        }

    }

    /**
     * Fills state.path, mapped back so the transform is applied once. The path is kept, so
     * strokePath can follow on the same path.
     */
    public void fillPath() {
        if(this.state.path != null) {
            this.useBrush();
            this.fillTransformed(this.transformedPath());
        }

    }

    /**
     * Fewer than 2 points are ignored. In path mode, the points form a disconnected subpath, the
     * earlier current point is restored, and the pen position does not move. In normal mode, the
     * pen moves to the last point before the outline is drawn.
     */
    public void polylineTo(Point[] points) {
        if(points.length >= 2) {
            if(this.pathMode) {
                Point2D currentPoint = this.state.path.getCurrentPoint();
                AffineTransform transform = this.state.transform;
                int index;
                if(transform != null) {
                    Point2D[] transformed = new Point2D[points.length];
                    transform.transform(points, 0, transformed, 0, points.length);
                    this.state.path.moveTo((float)transformed[0].getX(), (float)transformed[0].getY());

                    for(index = 1; index < points.length; ++index) {
                        this.state.path.lineTo((float)transformed[index].getX(), (float)transformed[index].getY());
                    }
                } else {
                    this.state.path.moveTo((float)points[0].x, (float)points[0].y);

                    for(index = 1; index < points.length; ++index) {
                        this.state.path.lineTo((float)points[index].x, (float)points[index].y);
                    }
                }

                if(currentPoint != null) {
                    this.state.path.moveTo((float)currentPoint.getX(), (float)currentPoint.getY());
                }

            } else {
                GeneralPath path = new GeneralPath(this.state.getWindingRule());
                path.moveTo((float)points[0].x, (float)points[0].y);

                for(int index = 1; index < points.length; ++index) {
                    path.lineTo((float)points[index].x, (float)points[index].y);
                }

                this.moveToPoint(points[points.length - 1].x, points[points.length - 1].y);
                this.drawShape(path);
            }
        }
    }

    /**
     * The end is clamped to the array length. For example, start 2 and count 3 on 4 points use
     * only points 2 and 3. In path mode, the lines continue from the path's current point. In
     * normal mode, they start at penPosition, and the pen ends on the last point used.
     */
    public void polylineRange(Point[] points, int start, int count) {
        int end = count + start;
        if(end > points.length) {
            end = points.length;
        }

        if(this.pathMode) {
            AffineTransform transform = this.state.transform;
            if(transform != null) {
                // The whole array is transformed even when only part of it is used, so the indices
                // from start to end can be read from it directly.
                Point2D[] transformed = new Point2D[points.length];
                transform.transform(points, 0, transformed, 0, points.length);

                for(int index = start; index < end; ++index) {
                    this.state.path.lineTo((float)transformed[index].getX(), (float)transformed[index].getY());
                }
            } else {
                for(int index = start; index < end; ++index) {
                    this.state.path.lineTo((float)points[index].x, (float)points[index].y);
                }
            }

            if(start < end) {
                --end;
                this.setPenPosition(points[end].x, points[end].y);
            }

        } else {
            GeneralPath path = new GeneralPath(this.state.getWindingRule());
            path.moveTo((float)this.penPosition.x, (float)this.penPosition.y);

            boolean drawn = start < end;
            while(start < end) {
                path.lineTo((float)points[start].x, (float)points[start].y);
                ++start;
            }

            if(drawn) {
                --end;
                this.moveToPoint(points[end].x, points[end].y);
            }
            this.drawShape(path);
        }
    }

    public void setWindowOrigin(Point origin) {
        this.state.window.setLocation(origin);
        this.updateViewportTransform();
    }

    /**
     * Returns true for any brush that is not a SolidFill. For a SolidFill, it returns true when
     * the fill color differs from the pen paint, or when the pen has no paint and the fill color
     * is non-null.
     */
    public boolean brushChanged() {
        DrawOperation brush = this.state.brush;
        if(brush instanceof SolidFill) {
            Pen pen = this.state.pen;
            if(pen != null && pen.getPaint() != null) {
                return !this.state.pen.getPaint().equals(((SolidFill)brush).getColor());
            } else {
                return ((SolidFill)brush).getColor() != null;
            }
        } else {
            return true;
        }
    }

    /**
     * True unless the selected pen is the null pen, which has no paint.
     */
    public boolean hasPen() {
        return this.state.pen != null && this.state.pen.getPaint() != null;
    }

    /**
     * True unless the selected brush is the null brush, a SolidFill without a colour.
     */
    public boolean isFilled() {
        return !(this.state.brush instanceof SolidFill) || ((SolidFill)this.state.brush).getColor() != null;
    }

    public void setViewportExtent(FontConstants size) {
        this.state.viewport.setSize(size);
        this.updateViewportTransform();
    }

    /**
     * The color is mapped, and activeMode is always reset, so the next pen, brush or text load
     * reapplies its paint as well.
     */
    public void setBackgroundColor(Color color) {
        this.state.backgroundColor = this.toMappedColor(color);
        this.activeMode = 0;
    }

    /**
     * Discards the path without drawing it. Later fillPath, strokePath and applyClipPath calls do
     * nothing.
     */
    public void endPath() {
        this.pathMode = false;
        this.state.path = null;
    }

    public void drawTextRecord(Metafile metafile, BaseRecord record, int graphicsMode, float xScale, float yScale) {
        this.drawTextItems(metafile, new BaseRecord[]{record}, graphicsMode, xScale, yScale);
    }

    public void setArcDirection(int direction) {
        this.state.arcDirection = direction;
    }

    public void setJoinMode(int joinMode) {
        this.state.joinMode = joinMode;
    }

    public void scaleViewportExtent(int xNumerator, int xDenominator, int yNumerator, int yDenominator) {
        scaleRectangle(this.state.viewport, xNumerator, xDenominator, yNumerator, yDenominator);
        this.syncViewport();
        this.updateViewportTransform();
    }

    /**
     * A negative relative value pops that many saved states, stopping when the stack is empty. For
     * example, -2 with one saved state pops one. Zero or a positive value pops nothing, but both
     * caches are still invalidated, and reapplyTransform reinstalls the transform and clip of the
     * restored state.
     */
    public void restoreState(int relative) {
        this.activeMode = 0;
        this.fontMode = 0;

        while(relative < 0 && !this.stateStack.isEmpty()) {
            this.state = this.stateStack.pop();
            ++relative;
        }

        this.reapplyTransform();
    }

    /**
     * The argument is cloned so that later changes the caller makes to its object cannot alter
     * state.pathTransform. Null resets the world transform to identity.
     */
    public void setTransform(AffineTransform transform) {
        this.setTransformState(transform != null ? (AffineTransform)transform.clone() : new AffineTransform());
    }

    public void offsetWindowOrigin(int dx, int dy) {
        int x = this.state.window.x + dx;
        int y = this.state.window.y + dy;
        this.state.window.setLocation(x, y);
        this.updateViewportTransform();
    }

    public void offsetViewportOrigin(int dx, int dy) {
        int x = this.state.viewport.x + dx;
        int y = this.state.viewport.y + dy;
        this.state.viewport.setLocation(x, y);
        this.updateViewportTransform();
    }

    /**
     * Mode 1 resets to identity and ignores the argument. Mode 2 produces world × transform, so
     * the given transform applies to points first. Mode 3 produces transform × world, so the
     * existing world transform applies first. Any other mode replaces the world transform. In
     * every mode except 1, the transform must be non-null.
     */
    public void combineTransform(AffineTransform transform, int mode) {
        AffineTransform combined;
        if(mode == 1) {
            combined = new AffineTransform();
        } else if(mode == 2) {
            AffineTransform world = this.state.pathTransform;
            if(world != null) {
                combined = (AffineTransform)world.clone();
                combined.concatenate(transform);
            } else {
                combined = (AffineTransform)transform.clone();
            }
        } else if(mode == 3) {
            combined = (AffineTransform)transform.clone();
            AffineTransform world = this.state.pathTransform;
            if(world != null) {
                combined.concatenate(world);
            }
        } else {
            combined = (AffineTransform)transform.clone();
        }

        this.setTransformState(combined);
    }

    /**
     * The raster code is taken from the high 16 bits. For example, 0x00CC0020 gives 204, which
     * falls to the default and draws the image with SrcOver. Codes 0, 255, 85, 90 and 240 only
     * fill the destination and draw no image. Codes 192 and 251 fill with the brush first and then
     * draw the image with another composite.
     */
    public void drawBitmap(int rasterOperation, BufferedImage image, Rectangle destination, Rectangle source) {
        Rectangle destinationRect = destination;
        Rectangle sourceRect = source;
        int rop = rasterOperation >> 16;
        Composite savedComposite = this.graphics.getComposite();
        BufferedImage drawnImage = image;
        Paint savedPaint;
        // ternary raster operations mapped onto composites
        switch(rop) {
            case 0:
            case 255:
                savedPaint = this.graphics.getPaint();
                this.graphics.setComposite(COMPOSITE_SRC_OVER);
                // Codes 0 and 255 fill the destination with mapped black or white, under whatever
                // Graphics2D transform is current, and the previous paint is restored.
                this.graphics.setPaint(this.toMappedColor(rop == 0 ? Color.BLACK : Color.WHITE));
                this.graphics.fill(destination);
                this.graphics.setPaint(savedPaint);
                drawnImage = null;
                break;
            case 17:
                this.graphics.setComposite(COMPOSITE_NOT_MERGE_PEN);
                break;
            case 51:
                this.graphics.setComposite(COMPOSITE_NOT_COPY_PEN);
                break;
            case 68:
                this.graphics.setComposite(COMPOSITE_MASK_PEN_NOT);
                break;
            case 85:
                savedPaint = this.graphics.getPaint();
                this.graphics.setComposite(COMPOSITE_XOR_PEN);
                this.graphics.setPaint(Color.WHITE);
                this.graphics.fill(destination);
                this.graphics.setPaint(savedPaint);
                drawnImage = null;
                break;
            case 90:
                this.fillWithComposite(COMPOSITE_XOR_PEN, destination);
                drawnImage = null;
                break;
            case 102:
                this.graphics.setComposite(COMPOSITE_XOR_PEN);
                break;
            case 136:
                this.graphics.setComposite(COMPOSITE_MASK_PEN);
                break;
            case 187:
                this.graphics.setComposite(COMPOSITE_MERGE_NOT_PEN);
                break;
            case 192:
                this.fillWithComposite(COMPOSITE_SRC_OVER, destination);
                this.graphics.setComposite(COMPOSITE_MASK_PEN);
                break;
            case 238:
                this.graphics.setComposite(COMPOSITE_MERGE_PEN);
                break;
            case 240:
                this.fillWithComposite(COMPOSITE_SRC_OVER, destination);
                drawnImage = null;
                break;
            case 251:
                this.fillWithComposite(COMPOSITE_MERGE_PEN, destination);
                this.graphics.setComposite(COMPOSITE_MERGE_NOT_PEN);
                break;
            default:
                this.graphics.setComposite(COMPOSITE_SRC_OVER);
        }

        // A source rectangle that reaches past the image is cropped, and the destination shrinks
        // by the same fraction on each side. For example, an image 100 wide with source x -50 and
        // width 200 gives left = right = 0.25. A destination of x 0 and width 400 then becomes x
        // 100 and width 200.
        if(drawnImage != null) {
            try {
                Object[] clipped;
                cropped: {
                    int width = drawnImage.getWidth();
                    int height = drawnImage.getHeight();
                    FontConstants imageSize = new FontConstants(width, height);
                    float left;
                    float right;
                    float top;
                    float bottom;
                    if(source != null) {
                        int x0 = source.x;
                        int x1 = source.x + source.width;
                        int y0 = source.y;
                        int y1 = source.y + source.height;
                        // A source lying entirely outside the image produces a null part, so
                        // nothing is drawn.
                        if(x0 >= imageSize.width || y0 >= imageSize.height || x1 < 0 || y1 < 0) {
                            clipped = new Object[]{null, null};
                            break cropped;
                        }

                        if(x0 < 0) {
                            left = (float)(-x0 / source.getWidth());
                            x0 = 0;
                        } else {
                            left = 0.0F;
                        }

                        if(y0 < 0) {
                            top = (float)(-y0 / source.getHeight());
                            y0 = 0;
                        } else {
                            top = 0.0F;
                        }

                        if(x1 > imageSize.width) {
                            right = (float)((x1 - imageSize.width) / source.getWidth());
                            x1 = imageSize.width;
                        } else {
                            right = 0.0F;
                        }

                        if(y1 > imageSize.height) {
                            bottom = (float)((y1 - imageSize.height) / source.getHeight());
                            y1 = imageSize.height;
                        } else {
                            bottom = 0.0F;
                        }

                        sourceRect = new Rectangle(x0, y0, x1 - x0, y1 - y0);
                    } else {
                        left = 0.0F;
                        right = 0.0F;
                        bottom = 0.0F;
                        top = 0.0F;
                    }

                    // shrinks the destination by the part of the source that lies outside the image
                    float horizontalCut = right + left;
                    if(horizontalCut + top + bottom > 1e-06) {
                        int destinationX = (int)(destination.x + left * destination.width + 0.5D);
                        int destinationY = (int)(destination.y + destination.height * top + 0.5D);
                        int destinationWidth = (int)(destination.width - horizontalCut * destination.width + 0.5D);
                        int destinationHeight = (int)(destination.height - (top + bottom) * destination.height + 0.5D);
                        destinationRect = new Rectangle(destinationX, destinationY, destinationWidth, destinationHeight);
                    }

                    // A subimage is taken only when the cropped source is a proper part of the
                    // image. A null source draws the whole image.
                    if(sourceRect != null && (sourceRect.x != 0 || sourceRect.y != 0 || sourceRect.width < imageSize.width || sourceRect.height < imageSize.height)) {
                        clipped = new Object[]{drawnImage.getSubimage(sourceRect.x, sourceRect.y, sourceRect.width, sourceRect.height), destinationRect};
                        break cropped;
                    }

                    clipped = new Object[]{drawnImage, destinationRect};
                }

                BufferedImage part = (BufferedImage)clipped[0];
                Rectangle placement = (Rectangle)clipped[1];
                if(part != null) {
                    // The transform places the part at the destination corner and scales its pixel
                    // size to the destination size. For example, a 50-pixel-wide part placed into
                    // a 200-wide destination is scaled by 4.
                    AffineTransform placeTransform = AffineTransform.getTranslateInstance((double)placement.x, (double)placement.y);
                    placeTransform.scale(placement.getWidth() / (double)part.getWidth(), placement.getHeight() / (double)part.getHeight());

                    try {
                        this.graphics.drawRenderedImage(part, placeTransform);
                    } catch (RasterFormatException e) {
                        // Only this specific raster error is retried, with the clip narrowed to
                        // its bounding rectangle and restored in the finally block. Any other
                        // error is rethrown and then swallowed by the outer catch.
                        if(!e.getMessage().equals("(x + width) is outside of Raster")) {
                            throw e;
                        }

                        Shape savedClip = this.graphics.getClip();
                        this.setClipShape(this.graphics.getClipBounds());

                        try {
                            this.graphics.drawRenderedImage(part, placeTransform);
                        } finally {
                            this.setClipShape(savedClip);
                        }
                    }
                }
            } catch (Exception e) {
                // a bitmap that cannot be drawn is skipped
            }
        }

        // The composite saved on entry is restored even when a case filled instead of drawing, or
        // when the bitmap was skipped.
        this.graphics.setComposite(savedComposite);
    }

    /**
     * The shape must already be in the region's page space, which combineClipTransformed provides.
     * Operation 1 intersects, with a null shape leaving the region unchanged. Operation 2 unites
     * only when a region exists, and a null shape clears it. Operations 3 (xor) and 4 (difference)
     * replace a missing operand with a page-size rectangle at the origin. Operation 5 replaces the
     * region.
     */
    public void combineClip(Shape shape, int operation) throws MappingException {
        Shape region = this.state.region;
        switch(operation) {
            case 1:
                if(region != null) {
                    if(shape == null) {
                        return;
                    }

                    Area intersection = new Area(region);
                    intersection.intersect(new Area(shape));
                    this.setRegion(intersection);
                } else {
                    this.setRegion(shape);
                }
                break;
            case 2:
                if(region != null) {
                    if(shape == null) {
                        this.setRegion((Shape)null);
                    } else {
                        Area union = new Area(region);
                        union.add(new Area(shape));
                        this.setRegion(union);
                    }
                }
                break;
            case 3:
                Shape xorBase;
                if(region != null) {
                    xorBase = region;
                } else {
                    // This needs pageSize to be set. A null pageSize here would make the Rectangle
                    // constructor fail.
                    xorBase = new Rectangle(new Point(0, 0), this.pageSize);
                }

                Shape xorOther;
                if(shape != null) {
                    xorOther = shape;
                } else {
                    xorOther = new Rectangle(new Point(0, 0), this.pageSize);
                }

                Area exclusive = new Area(xorBase);
                exclusive.exclusiveOr(new Area(xorOther));
                this.setRegion(exclusive);
                break;
            case 4:
                Shape diffBase;
                if(region != null) {
                    diffBase = region;
                } else {
                    diffBase = new Rectangle(new Point(0, 0), this.pageSize);
                }

                Shape diffOther;
                if(shape != null) {
                    diffOther = shape;
                } else {
                    diffOther = new Rectangle(new Point(0, 0), this.pageSize);
                }

                Area difference = new Area(diffBase);
                difference.subtract(new Area(diffOther));
                this.setRegion(difference);
                break;
            case 5:
                this.setRegion(shape);
                break;
            default:
                throw new MappingException("Unknown region operation");
        }

    }

    /**
     * In path mode, the shape is neither drawn nor appended. Outside it, only the fill is drawn,
     * with no outline.
     */
    public void fillShape(Shape shape) {
        if(!this.pathMode) {
            this.useBrush();
            this.fillTransformed(shape);
        }

    }

    public void setViewportOrigin(Point origin) {
        this.state.viewport.setLocation(origin);
        this.updateViewportTransform();
    }

    /**
     * The current object goes onto the stack, and work continues on state.clone(), so later
     * setters change the copy and not the saved state.
     */
    public void pushState() {
        this.stateStack.push(this.state);
        this.state = (ShapeStyle)this.state.clone();
    }

    public void setUnitRatio(double ratio) {
        this.unitRatio = ratio;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    /**
     * A metafile's map mode record holds the mode as a short; the modes are the small positive
     * numbers setMapMode switches on.
     */
    public int toMapMode(short value) {
        return value & 0xFFFF;
    }

    /**
     * Makes the given fill the current brush, as selecting a brush object does.
     */
    public void setBrush(DrawOperation brush) {
        this.state.brush = brush;
        if(this.activeMode == 2) {
            this.activeMode = 0;
        }
    }

    /**
     * Entering mode 7 sets the viewport to pageSize with its height negated and the window to
     * referenceSize × 10. Entering mode 8 sets both to 1×1. For example, a page of 800×600 and a
     * reference of 200×150 give a window of 2000×1500, and syncViewport then turns the viewport
     * into 800×-599.
     */
    public void setMapMode(int mapMode) {
        // The extents are left alone when the mode does not change or when text outlines are on.
        // The mode itself is always stored and the mapping rebuilt.
        if(mapMode != this.state.mapMode && !this.textOutlines) {
            switch(mapMode) {
                case 7:
                    this.state.viewport.setSize(this.pageSize.width, -this.pageSize.height);
                    this.state.window.setSize(this.referenceSize.width * 10, this.referenceSize.height * 10);
                    break;
                case 8:
                    this.state.viewport.setSize(1, 1);
                    this.state.window.setSize(1, 1);
            }
        }

        this.state.mapMode = mapMode;
        this.syncViewport();
        this.updateViewportTransform();
    }

    /**
     * Recomputes the combined transform from the stored world transform. Callers use it after the
     * mapping changes.
     */
    protected final void reapplyTransform() {
        this.setTransformState(this.state.pathTransform);
    }

    public void setOffset(int rotation, int offset) {
        ShapeStyle current = this.state;
        current.rotation = rotation;
        current.offset = offset;
    }

    public FontConstants getReferenceSize() {
        return this.referenceSize;
    }

    /**
     * In normal mode, polylineRange starts its path at penPosition, so a line from the current pen
     * position to the first point is drawn as well.
     */
    public void polylineAll(Point[] points) {
        this.polylineRange(points, 0, points.length);
    }

    public void setComposite(Composite composite) {
        this.graphics.setComposite(composite);
    }

    /**
     * Sets which paint counts as loaded. A value that no loader uses, such as -1, makes the next
     * pen, brush or text load apply its paint and the drawing mode's composite again.
     */
    public void setClipMode(int mode) {
        this.activeMode = mode;
    }

    /**
     * In path mode, this starts a new subpath at the transformed point. The logical pen position
     * is updated in both modes.
     */
    public void moveToPoint(int x, int y) {
        if(this.pathMode) {
            if(this.state.transform != null) {
                Point2D.Float point = new Point2D.Float((float)x, (float)y);
                this.state.transform.transform(point, point);
                this.state.path.moveTo(point.x, point.y);
            } else {
                this.state.path.moveTo((float)x, (float)y);
            }
        }

        this.setPenPosition(x, y);
    }

    /**
     * Maps a logical shape through state.transform into the page space in which the region is
     * kept.
     */
    public void combineClipTransformed(Shape shape, int operation) throws MappingException {
        AffineTransform transform = this.state.transform;
        if(transform != null) {
            this.combineClip(transform.createTransformedShape(shape), operation);
        } else {
            this.combineClip(shape, operation);
        }

    }

    public FontConstants getPageSize() {
        return this.pageSize;
    }

    /**
     * This needs at least 4 points. The points after the first are read in triples of two control
     * points and an end point, so 7 points make two curves. In path mode, the subpath is
     * disconnected and the earlier current point is restored. In normal mode, the pen moves to the
     * last point.
     */
    public void polyBezier(Point[] points) {
        if(points.length >= 4) {
            if(this.pathMode) {
                Point2D currentPoint = this.state.path.getCurrentPoint();
                AffineTransform transform = this.state.transform;
                int index;
                if(transform != null) {
                    Point2D[] transformed = new Point2D[points.length];
                    transform.transform(points, 0, transformed, 0, points.length);
                    this.state.path.moveTo((float)transformed[0].getX(), (float)transformed[0].getY());

                    for(index = 1; index < points.length; index += 3) {
                        this.state.path.curveTo((float)transformed[index].getX(), (float)transformed[index].getY(), (float)transformed[index + 1].getX(), (float)transformed[index + 1].getY(), (float)transformed[index + 2].getX(), (float)transformed[index + 2].getY());
                    }
                } else {
                    this.state.path.moveTo((float)points[0].x, (float)points[0].y);

                    for(index = 1; index < points.length; index += 3) {
                        this.state.path.curveTo((float)points[index].x, (float)points[index].y, (float)points[index + 1].x, (float)points[index + 1].y, (float)points[index + 2].x, (float)points[index + 2].y);
                    }
                }

                if(currentPoint != null) {
                    this.state.path.moveTo((float)currentPoint.getX(), (float)currentPoint.getY());
                }

            } else {
                GeneralPath path = new GeneralPath(this.state.getWindingRule());
                path.moveTo((float)points[0].x, (float)points[0].y);

                for(int index = 1; index < points.length; index += 3) {
                    path.curveTo((float)points[index].x, (float)points[index].y, (float)points[index + 1].x, (float)points[index + 1].y, (float)points[index + 2].x, (float)points[index + 2].y);
                }

                this.moveToPoint(points[points.length - 1].x, points[points.length - 1].y);
                this.drawShape(path);
            }
        }
    }

    /**
     * end = start + 3 × count. When that runs past the array, the end is cut back to a multiple of
     * 3. For example, start 0, count 3 and 8 points give end 6, which is two curves. Path mode
     * continues from the path's current point. Normal mode starts at penPosition and moves the pen
     * to each curve's end point.
     */
    public void polyBezierRange(Point[] points, int start, int count) {
        int end = count * 3 + start;
        if(end > points.length) {
            int available = points.length - start;
            end = start + available - available % 3;
        }

        if(this.pathMode) {
            AffineTransform transform = this.state.transform;
            if(transform != null) {
                Point2D[] transformed = new Point2D[points.length];
                transform.transform(points, 0, transformed, 0, points.length);

                for(int index = start; index < end; index += 3) {
                    this.state.path.curveTo((float)transformed[index].getX(), (float)transformed[index].getY(), (float)transformed[index + 1].getX(), (float)transformed[index + 1].getY(), (float)transformed[index + 2].getX(), (float)transformed[index + 2].getY());
                }
            } else {
                for(int index = start; index < end; index += 3) {
                    this.state.path.curveTo((float)points[index].x, (float)points[index].y, (float)points[index + 1].x, (float)points[index + 1].y, (float)points[index + 2].x, (float)points[index + 2].y);
                }
            }

            if(start < end) {
                --end;
                this.setPenPosition(points[end].x, points[end].y);
            }

        } else {
            GeneralPath path = new GeneralPath(this.state.getWindingRule());
            path.moveTo((float)this.penPosition.x, (float)this.penPosition.y);

            while(start < end) {
                path.curveTo((float)points[start].x, (float)points[start].y, (float)points[start + 1].x, (float)points[start + 1].y, (float)points[start + 2].x, (float)points[start + 2].y);
                this.setPenPosition(points[start + 2].x, points[start + 2].y);
                start += 3;
            }

            this.drawShape(path);
        }
    }

    /**
     * Used by drawTextItems only when a record has no dx array. Glyph i is then shifted right by i
     * × charExtra.
     */
    public void setCharExtra(int charExtra) {
        this.state.charExtra = charExtra;
    }

    public void setTextOutlines(boolean textOutlines) {
        this.textOutlines = textOutlines;
    }

    /**
     * The face through which records paint with geometry paints such as gradients: the mapping
     * and world transforms as Transform2D values, and fills through the target context.
     */
    public Painter getPainter() {
        return new Painter();
    }

    /**
     * Works on this renderer's live state. Fills go to the target under the Graphics2D transform
     * the renderer installed (base × mapping × world), so shapes are given in logical units.
     */
    public final class Painter {
        /** The mapping (window to viewport) transform; the identity before any mapping is set. */
        public Transform2D getMappingMode() {
            AffineTransform mapping = GraphicsRenderer.this.state.mappingTransform;
            return Transform2D.fromAffineTransform(mapping != null ? mapping : new AffineTransform());
        }

        /** Replaces the mapping transform; the world transform stays. */
        public void setTargetTransform(Transform2D transform) {
            GraphicsRenderer.this.state.mappingTransform = transform.toAffineTransform();
            GraphicsRenderer.this.reapplyTransform();
        }

        /** The world transform. */
        public Transform2D getTargetTransform() {
            AffineTransform world = GraphicsRenderer.this.state.pathTransform;
            return Transform2D.fromAffineTransform(world != null ? world : new AffineTransform());
        }

        /** Replaces the world transform; the mapping transform stays. */
        public void updateCurrentTransform(Transform2D transform) {
            GraphicsRenderer.this.setTransform(transform.toAffineTransform());
        }

        public void fillGradientRegion(TransformedPaint paint, IntRect rect) {
            GraphicsRenderer.this.target.fillIntRect(paint, rect);
        }

        public void fillShape(TransformedPaint paint, ShapePath path) {
            GraphicsRenderer.this.target.fillPath(paint, path);
        }
    }

    public void setClipRegion(Shape region) {
        this.setRegion(region);
    }

    /**
     * True clips playback to the current viewport, taken in page space as the region is; false
     * removes the region.
     */
    public void setClipped(boolean clipped) {
        this.setRegion(clipped && this.state.viewport != null ? new Rectangle(this.state.viewport) : null);
    }

    /**
     * A negative index selects from the stock table with the sign bit masked, and a result of 20
     * or more selects nothing. A missing non-negative index returns at once. A pen or brush
     * invalidates the cache only if that kind is loaded. A font resets fontMode. A region replaces
     * the clip region. Any other object is ignored.
     */
    public void selectObject(int index) {
        Object object;
        if(index < 0) {
            int stockIndex = index & Integer.MAX_VALUE;
            if(stockIndex < 20) {
                object = defaultObjects[stockIndex];
            } else {
                object = null;
            }
        } else {
            if(!this.objectSlots.containsKey(index)) {
                return;
            }

            object = this.objectSlots.get(index);
        }

        if(object != null) {
            if(object instanceof Pen) {
                this.state.pen = (Pen)object;
                if(this.activeMode == 1) {
                    this.activeMode = 0;
                }
            } else if(object instanceof DrawOperation) {
                this.state.brush = (DrawOperation)object;
                if(this.activeMode == 2) {
                    this.activeMode = 0;
                }
            } else if(object instanceof StyledFont) {
                this.state.fontSpec = (StyledFont)object;
                this.fontMode = 0;
            } else if(object instanceof WmfRegion) {
                this.setClipRegion((WmfRegion)object);
            }
        }
    }

    public ShapeStyle getState() {
        return this.state;
    }

    /**
     * The transform now installed in the Graphics2D (base x mapping x world). Hatch brushes anchor
     * their pattern at its origin.
     */
    public AffineTransform getTransform() {
        return this.graphics.getTransform();
    }

    /**
     * Logical units per metafile device pixel under the mapping and world transform, so a brush
     * bitmap keeps its pixel size. For example, a transform that doubles both axes gives 0.5.
     */
    public double getScale() {
        AffineTransform transform = this.state.transform;
        double det = transform == null ? 1.0D : Math.abs(transform.getDeterminant());
        return det == 0.0D ? 1.0D : 1.0D / Math.sqrt(det);
    }

    /**
     * Puts the target back as captured at construction. The ShapeStyle of this renderer is not
     * changed.
     */
    public void finish() {
        this.renderState.apply(this.target);
        this.graphicsState.restore(this.target.getGraphics2D());
    }

    /**
     * In path mode, the shape joins the current subpath. moveToPoint then starts a new subpath at
     * its end point, which is mapped back and truncated to logical int coordinates. In normal
     * mode, the outline is drawn and the pen follows the shape's last coordinate, while an empty
     * shape leaves the pen unchanged.
     */
    public void appendShape(Shape shape) {
        if(this.pathMode) {
            AffineTransform transform = this.state.transform;
            Shape transformed;
            if(transform != null) {
                transformed = transform.createTransformedShape(shape);
            } else {
                transformed = shape;
            }

            this.state.path.append(transformed, true);
            Point2D currentPoint = this.state.path.getCurrentPoint();
            AffineTransform inverse = this.state.transform;
            if(inverse != null) {
                try {
                    inverse.inverseTransform(currentPoint, currentPoint);
                } catch (NoninvertibleTransformException e) {
                    // keeps the device position
                }
            }

            this.moveToPoint((int)currentPoint.getX(), (int)currentPoint.getY());
        } else {
            this.drawShape(shape);
            PathIterator iterator = shape.getPathIterator((AffineTransform)null);
            if(iterator.isDone()) {
                return;
            }

            float lastX = (float)this.penPosition.x;
            float lastY = (float)this.penPosition.y;
            float[] coordinates = new float[6];

            // the pen ends at the last point of the shape
            while(!iterator.isDone()) {
                int segment = iterator.currentSegment(coordinates);
                // Segment types 0 and 1 (move, line) end at coordinates 0–1, type 2 (quad) at 2–3
                // and type 3 (cubic) at 4–5. A close segment keeps the previous point.
                if(segment == 0 || segment == 1) {
                    lastX = coordinates[0];
                    lastY = coordinates[1];
                } else if(segment == 2) {
                    lastX = coordinates[2];
                    lastY = coordinates[3];
                } else if(segment == 3) {
                    lastX = coordinates[4];
                    lastY = coordinates[5];
                }

                iterator.next();
            }

            this.setPenPosition((int)lastX, (int)lastY);
        }

    }

    /**
     * Same fill as drawPolygons, but the outline steps are written out here. These steps always
     * install SrcOver, even for drawing modes whose composite applyHints would set, and they
     * choose the antialiasing hints by the same precedence as applyHints.
     */
    public void fillPolygons(Point[][] polygons) {
        if(this.pathMode) {
            this.appendPoints(polygons);
        } else {
            GeneralPath path = new GeneralPath(this.state.getWindingRule());
            Shape shape = path;

            for(int polygonIndex = 0; polygonIndex < polygons.length; ++polygonIndex) {
                Point[] polygon = polygons[polygonIndex];
                if(polygon != null && polygon.length > 0) {
                    path.moveTo((float)polygon[0].x, (float)polygon[0].y);

                    for(int pointIndex = 1; pointIndex < polygon.length; ++pointIndex) {
                        path.lineTo((float)polygon[pointIndex].x, (float)polygon[pointIndex].y);
                    }

                    path.closePath();
                }
            }

            Point2D currentPoint = path.getCurrentPoint();
            if(currentPoint != null) {
                this.setPenPosition((int)currentPoint.getX(), (int)currentPoint.getY());
            }

            this.useBrush();
            this.fillTransformed(shape);
            Stroke savedStroke = this.graphics.getStroke();
            if(this.activeMode != 1) {
                this.activeMode = 1;
                Pen pen = this.state.pen;
                if(pen != null) {
                    pen.draw(this);
                }

                int mode = this.state.drawMode;
                if(mode <= 0 || mode >= this.compositeTable.length) {
                    this.graphics.setComposite(COMPOSITE_SRC_OVER);
                    this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasValue);
                    this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasValue);
                    if(this.lcdContrast != null) {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
                    }
                } else {
                    this.graphics.setComposite(COMPOSITE_SRC_OVER);
                    if(ANTIALIAS_OFF_MODES[this.state.drawMode]) {
                        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    } else if(this.state.fontSpec.isNonAntialiased()) {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                    } else if(this.state.fontSpec.isClearType()) {
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                        if(this.lcdContrast == null) {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                        } else {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
                        }
                    } else if(this.state.fontSpec.isAntialiased()) {
                        if(this.lcdContrast == null) {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 140);
                        } else {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
                        }

                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    } else {
                        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, this.antialiasValue);
                        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, this.textAntialiasValue);
                        if(this.lcdContrast != null) {
                            this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, this.lcdContrast);
                        }
                    }
                }
            }

            if(this.state.pen.isWide()) {
                this.graphics.draw(shape);
            } else {
                AffineTransform transform = this.state.transform;
                if(transform == null) {
                    transform = new AffineTransform();
                }

                if((transform.getType() & 64) != 0 && shape instanceof Rectangle) {
                    Rectangle rectangle = (Rectangle)((Rectangle)shape).clone();
                    shape = rectangle;
                    if(transform.getScaleX() < 0.0D) {
                        rectangle.x += rectangle.width;
                        rectangle.width = -rectangle.width;
                    }

                    if(transform.getScaleY() < 0.0D) {
                        rectangle.y += rectangle.height;
                        rectangle.height = -rectangle.height;
                    }
                }

                Shape transformed = transform.createTransformedShape(shape);
                AffineTransform saved = this.graphics.getTransform();
                this.graphics.setTransform(this.baseTransform);
                this.graphics.draw(transformed);
                this.graphics.setTransform(saved);
                // A stroke that is not a BasicStroke, set while the pen was loaded here, is
                // swapped back to the stroke saved before the fill. The pen cache is still marked
                // as loaded.
                if(this.activeMode == 1 && !(this.graphics.getStroke() instanceof BasicStroke)) {
                    this.graphics.setStroke(savedStroke);
                }

            }
        }
    }

    public void fillPolygon(Point[] points) {
        this.drawPolygons(new Point[][]{points});
    }

    public void polylineEach(Point[][] polylines) {
        for(int index = 0; index < polylines.length; ++index) {
            this.polylineTo(polylines[index]);
        }

    }

    public final Color toMappedColor(Color color) {
        return this.colorMap.mapColor(color);
    }

    /**
     * Any value other than 2 is stored as 1. For example, 0 becomes 1.
     */
    public void setPolyFillMode(int mode) {
        if(mode != 2) {
            mode = 1;
        }

        this.state.polyFillMode = mode;
    }

    public void drawTextItems(Metafile metafile, BaseRecord[] records, int graphicsMode, float xScale, float yScale) {
        if(records != null) {
            StyledFont currentFont = this.state.fontSpec;
            String family;
            if(currentFont != null) {
                family = currentFont.getFamily();
            } else {
                family = null;
            }

            // The check uses the family of state.fontSpec before any fallback. A fallback font
            // clears the flag again, so no private-use remapping is applied to it.
            boolean symbolFont;
            symbolCheck: {
                if(family != null) {
                    for(int index = 0; index < SYMBOL_FONTS.length; ++index) {
                        if(SYMBOL_FONTS[index].compareToIgnoreCase(family) == 0) {
                            symbolFont = true;
                            break symbolCheck;
                        }
                    }
                }

                symbolFont = false;
            }

            // Text outlines force font graphics mode 2. The caller's graphicsMode still chooses
            // how the text transform is built below.
            int fontGraphicsMode;
            if(this.textOutlines) {
                fontGraphicsMode = 2;
            } else {
                fontGraphicsMode = graphicsMode;
            }

            // A fallback font is tried only for bitmap-only plain WMF content whose font charset
            // is not 2. Availability is looked up once per family and cached. The replacement
            // keeps the size and style of the rotated font (mode 2) or the base font, and is
            // applied only if setFontState sees a change in fontMode.
            if(metafile.isBitmapOnly() && metafile instanceof WmfImage && ((WmfImage)metafile).isPlainWmf() && this.state.fontSpec.getCharset() != 2) {
                Boolean supported = fontAvailability.get(family);
                if(supported == null) {
                    supported = FontFallback.isSupportedFamily(family);
                    fontAvailability.put(family, supported);
                }

                if(supported) {
                    StyledFont styledFont = this.state.fontSpec;
                    Font sourceFont;
                    if(fontGraphicsMode == 2) {
                        sourceFont = styledFont.getRotatedFont();
                    } else {
                        sourceFont = styledFont.getBaseFont();
                    }

                    String fallbackFamily;
                    lookup: {
                        Collection<MetafileRecord> records2 = this.metafileRecords;
                        if(records2 != null) {
                            for(MetafileRecord record : records2) {
                                if(record instanceof WrappedBlock) {
                                    fallbackFamily = ((WrappedBlock)record).describe(this);
                                    if(fallbackFamily != null) {
                                        break lookup;
                                    }
                                }
                            }
                        }

                        fallbackFamily = FontManager.getInstance().getDefaultFamily();
                    }

                    Font fallbackFont = new Font(fallbackFamily, sourceFont.getStyle(), sourceFont.getSize()).deriveFont(sourceFont.getStyle(), sourceFont.getSize2D());
                    FontRecord fontRecord = new FontRecord(fallbackFont);
                    StyledFont replacement = new StyledFont(this, fontRecord);
                    replacement.getFamily();
                    this.setFontState(fontGraphicsMode, replacement);
                    symbolFont = false;
                } else {
                    this.setFontState(fontGraphicsMode, this.state.fontSpec);
                }
            } else {
                this.setFontState(fontGraphicsMode, this.state.fontSpec);
            }

            AffineTransform worldTransform = this.state.pathTransform;
            new Point2D.Float();
            // The metrics are read once after the font is set, so every record in this call uses
            // the same ascent and line height.
            FontMetrics metrics = this.graphics.getFontMetrics();
            int maxAscent = metrics.getMaxAscent();
            int lineHeight = metrics.getHeight();
            AffineTransform savedMapping = null;

            for(int recordIndex = 0; recordIndex < records.length; ++recordIndex) {
                BaseRecord record = records[recordIndex];
                String text = record.getText();
                // A record without decoded text is decoded from its raw bytes with the font's
                // charset, or charset 1 when there is no font. The decoder's bytes per character
                // later decides how many dx entries each non-ASCII glyph consumes.
                int bytesPerChar;
                if(text == null) {
                    StyledFont font = this.state.fontSpec;
                    int charset;
                    if(font != null) {
                        charset = font.getCharset();
                    } else {
                        charset = 1;
                    }

                    text = this.fontSet.getDecoder(charset).decode(record.getData());
                    bytesPerChar = this.fontSet.getDecoder(charset).getBytesPerChar();
                } else {
                    bytesPerChar = 1;
                }

                if(text != null && text.length() != 0) {
                    if((record.getOptions() & TextOptions.OPAQUE) != 0) {
                        this.useBackground();
                        // The opaque option fills the record bounds with the background color
                        // under state.transform, before any clipping to those bounds.
                        this.fillTransformed(record.getBounds());
                    }

                    Shape savedClip;
                    Shape textClip;
                    if((record.getOptions() & TextOptions.CLIPPED) != 0) {
                        // The clip is intersected with the record bounds as placed in the current
                        // user space once the text transform is set, and restored after the record
                        // is drawn.
                        savedClip = this.graphics.getClip();
                        textClip = this.graphics.getTransform().createTransformedShape(record.getBounds());
                    } else {
                        savedClip = null;
                        textClip = null;
                    }

                    double x = record.getLocation().x;
                    double y = record.getLocation().y;
                    // In graphics mode 2, the escapement is treated as degrees and rotates about
                    // the reference point. For example, escapement 90 rotates by -π/2. When
                    // exactly one axis of the window and viewport extents is negative, the text is
                    // first mirrored about the reference point with the rotation sign adjusted.
                    if(graphicsMode == 2) {
                        AffineTransform textTransform;
                        if(worldTransform != null) {
                            textTransform = (AffineTransform)worldTransform.clone();
                        } else {
                            textTransform = new AffineTransform();
                        }

                        // mirrored mappings flip the text around its reference point
                        if((float)this.state.viewport.width * this.state.window.width < 0.0F || (float)this.state.viewport.height * this.state.window.height < 0.0F) {
                            textTransform.translate(record.getLocation().x, record.getLocation().y);
                            textTransform.scale((float)this.state.viewport.width * this.state.window.width < 0.0F ? -1.0D : 1.0D, (float)this.state.viewport.height * this.state.window.height < 0.0F ? -1.0D : 1.0D);
                            textTransform.rotate(-this.state.fontSpec.getEscapement() / 180.0F * 3.141592653589793 * ((float)this.state.viewport.width * this.state.window.width * this.state.viewport.height * this.state.window.height < 0.0F ? -1 : 1));
                            textTransform.translate(-record.getLocation().x, -record.getLocation().y);
                        }

                        textTransform.rotate(-(this.state.fontSpec.getEscapement() * 3.141592653589793 / 180.0D), record.getLocation().x, record.getLocation().y);
                        this.setTransformState(textTransform);
                    } else {
                        // Otherwise, the world transform is extended about the reference point by
                        // the escapement rotation and a scale of xScale/|yScale| in x and the sign
                        // of yScale in y. For example, xScale 2 and yScale -1 give scale(2, -1). A
                        // zero scale skips the scaling.
                        double angle = -this.state.fontSpec.getEscapement() / 180.0F * 3.141592653589793;
                        AffineTransform textTransform;
                        if(worldTransform == null) {
                            textTransform = new AffineTransform();
                        } else {
                            textTransform = (AffineTransform)worldTransform.clone();
                        }

                        textTransform.translate(record.getLocation().x, record.getLocation().y);
                        textTransform.rotate(angle);
                        if(Math.abs(xScale) > 0.0F && Math.abs(yScale) > 0.0F) {
                            textTransform.scale(xScale / Math.abs(yScale), yScale < 0.0F ? -1.0D : 1.0D);
                        }

                        textTransform.translate(-record.getLocation().x, -record.getLocation().y);
                        this.setTransformState(textTransform);
                    }

                    // When outlines are on, the metafile does not keep text metrics, and the
                    // family is non-empty, the mapping becomes uniform using its y scale. The
                    // first original mapping is saved and put back after all records.
                    boolean scaledText;
                    if(this.textOutlines && metafile instanceof WmfImage && !((WmfImage)metafile).keepsTextMetrics() && !this.state.fontSpec.getFamily().equals("")) {
                        scaledText = true;
                    } else {
                        scaledText = false;
                    }

                    if(scaledText) {
                        AffineTransform mapping = this.state.mappingTransform;
                        if(mapping != null) {
                            double scaleY = mapping.getScaleY();
                            this.state.mappingTransform = new AffineTransform(scaleY, mapping.getShearY(), mapping.getShearX(), scaleY, mapping.getTranslateX(), mapping.getTranslateY());
                            if(savedMapping == null) {
                                savedMapping = mapping;
                            }
                        }

                        this.reapplyTransform();
                    }

                    if(textClip != null) {
                        AffineTransform textSpace = this.graphics.getTransform();
                        this.graphics.setTransform(new AffineTransform());
                        this.graphics.clip(textClip);
                        this.graphics.setTransform(textSpace);
                    }

                    // symbol fonts expose their glyphs in the private use area
                    if(symbolFont) {
                        char[] chars = text.toCharArray();

                        for(int index = 0; index < chars.length; ++index) {
                            // For example, 'A' (0x0041) becomes 0xF041. Characters that already
                            // have a non-zero high byte are left unchanged.
                            if((chars[index] & 65280) == 0) {
                                chars[index] = (char)(chars[index] | 61440);
                            }
                        }

                        text = new String(chars);
                    }

                    GlyphVector vector;
                    // With the glyph-index option, the raw bytes are used as glyph codes in the
                    // base font. With right-to-left reading, the glyphs are laid out with flag 1
                    // (Font.LAYOUT_RIGHT_TO_LEFT). Otherwise the text is laid out in the font on
                    // the Graphics2D.
                    if((record.getOptions() & TextOptions.GLYPH_INDEX) != 0) {
                        vector = this.decodeGlyphVector(record.getData());
                    } else if((record.getOptions() & TextOptions.RTL_READING) != 0) {
                        char[] chars = text.toCharArray();
                        vector = this.graphics.getFont().layoutGlyphVector(this.graphics.getFontRenderContext(), chars, 0, chars.length, 1);
                    } else {
                        vector = this.graphics.getFont().createGlyphVector(this.graphics.getFontRenderContext(), text);
                    }

                    float textWidth;
                    // The dx array gives per-character advances and is reversed for right-to-left
                    // reading. The glyph-to-character indices are also reversed when they run
                    // backwards, so glyph order and dx order match.
                    if(record.getSpacing() != null) {
                        int[] dx = record.getSpacing();
                        if((record.getOptions() & TextOptions.RTL_READING) != 0) {
                            int[] reversed = new int[dx.length];

                            for(int index = 0; index < dx.length; ++index) {
                                reversed[index] = dx[dx.length - 1 - index];
                            }

                            dx = reversed;
                        }

                        int numGlyphs = vector.getNumGlyphs();
                        int[] charIndices = vector.getGlyphCharIndices(0, numGlyphs, (int[])null);
                        if(charIndices[0] > charIndices[charIndices.length - 1]) {
                            int half = charIndices.length / 2;

                            for(int index = 0; index < half; ++index) {
                                int swap = charIndices[index];
                                charIndices[index] = charIndices[charIndices.length - 1 - index];
                                charIndices[charIndices.length - 1 - index] = swap;
                            }
                        }

                        textWidth = -1.0F;
                        float position = 0.0F;
                        int dxIndex = 0;

                        for(int glyph = 0; glyph < numGlyphs; ++glyph) {
                            int charCount;
                            // A character above 0x7F consumes bytesPerChar dx entries, and missing
                            // entries count as 0. For example, with 2 bytes per character, "aé"
                            // and dx {7,5,5} give advances of 7 and 10.
                            if(text.charAt(charIndices[glyph]) > '\u007f') {
                                charCount = bytesPerChar;
                            } else {
                                charCount = 1;
                            }

                            float advance = 0.0F;

                            for(int index = 0; index < charCount; ++index) {
                                if(dxIndex < dx.length) {
                                    advance += (float)dx[dxIndex];
                                }

                                ++dxIndex;
                            }

                            double ratio;
                            if(savedMapping != null) {
                                ratio = savedMapping.getScaleX() / savedMapping.getScaleY();
                            } else {
                                ratio = 1.0D;
                            }

                            // Multibyte glyphs in scaled text are stretched horizontally so that
                            // their own advance matches the dx advance times the saved mapping's
                            // x/y ratio.
                            if(scaledText && bytesPerChar > 1) {
                                float advanceX = vector.getGlyphMetrics(glyph).getAdvanceX();
                                vector.setGlyphTransform(glyph, scaledText ? AffineTransform.getScaleInstance((double)advance / advanceX * ratio, 1.0D) : new AffineTransform());
                            }

                            vector.setGlyphPosition(glyph, new Point2D.Float(position, 0.0F));
                            position = (float)(position + advance * ratio);
                            // After the loop, this equals the last glyph's position plus the width
                            // of the last glyph's logical bounds, so the rendered span replaces
                            // the logical width.
                            textWidth = (float)vector.getGlyphPosition(glyph).getX() + (float)vector.getGlyphLogicalBounds(numGlyphs - 1).getBounds2D().getWidth();
                        }
                    } else {
                        if(this.state.charExtra != 0) {
                            int numGlyphs = vector.getNumGlyphs();
                            float charExtra = (float)this.state.charExtra;

                            for(int glyph = 1; glyph < numGlyphs; ++glyph) {
                                vector.setGlyphPosition(glyph, new Point2D.Float((float)vector.getGlyphPosition(glyph).getX() + glyph * charExtra, 0.0F));
                            }

                            // Index numGlyphs is the end position of the run, which is shifted too
                            // so that the logical bounds include the added spacing. For example,
                            // charExtra 2 on 3 glyphs moves the end by 6.
                            vector.setGlyphPosition(numGlyphs, new Point2D.Float((float)vector.getGlyphPosition(numGlyphs).getX() + charExtra * numGlyphs, 0.0F));
                        }

                        textWidth = -1.0F;
                    }

                    int textAlign = this.state.textAlign;
                    Rectangle2D logicalBounds = vector.getLogicalBounds();
                    // The box is the dx-derived width, or the rounded logical width when there is
                    // no dx, by the font's line height. Alignment and decorations are measured
                    // against it.
                    FontConstants textSize = new FontConstants((int)(textWidth >= 0.0F ? textWidth : logicalBounds.getWidth() + 0.5D), lineHeight);
                    // Bit 1 of textAlign makes text start at the pen position instead of the
                    // record's reference point, except when outlines are on and the metafile does
                    // not keep text metrics.
                    boolean fromCurrentPosition = !((this.textOutlines && metafile instanceof WmfImage && !((WmfImage)metafile).keepsTextMetrics()) || (textAlign & 1) != 1);
                    if(fromCurrentPosition) {
                        x = (double)this.penPosition.x;
                        y = (double)this.penPosition.y;
                    }

                    if(savedMapping != null) {
                        // Converts the reference from the original mapping's scale to the uniform
                        // one, so the text still lands in the same place. For example, an original
                        // scale x of 2 with a uniform scale of 1 doubles x.
                        x = x * savedMapping.getScaleX() / this.state.mappingTransform.getScaleX();
                        y = y * savedMapping.getScaleY() / this.state.mappingTransform.getScaleY();
                    }

                    // textAlign & 6 equal to 2 puts the reference at the right edge, and equal to
                    // 6 puts it at the center. textAlign & 24 equal to 8 subtracts the line
                    // height, and equal to 24 subtracts the maximum ascent. Other values leave the
                    // reference at the top left.
                    int horizontal = textAlign & 6;
                    if(horizontal != 2) {
                        if(horizontal == 6) {
                            x -= (double)(textSize.width / 2);
                        }
                    } else {
                        x -= (double)textSize.width;
                    }

                    int vertical = textAlign & 24;
                    if(vertical != 8) {
                        if(vertical == 24) {
                            y -= (double)maxAscent;
                        }
                    } else {
                        y -= (double)textSize.height;
                    }

                    if(this.state.opaqueBackground) {
                        this.useBackground();
                        // The opaque background mode fills the text box in the current Graphics2D
                        // user space, not through fillTransformed.
                        this.graphics.fill(new Rectangle2D.Double(x, y, (double)textSize.width, (double)textSize.height));
                    }

                    if(this.activeMode != 4) {
                        this.activeMode = 4;
                        Color textColor = this.state.textColor;
                        if(textColor != null) {
                            this.graphics.setPaint(textColor);
                        }
                    }

                    float drawX = (float)x;
                    float top = (float)y;
                    float ascent = (float)maxAscent;
                    float baseline = top + ascent;
                    // The glyphs are drawn at top + max ascent. A reference point that aligns to
                    // the top therefore yields a baseline one ascent below it.
                    this.graphics.drawGlyphVector(vector, drawX, baseline);
                    List<TextItem> items = this.shapeList;
                    if(items != null) {
                        items.add(new TextItem(drawX, baseline, text, this.graphics.getFont(), this.graphics.getColor(), this.graphics.getTransform()));
                    }

                    if(this.state.fontSpec.isUnderline() || this.state.fontSpec.isStrikeout()) {
                        // The decoration stroke is lineHeight / 22 wide, so a line height of 22
                        // gives a stroke of 1. The underline sits one stroke width above the box
                        // bottom, and the strikeout half an ascent above it. This stroke stays
                        // installed until a pen is loaded again.
                        float decorationWidth = (float)lineHeight / 22.0F;
                        this.graphics.setStroke(new BasicStroke(decorationWidth));
                        if(this.state.fontSpec.isUnderline()) {
                            this.graphics.draw(new Line2D.Float(drawX + decorationWidth, (float)textSize.height + top - decorationWidth, (float)textSize.width + drawX - decorationWidth, (float)textSize.height + top - decorationWidth));
                        }

                        if(this.state.fontSpec.isStrikeout()) {
                            float halfAscent = ascent / 2.0F;
                            this.graphics.draw(new Line2D.Float(drawX + decorationWidth, (float)textSize.height + top - halfAscent, drawX + (float)textSize.width - decorationWidth, top + (float)textSize.height - halfAscent));
                        }
                    }

                    if((textAlign & 1) == 1) {
                        // When drawing from the pen position, the pen advances to the rounded left
                        // edge plus the box width, and its y is kept.
                        this.setPenPosition((int)Math.round(x) + textSize.width, this.penPosition.y);
                    }

                    // The world transform, and with it the clip, is reinstalled after each record
                    // because the text transform replaced it.
                    this.setTransformState(worldTransform);
                    if((record.getOptions() & TextOptions.CLIPPED) != 0) {
                        this.setClipShape(savedClip);
                    }
                }
            }

            // The original mapping saved before the uniform one is put back once, after all
            // records, and the transform is rebuilt from it.
            if(savedMapping != null) {
                ShapeStyle current = this.state;
                current.mappingTransform = savedMapping;
                this.setTransformState(current.pathTransform);
            }

        }
    }

    /**
     * Passes the number of whole triples. For example, 7 points give a count of 2, so points 0–5
     * form curves and point 6 is unused.
     */
    public void polyBezierAll(Point[] points) {
        this.polyBezierRange(points, 0, points.length / 3);
    }

    // solves the affine transform that maps the three source points onto the three destination points
    public void drawWarpedImage(RenderedImage image, Point2D[] destinationPoints, Point2D[] sourcePoints) {
        // Each solver handles one output axis, with rows (sx, sy, 1) and the destination
        // coordinate on the right-hand side. After solve(), each vector is read as the
        // coefficients. For example, sources (0,0), (1,0), (0,1) mapped to (5,5), (7,5), (5,8)
        // give x scale 2, y scale 3 and translation (5,5).
        LinearSolver xSolver = new LinearSolver(3);
        LinearSolver ySolver = new LinearSolver(3);
        double x = sourcePoints[0].getX();
        double y = sourcePoints[0].getY();
        xSolver.w[0][0] = x;
        xSolver.w[0][1] = y;
        xSolver.w[0][2] = 1.0D;
        xSolver.v[0] = destinationPoints[0].getX();
        ySolver.w[0][0] = x;
        ySolver.w[0][1] = y;
        ySolver.w[0][2] = 1.0D;
        ySolver.v[0] = destinationPoints[0].getY();
        x = sourcePoints[1].getX();
        y = sourcePoints[1].getY();
        xSolver.w[1][0] = x;
        xSolver.w[1][1] = y;
        xSolver.w[1][2] = 1.0D;
        xSolver.v[1] = destinationPoints[1].getX();
        ySolver.w[1][0] = x;
        ySolver.w[1][1] = y;
        ySolver.w[1][2] = 1.0D;
        ySolver.v[1] = destinationPoints[1].getY();
        x = sourcePoints[2].getX();
        y = sourcePoints[2].getY();
        xSolver.w[2][0] = x;
        xSolver.w[2][1] = y;
        xSolver.w[2][2] = 1.0D;
        xSolver.v[2] = destinationPoints[2].getX();
        ySolver.w[2][0] = x;
        ySolver.w[2][1] = y;
        ySolver.w[2][2] = 1.0D;
        ySolver.v[2] = destinationPoints[2].getY();

        try {
            xSolver.solve();
            ySolver.solve();
            // The coefficients are passed in AffineTransform's constructor order (m00, m10, m01,
            // m11, m02, m12). The image is drawn under the current Graphics2D transform, not under
            // fillTransformed.
            AffineTransform transform = new AffineTransform(xSolver.v[0], ySolver.v[0], xSolver.v[1], ySolver.v[1], xSolver.v[2], ySolver.v[2]);
            this.graphics.drawRenderedImage(image, transform);
        } catch (LookupException e) {
            // degenerate points: nothing is drawn
        }

    }

    /**
     * Mode 2 turns the opaque text background on, and any other value turns it off. activeMode is
     * reset so that the next paint load is not skipped.
     */
    public void setBackgroundMode(int mode) {
        this.state.opaqueBackground = mode == 2;
        this.activeMode = 0;
    }

    /**
     * Any earlier path is replaced, and the winding rule is fixed at this point. The initial
     * moveTo(0,0) gives the path a current point, so a lineTo issued before any moveTo still
     * works.
     */
    public void beginPath() {
        this.pathMode = true;
        this.state.path = new GeneralPath(this.state.getWindingRule());
        this.state.path.moveTo(0.0F, 0.0F);
    }

    /**
     * In path mode, a line is added to the transformed point. In normal mode, a line is drawn from
     * the pen position in logical units. The pen moves to (x, y) either way.
     */
    public void lineToPoint(int x, int y) {
        if(this.pathMode) {
            if(this.state.transform != null) {
                Point2D.Float point = new Point2D.Float((float)x, (float)y);
                this.state.transform.transform(point, point);
                this.state.path.lineTo(point.x, point.y);
            } else {
                this.state.path.lineTo((float)x, (float)y);
            }
        } else {
            this.drawShape(new Line2D.Float((float)this.penPosition.x, (float)this.penPosition.y, (float)x, (float)y));
        }

        this.setPenPosition(x, y);
    }

    /**
     * Replaces the curves with line segments, using a flatness of (width + height) / 1000 of the
     * bounds. For example, bounds of 600×400 give a flatness of 1.0. If flattening throws, the
     * path is left unchanged.
     */
    public void trimPath() {
        if(this.state.path != null) {
            try {
                GeneralPath flattened = new GeneralPath(this.state.path.getWindingRule());
                Rectangle bounds = this.state.path.getBounds();
                double flatness = (bounds.getWidth() + bounds.getHeight()) / 1000.0D;
                flattened.append(this.state.path.getPathIterator((AffineTransform)null, flatness), false);
                this.state.path = flattened;
            } catch (Exception e) {
                // keeps the original path
            }

        }
    }

    static {
        COMPOSITE_SRC_OVER = AlphaComposite.SrcOver;
        COMPOSITE_NONE = null;
        // indexed by drawing mode; modes 1 and 16 are filled in per instance
        COMPOSITES_BY_MODE = new Composite[]{null, null, COMPOSITE_NOT_MERGE_PEN, COMPOSITE_MASK_NOT_PEN, COMPOSITE_NOT_COPY_PEN, COMPOSITE_MASK_PEN_NOT, COMPOSITE_NOT, COMPOSITE_XOR_PEN, COMPOSITE_NOT_MASK_PEN, COMPOSITE_MASK_PEN, COMPOSITE_NOT_XOR_PEN, COMPOSITE_NOP, COMPOSITE_MERGE_NOT_PEN, COMPOSITE_SRC_OVER, COMPOSITE_MERGE_PEN_NOT, COMPOSITE_MERGE_PEN, null};
        // The array has 17 entries to match COMPOSITES_BY_MODE, so any drawing mode that
        // applyHints accepts, from 1 to 16, indexes it safely. A true entry turns off both
        // antialiasing hints.
        ANTIALIAS_OFF_MODES = new boolean[]{false, false, true, true, false, true, true, true, true, true, true, false, true, false, true, true, true};
        fontAvailability = new HashMap<>();
    }
}
