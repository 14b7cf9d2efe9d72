/*
 * Wraps a rectangular region of a bitmap or metafile image as a Java2D TexturePaint. The
 * constructors check the arguments, crop the region into a Bitmap2 held in source, and record the
 * wrap mode and an optional draw context. createPaint builds the paint lazily and caches it. That
 * build mirrors the crop into a larger tile when the wrap mode asks for it, copies the pixels, and
 * then recolors them from the draw context. Setters that change the wrap mode, transform or
 * alignment clear the cache so the next createPaint rebuilds it. dispose freezes the brush, and
 * from then on checked members throw.
 */
package app.canvas;

import java.awt.Image;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import app.geom.path.Transform2D;
import app.geom.path.WrapMode;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.InsufficientMemoryException;
import text.format.FormatException;
import app.image.metafile.DrawContext;
import app.image.metafile.MetafileImage;
import app.image.metafile.FrameData;
import app.image.metafile.ConverterOptions;
import app.image.metafile.BlockCore;
import app.image.metafile.ColorAdjust;
import app.image.metafile.ColorMapEntry;
import app.image.formats.FontSet;
import image.png.util.BitFlags;

public final class TextureBrush extends TransformedPaint {
    @Override
    public final int getBrushType() {
        return 2;
    }

    /**
     * Lazily built paint, where null means it must be rebuilt from source. Because each build
     * starts again from source, the color effects are never applied twice.
     */
    private TexturePaint cachedPaint;
    /**
     * Crop rectangle as given to the constructor; tileImage later sizes the tile from its width
     * and height.
     */
    private final FloatRect bounds = new FloatRect();
    /**
     * Cropped bitmap the paint is built from. After construction it is always a Bitmap2, and
     * dispose sets it to null.
     */
    private AbstractImageWriter source = null;
    private DrawContext drawContext = null;
    private int alignment = 0;
    /**
     * hue through gamma hold the graphics settings saved by beginRender. endRender uses
     * these initial values if it runs before any save.
     */
    private int hue = 3;
    private int saturation = 0;
    private int brightness = 0;
    private int contrast = 0;
    private int gamma = 0;
    /**
     * A value of WrapMode, checked whenever it is set. 0 paints the crop as it is, 1 to 3 mirror
     * it in tileImage, and other values leave the tile unchanged.
     */
    private int wrapMode;

    public TextureBrush(AbstractImageWriter image, int wrapMode) {
        // Uses the whole image as the region, so the crop covers every pixel.
        this(image, wrapMode, getImageBounds(image));
    }

    public TextureBrush(AbstractImageWriter image, int wrapMode, FloatRect rect) {
        this(image, wrapMode, rect, null, true);
    }

    /**
     * Shared constructor. checkBounds only decides whether a Bitmap2 input is cropped, and every
     * public path passes true.
     */
    private TextureBrush(AbstractImageWriter image, int wrapMode, FloatRect rect, DrawContext drawEffects, boolean checkBounds) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (rect == null) {
            throw new ArgumentNullException("image");
        }
        // An empty rectangle, or one not fully inside the image bounds, is rejected before any
        // field is set.
        if (rect.isEmpty()) {
            throw new InsufficientMemoryException("Out of memory");
        }
        if (!getImageBounds(image).contains(rect)) {
            throw new InsufficientMemoryException("Out of memory");
        }
        // The XOR with true negates the result, so any wrapMode that is not a WrapMode value
        // throws FormatException.
        if (BitFlags.containsValue2(WrapMode.class, wrapMode) ^ true) {
            throw new FormatException("wrapMode");
        }
        rect.copyInto(this.bounds);
        if (image instanceof Bitmap2) {
            // The float rectangle is rounded to an IntRect before cropping, so the pixel region
            // can differ slightly from bounds.
            this.source = checkBounds ? ((Bitmap2) image).crop(IntRect.fromBoundsRounded(rect)) : image;
        } else if (image instanceof MetafileImage) {
            MetafileImage metafile = (MetafileImage) image;
            IntRect intRect = IntRect.fromBoundsRounded(rect);
            // A metafile is rasterized through its image holder, cropped, and wrapped in an sRGB
            // FrameData, so later code only ever sees a Bitmap2.
            BufferedImage cropped = FontSet.cropImage((BufferedImage) metafile.getImageHolder().getImage(), intRect.getX(), intRect.getY(), intRect.getWidth(), intRect.getHeight());
            FrameData frame = new FrameData(cropped, null, ConverterOptions.defaults(), ColorSpaces.getDefaultDpiX(), ColorSpaces.getDefaultDpiY(), BlockCore.create());
            this.source = new Bitmap2(frame);
        } else {
            throw new IllegalArgumentException("Image neither Bitmap nor Metafile");
        }
        this.wrapMode = wrapMode;
        this.drawContext = drawEffects;
    }

    public TextureBrush(AbstractImageWriter image, FloatRect rect, DrawContext origin) {
        // Picks wrap mode 4 when a draw context is given and 0 otherwise, and passes a copyRect of
        // rect.
        this(image, origin != null ? 4 : 0, rect.copyRect(), origin, true);
    }

    private void checkNotDisposed() {
        // isFrozen turns true after dispose. Most public members call this first, but
        // setAlignment, beginRender, endRender and dispose do not.
        if (isFrozen()) {
            throw new ArgumentException("TextureBrush object already disposed.");
        }
    }

    // Builds a tile mirrored along x (1), y (2) or both (3); other modes return the image unchanged.
    public static AbstractImageWriter tileImage(AbstractImageWriter image, int mode, FloatRect frame) {
        AbstractImageWriter result = image;
        // The casts drop the fraction. For example, a 10.7 by 5 frame with mode 1 gives w=10
        // doubled to 20: the crop is drawn at 0,0 and mirrored by x' = -x + 20 into columns 10 to
        // 20.
        int w = (int) frame.getWidth();
        int h = (int) frame.getHeight();
        switch (mode) {
            case 1: 
                // A width of one is not doubled and gets no mirror pass, because a single column
                // mirrors onto itself.
                if (w != 1) w <<= 1;
                result = new Bitmap2(w, h, true);
                RenderContext renderContext = RenderContext.forImage(result);
                renderContext.setPixel(image, 0, 0);
                if (w != 1) renderContext.applyTransform(image, new Transform2D(-1.0F, 0.0F, 0.0F, 1.0F, w, 0.0F));
                break;
            case 2: 
                if (h != 1) h <<= 1;
                result = new Bitmap2(w, h, true);
                renderContext = RenderContext.forImage(result);
                renderContext.setPixel(image, 0, 0);
                // Maps y to -y + h, so the flipped copy fills the lower half of the doubled
                // height.
                if (h != 1) renderContext.applyTransform(image, new Transform2D(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, h));
                break;
            case 3: 
                if (w != 1) w <<= 1;
                if (h != 1) h <<= 1;
                result = new Bitmap2(w, h, true);
                renderContext = RenderContext.forImage(result);
                renderContext.setPixel(image, 0, 0);
                if (w != 1) renderContext.applyTransform(image, new Transform2D(-1.0F, 0.0F, 0.0F, 1.0F, w, 0.0F));
                if (h != 1) renderContext.applyTransform(image, new Transform2D(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, h));
                // Flipping both axes fills the bottom-right quadrant. This pass needs both sizes
                // doubled, or it would draw over the first copy.
                if (w != 1 && h != 1) renderContext.applyTransform(image, new Transform2D(-1.0F, 0.0F, 0.0F, -1.0F, w, h));
        }
        return result;
    }

    private static FloatRect getImageBounds(AbstractImageWriter image) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (image instanceof MetafileImage) {
            // A metafile's size comes from the holder's java.awt.Image with a null observer, while
            // other images use getWidth5 and getHeight4.
            Image img = image.getImageHolder().getImage();
            return new FloatRect(0.0F, 0.0F, img.getWidth(null), img.getHeight(null));
        }
        return new FloatRect(0.0F, 0.0F, image.getWidth5(), image.getHeight4());
    }

    private void ensurePaint() {
        if (cachedPaint == null) {
            int mode = wrapMode;
            // Mode 0 skips tileImage entirely. Any other mode builds or reuses a tile that is
            // sized from bounds.
            AbstractImageWriter target = mode == 0 ? source : tileImage(source, mode, bounds);
            BufferedImage img = (BufferedImage) target.getEncoderState().getFrame().getImage();
            ColorModel colorModel = img.getColorModel();
            boolean alphaPremultiplied = colorModel.isAlphaPremultiplied();
            // copyData(null) allocates a new raster, so the recoloring below changes only the
            // paint's copy and never the source frame.
            WritableRaster raster = img.copyData(null);
            BufferedImage copy = new BufferedImage(colorModel, raster, alphaPremultiplied, null);
            // The anchor rectangle is placed at the origin with the tile's size, so the texture
            // repeats every tile width and height in user space.
            cachedPaint = new TexturePaint(copy, new Rectangle2D.Double(0.0, 0.0, target.getWidth5(), target.getHeight4()));
            applyEffects();
        }
    }

    // Applies the draw context's color scaling/offsets and color remapping to the cached texture.
    private void applyEffects() {
        if (drawContext != null) {
            TexturePaint paint = cachedPaint;
            if (paint != null && paint.getImage() != null) {
                // Only frame 1 of the draw context is read. If it is missing, both the scaling and
                // the remapping are skipped.
                DrawContext.Frame frame = drawContext.getFrame(1);
                if (frame == null) return;
                {
                    ColorAdjust adjust = frame.effects;
                    if (adjust != null) {
                        BufferedImage image = cachedPaint.getImage();
                        float red = adjust.red();
                        float green = adjust.green();
                        float blue = adjust.blue();
                        float alpha = adjust.alpha();
                        float redOffset = adjust.redOffset();
                        float greenOffset = adjust.greenOffset();
                        float blueOffset = adjust.blueOffset();
                        float alphaOffset = adjust.alphaOffset();
                        int width = image.getWidth();
                        int[] line = new int[width];
                        int height = image.getHeight();

                        for (int y = 0; y < height; ++y) {
                            // Reads one row at a time as default ARGB ints into a buffer that is
                            // reused for every row.
                            image.getRGB(0, y, width, 1, line, 0, width);
                            for (int x = 0; x < width; ++x) {
                                int argb = line[x];
                                int a = (argb) >>> 24;
                                int g = (argb >> 8) & 0xFF;
                                int b = (argb) & 0xFF;
                                int r = (argb >> 16) & 0xFF;
                                // Each channel is multiplied by the absolute factor and capped at
                                // 255. For example, r=200 with a factor of 1.5 gives 300, which is
                                // capped to 255, and a factor of -0.5 gives 100.
                                int newR = (int) (Math.abs(red) * r > 255.0F ? 255.0F : (float) r * Math.abs(red));
                                int newG = (int) (Math.abs(green) * (float) g > 255.0F ? 255.0F : (float) g * Math.abs(green));
                                int newB = (int) (Math.abs(blue) * (float) b > 255.0F ? 255.0F : (float) b * Math.abs(blue));
                                int newA = (int) (Math.abs(alpha) * (float) a > 255.0F ? 255.0F : (float) a * Math.abs(alpha));

                                // The absolute offset is added after scaling and capped again. For
                                // example, newR=100 with an offset of -30 gives 130.
                                newR = (int) (Math.abs(redOffset) + (float) newR > 255.0F ? 255.0F : (float) newR + Math.abs(redOffset));
                                newG = (int) (Math.abs(greenOffset) + (float) newG > 255.0F ? 255.0F : (float) newG + Math.abs(greenOffset));
                                newB = (int) (Math.abs(blueOffset) + (float) newB > 255.0F ? 255.0F : (float) newB + Math.abs(blueOffset));
                                newA = (int) (Math.abs(alphaOffset) + (float) newA > 255.0F ? 255.0F : (float) newA + Math.abs(alphaOffset));

                                // Repacks the four channels into ARGB order. The masks keep each
                                // value within its byte.
                                line[x] = newB & 0xFF | (newA & 0xFF) << 24 | (newR & 0xFF) << 16 | (newG & 0xFF) << 8;
                            }
                            image.setRGB(0, y, width, 1, line, 0, width);
                        }
                    }
                    ColorMapEntry[] colorMap = frame.colorMap;
                    if (colorMap != null) {
                        BufferedImage image = cachedPaint.getImage();
                        int length = colorMap.length;
                        // Parallel arrays of source and target ARGB colors. A pixel must match a
                        // source exactly on all four channels, and the first match wins because of
                        // the break.
                        int[] sources = new int[length];
                        int[] targets = new int[colorMap.length];
                        
                        for (int i = 0; i < colorMap.length; ++i) {
                            sources[i] = colorMap[i].source().getValue();
                            targets[i] = colorMap[i].target().getValue();
                        }

                        int width = image.getWidth();
                        int height = image.getHeight();
                        int[] line = new int[width];
                        
                        for (int y = 0; y < height; ++y) {
                            image.getRGB(0, y, width, 1, line, 0, width);
                            boolean changed = false;
                            for (int x = 0; x < width; ++x) {
                                int argb = line[x];
                                for (int i = 0; i < length; ++i) {
                                    if (sources[i] == argb) {
                                        line[x] = targets[i];
                                        changed = true;
                                        break;
                                    }
                                }
                            }
                            // Rows with no remapped pixel are not written back.
                            if (changed) {
                                image.setRGB(0, y, width, 1, line, 0, width);
                            }
                        }
                    }
                }
            }
        }
    }

    public final int getWrapMode() {
        this.checkNotDisposed();
        return this.wrapMode;
    }

    @Override
    public final Paint createPaint() {
        this.checkNotDisposed();
        this.ensurePaint();
        return this.cachedPaint;
    }

    @Override
    public final Object copy() {
        this.checkNotDisposed();
        TextureBrush brush = (TextureBrush) this.duplicate();
        AbstractImageWriter img = this.source;
        if (img != null) {
            // The duplicate's source is set from img.copy() instead of this brush's reference.
            brush.source = (AbstractImageWriter) img.copy();
        }
        return brush;
    }

    public final void setTransform4(Transform2D transf) {
        this.checkNotDisposed();
        transformTo(transf);
        // Clears the cache after the transform changes.
        cachedPaint = null;
    }

    public final void setScale(float sx, float sy, int mode) {
        this.checkNotDisposed();
        final Transform2D matrix = getTransform();
        matrix.scaleBy(sx, sy, mode);
        transformTo(matrix);
    }

    /**
     * Scales the brush transform in the given order; the same as setScale.
     */
    public final void scaleWithOrder(float sx, float sy, int order) {
        this.setScale(sx, sy, order);
    }

    @Override
    public final void dispose() {
        // dispose does not check whether it already ran, so calling it twice is allowed.
        // Afterwards checkNotDisposed throws ArgumentException.
        cachedPaint = null;
        source = null;
        freeze();
    }

    public final AbstractImageWriter getImage() {
        checkNotDisposed();
        // checkNotDisposed runs first, so a disposed brush throws ArgumentException before the
        // null source is touched.
        return (AbstractImageWriter) source.copy();
    }

    public final Transform2D getTransform4() {
        checkNotDisposed();
        return getTransform();
    }

    public final void setOffset(float dx, float dy) {
        checkNotDisposed();
        super.translate(dx, dy);
    }

    /**
     * Scales the texture by the factors, applied before the existing transform, as setOffset
     * applies its translation.
     */
    public final void scale(float sx, float sy) {
        checkNotDisposed();
        applyMatrix(new Transform2D(sx, 0.0F, 0.0F, sy, 0.0F, 0.0F), 0);
    }

    // Saves the current graphics settings and switches to the ones used while drawing the texture.
    @Override
    public final void beginRender(RenderContext graphics) {
        // The five values are read in the same order that endRender passes them back to the
        // setters. Callers therefore pair this call with a later endRender on the same
        // graphics.
        hue = graphics.getStrokeStyle();
        saturation = graphics.getCapStyle();
        brightness = graphics.getRenderHints();
        contrast = graphics.getHeight();
        gamma = graphics.getAntialias();
        // Fixed values set on the graphics while the texture is drawn.
        graphics.setInterpolation(3);
        graphics.setFillRule(0);
        graphics.setRenderHint(0);
        graphics.setStrokeWidth(0);
        graphics.setBlendMode(0);
    }

    public final void setWrapMode(int wrapMode) {
        this.checkNotDisposed();
        // Uses the same check as the constructor. Clearing the cache makes the next createPaint
        // rebuild the tile for the new mode.
        if (BitFlags.containsValue2(WrapMode.class, wrapMode) ^ true) {
            throw new FormatException("wrapMode");
        }
        this.wrapMode = wrapMode;
        cachedPaint = null;
    }

    public final void setAlignment(int align) {
        // Clears the cache but does not check disposal, so this also works on a disposed brush.
        alignment = align;
        cachedPaint = null;
    }

    public final void multiplyTransform(Transform2D transf) {
        this.checkNotDisposed();
        super.prependTransform(transf);
    }

    // Restores the graphics settings saved by beginRender.
    @Override
    public final void endRender(RenderContext graphics) {
        // Writes back the values saved by beginRender, or the initial field values if nothing
        // was saved.
        graphics.setInterpolation(hue);
        graphics.setFillRule(saturation);
        graphics.setRenderHint(brightness);
        graphics.setStrokeWidth(contrast);
        graphics.setBlendMode(gamma);
    }
}
