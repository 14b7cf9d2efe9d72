/*
 * Maps a rectangle of a source image onto a destination parallelogram, given by three corner
 * points, and paints it through the canvas's Graphics2D. The public draw methods turn a location,
 * size or rectangles into three corners and a source rect. They then pass through
 * drawParallelogram, drawMapped or drawImageInUnit. These move each corner and source edge so it
 * lands on a whole device pixel (transformOffset), then call drawTransformed, which builds the
 * clip outline and the size ratios. renderImage then combines the mapping with the canvas world
 * transform and device transform and draws. drawParallelogram can also tile the image or apply a
 * draw context's per-pixel colour passes first, and metafile images are handed back to the canvas.
 * The Graphics2D transform and clip are replaced while drawing and restored afterwards.
 */
package app.canvas;

import app.array2.TimeSpan;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.ColorConversions;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.IccProfiles;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.PackedCmykColor;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import color.icc.ColorTransform;
import image.transform.AffineImageFilter;
import app.core.metafile.ColorMatrix;
import app.core.metafile.ColorSlot;
import app.image.metafile.DrawContext;
import app.image.metafile.LockedRaster;
import app.image.metafile.MetafileImage;
import app.geom.transform.CollinearityTest;
import app.geom.transform.PathBuffer;
import app.geom.path.Ref;
import buffer.view.BufferSlice;
import app.file.FileStream;
import app.file.ByteStream;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Draws images onto a {@link Graphics2DCanvas}, mapping source rectangles onto destination parallelograms.
 */
final class ImageDrawer {

    /**
     * The only state this class keeps. Every draw reads from this canvas: its Graphics2D
     * transform, clip and rendering hints, its world transform, and its quality, stroke, cap and
     * antialias settings. While drawing, the Graphics2D transform and clip are swapped out and
     * then put back.
     */
    private final Graphics2DCanvas canvas;

    /**
     * Binds the drawer to one canvas for its whole lifetime; the field is final, so every draw
     * through this instance goes to the same canvas.
     */
    ImageDrawer(Graphics2DCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Builds the full source-to-device matrix. With mapRect true it starts from the mapping of
     * srcRect onto the three destPoints. With mapRect false it starts from identity, so only the
     * canvas world transform and the device transform remain. That is how callers get a transform
     * for points already in page space.
     */
    private Transform2D buildDeviceTransform(FloatPoint[] destPoints, FloatRect srcRect, boolean mapRect) {
        Transform2D transform2D;
        if (mapRect) {
            transform2D = new Transform2D(srcRect, destPoints);
        } else {
            transform2D = Transform2D.IDENTITY.copy();
        }
        // A matrix that cannot be inverted is replaced by identity. The result then stays
        // invertible as long as the canvas and device transforms are, which transformOffset needs
        // when it inverts its copy.
        if (!transform2D.isInvertible()) {
            transform2D = Transform2D.IDENTITY.copy();
        }
        // append changes transform2D in place. The order flag 1 matches the one renderImage uses,
        // so both places combine the mapping and the world transform the same way.
        transform2D.append(this.canvas.getTransformCopy(), 1);
        // A fresh device transform is taken from the canvas and the mapping is concatenated onto
        // it. Because AffineTransform.concatenate puts its argument on the right, a point goes
        // through the mapping and world transform first and the device transform last.
        AffineTransform deviceTransform = ColorSpaces.deviceTransform(this.canvas);
        deviceTransform.concatenate(transform2D.getTransform());
        return Transform2D.wrap(deviceTransform);
    }

    /**
     * Draws the image with transform2D as its source-to-page mapping. clipArea is either null or a
     * device-space outline to clip to. pixelOffset asks for half-pixel alignment in simple
     * rendering mode, and scale holds the destination-to-source size ratios. scale is read only
     * when skipScaling is false, so callers that skip scaling may pass null.
     */
    private void renderImage(
            AbstractImageWriter image,
            Area clipArea,
            Transform2D transform2D,
            boolean pixelOffset,
            boolean skipScaling,
            float[] scale
    ) {
        AbstractImageWriter drawnImage = image;
        // Saved first so the finally block can restore both, even when drawing throws.
        AffineTransform transform = this.canvas.getGraphics2D().getTransform();
        AffineTransform deviceTransform = ColorSpaces.deviceTransform(this.canvas);
        Shape clip = this.canvas.getGraphics2D().getClip();
        // The combined matrix is worked out while the Graphics2D is in device space; the saved
        // transform is put back before anything is drawn.
        this.canvas.getGraphics2D().setTransform(deviceTransform);
        Transform2D baseTransform;
        // When the matrix is invertible, baseTransform is the caller's own object, so the append
        // below changes the caller's Transform2D. drawTransformed always passes a new one, while
        // drawImageUnchecked passes its caller's.
        if (!transform2D.isInvertible()) {
            // Singular matrix: replace with identity
            baseTransform = Transform2D.IDENTITY.copy();
        } else {
            baseTransform = transform2D;
        }
        try {
            baseTransform.append(this.canvas.getTransformCopy(), 1);
            // Same combination as buildDeviceTransform: the device transform sits on the left, so
            // it is applied last.
            AffineTransform combined = ColorSpaces.deviceTransform(this.canvas);
            combined.concatenate(baseTransform.getTransform());
            Transform2D deviceMatrix = Transform2D.wrap(combined);
            // Only in simple rendering mode and with a non-singular matrix. The matrix is first
            // moved back by half of its per-pixel step: (scaleX + shearX) / 2 horizontally and
            // (scaleY + shearY) / 2 vertically. For example, a scale of 2 with no shear gives a
            // shift of 1 on each axis.
            if (pixelOffset && this.canvas.isSimpleRendering() && !deviceMatrix.isSingular()) {
                deviceMatrix.translateBy(
                        -(float) (deviceMatrix.getTransform().getScaleX()
                                + deviceMatrix.getTransform().getShearX()) / 2.0f,
                        -(float) (deviceMatrix.getTransform().getScaleY()
                                + deviceMatrix.getTransform().getShearY()) / 2.0f,
                        1
                );
                // Three corners are enough because a parallelogram is fixed by its origin and two
                // adjacent corners; the fourth is always p1 + p2 − p0.
                FloatPoint[] corners = new FloatPoint[]{
                    new FloatPoint(0.0f, 0.0f),
                    new FloatPoint(image.getWidth5(), 0.0f),
                    new FloatPoint(0.0f, image.getHeight4())
                };
                deviceMatrix.transformPoints(corners);
                // Each mapped corner is pushed forward by a fixed half unit in device space, on
                // top of the matrix shift made above.
                for (int i = 0; i < 3; i++) {
                    corners[i].setX(corners[i].getX() + 0.5f);
                    corners[i].setY(corners[i].getY() + 0.5f);
                }
                // The matrix is rebuilt from the image's full pixel rect to the three shifted
                // corners. This folds the extra half-unit shift into a single matrix over image
                // pixel coordinates.
                deviceMatrix = new Transform2D(
                        FloatRect.fromRectangle(new IntRect(
                                0,
                                0,
                                image.getWidth5(),
                                image.getHeight4()
                        )),
                        corners
                );
            }
            // The scale ratios are used only inside this branch, so scale may be null exactly when
            // skipScaling is true.
            if (!skipScaling) {
                // True if the graphics interpolation mode is NOT nearest-neighbor (i.e., bilinear/bicubic)
                boolean interpolating = this.canvas.getGraphics2D().getRenderingHints()
                        .get(RenderingHints.KEY_INTERPOLATION)
                        != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
                if ((this.canvas.interpolationHint.intValue() != 1
                        || this.canvas.getStrokeStyle() != 3
                        || this.canvas.getCapStyle() != 0)
                        && image instanceof Bitmap2
                        && (scale[0] < 1.0f || scale[1] < 1.0f)
                        && (!interpolating
                        || this.canvas.getStrokeStyle() == 3
                        || this.canvas.getStrokeStyle() == -1
                        || this.canvas.getCapStyle() == -1)
                        && (!interpolating
                        || this.canvas.getCapStyle() == 0
                        || this.canvas.getCapStyle() == -1)
                        && this.canvas.getAntialias() == 3
                        && this.canvas.getStrokeStyle() == 3) {
                    this.canvas.getCapStyle();
                }
                // When the image shrinks on either axis, is a Bitmap2, and the canvas antialias
                // setting is 2, 7 or 6, the drawn image becomes a pre-scaled copy from
                // Graphics2DCanvas.scaleImage. The copy is sized by the device matrix's scale
                // components; deviceMatrix itself is left unchanged.
                if ((scale[0] < 1.0f || scale[1] < 1.0f)
                        && image instanceof Bitmap2
                        && (this.canvas.getAntialias() == 2
                        || this.canvas.getAntialias() == 7
                        || this.canvas.getAntialias() == 6)) {
                    drawnImage = Graphics2DCanvas.scaleImage(
                            (Bitmap2) image,
                            (float) deviceMatrix.getTransform().getScaleX(),
                            (float) deviceMatrix.getTransform().getScaleY()
                    );
                }
            }
            // The clip is set while the Graphics2D still holds the device transform, so clipArea
            // is read as device-space geometry.
            if (clipArea != null) {
                this.canvas.getGraphics2D().setClip(clipArea);
            }
            // Restoring the saved transform before reading the clip back makes getClip return the
            // same region in the saved user space. That region is then snapped to whole units.
            this.canvas.getGraphics2D().setTransform(transform);
            Shape currentClip = this.canvas.getGraphics2D().getClip();
            // A null clip means nothing is clipped and is passed through as null, since an Area
            // cannot be built from it.
            Shape snappedClip = currentClip != null ? snapArea(new Area(currentClip)) : currentClip;
            this.canvas.getGraphics2D().setClip(snappedClip);
            // Metafile images replay their records onto the canvas with the final matrix instead
            // of being turned into pixels here.
            if (drawnImage instanceof MetafileImage) {
                ((MetafileImage) drawnImage).drawRecord(
                        this.canvas,
                        deviceMatrix.getTransform()
                );
            } else {
                // A NaN determinant means the matrix holds NaN or infinite entries; the image is
                // then drawn with a default-constructed Transform2D instead.
                if (Double.isNaN(deviceMatrix.getTransform().getDeterminant())) {
                    deviceMatrix = new Transform2D();
                }
                // The branch is chosen by the pixel format of the canvas's sourceImage, not of the
                // drawn image. With the alpha flag, a copy of the image's encoder state is turned
                // into an AWT image and drawn with the matrix. Without it, AffineImageFilter
                // applies the matrix in advance into a new BufferedImage, which is drawn at 0,0;
                // that path needs drawnImage to be a Bitmap2.
                if (AbstractImageWriter.hasAlphaFlag(this.canvas.sourceImage.getPixelFormat())) {
                    this.canvas.getGraphics2D().drawImage(
                            drawnImage.getEncoderState().copyState().toImage(),
                            deviceMatrix.getTransform(),
                            null
                    );
                } else {
                    // Apply the affine transform by pre-rendering into a new image
                    BufferedImage preRendered = new AffineImageFilter(
                            deviceMatrix.getTransform(),
                            3
                    ).filter(((Bitmap2) drawnImage).getBufferedImage(), null);
                    this.canvas.getGraphics2D().drawImage(preRendered, null, 0, 0);
                }
            }
        } finally {
            // Done in finally, so a failure while drawing still leaves the Graphics2D transform
            // and clip as the caller had them.
            this.canvas.getGraphics2D().setTransform(transform);
            this.canvas.getGraphics2D().setClip(clip);
        }
    }

    // Snaps the clip outline to whole pixels: each coordinate is first rounded
    // to three decimal places and then ceiled.
    private static Area snapArea(Area area) {
        // The path is built before the emptiness check; an empty area is returned as the very same
        // object, unchanged.
        ShapePath shapePath = ShapePath.fromShape(area);
        if (area.isEmpty()) {
            return area;
        }
        FloatPoint[] points = shapePath.getPoints();
        // The segment types are reused unchanged, so every segment keeps its kind and only its
        // points move.
        byte[] types = shapePath.getTypes();
        FloatPoint[] snappedPoints = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            float x = points[i].getX();
            float y = points[i].getY();
            // Rounding to thousandths first keeps float noise from pushing a whole coordinate up a
            // pixel. For example, 10.0004 rounds to 10.000 and ceils to 10, while 10.0006 rounds
            // to 10.001 and ceils to 11.
            float roundedX = Math.round(x * 1000.0f) / 1000.0f;
            float roundedY = Math.round(y * 1000.0f) / 1000.0f;
            float ceiledX = (float) Math.ceil(roundedX);
            float ceiledY = (float) Math.ceil(roundedY);
            snappedPoints[i] = new FloatPoint(ceiledX, ceiledY);
        }
        PathBuffer bufferedShape = new ShapePath(snappedPoints, types).getBuffer();
        return new Area(bufferedShape);
    }

    /**
     * Forwards to drawParallelogram with pixel-offset alignment on and the downscale step in
     * renderImage left enabled.
     */
    private void drawPoints(
            AbstractImageWriter image,
            FloatPoint[] destPoints,
            FloatRect srcRect,
            int srcUnit,
            DrawContext drawContext,
            boolean smooth
    ) {
        this.drawParallelogram(
                image,
                destPoints,
                srcRect,
                srcUnit,
                drawContext,
                true,
                false
        );
    }

    /**
     * Main path for a source rect drawn onto three destination corners. It checks the arguments,
     * hands metafiles to the canvas and converts srcRect to unit 2 image pixels. It then applies
     * the draw context's tiling and colour passes, snaps corners and edges to device pixels, and
     * calls drawTransformed.
     */
    private void drawParallelogram(
            AbstractImageWriter image,
            FloatPoint[] destPoints,
            FloatRect srcRect,
            int srcUnit,
            DrawContext drawContext,
            boolean pixelOffset,
            boolean skipScaling
    ) {
        // source is the image actually drawn; the draw context below may replace it with a
        // Bitmap2, a tiled crop or an effect result.
        AbstractImageWriter source = image;
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        if (destPoints == null) {
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        }
        int length = destPoints.length;
        // Four points pass this check but hit NotImplementedException just below, so in practice
        // only three points are drawn.
        if (length != 3 && length != 4) {
            throw new ArgumentException("Value of 'destPoints' is invalid");
        }
        if (length > 3) {
            throw new NotImplementedException();
        }
        // Unit code 1 is refused for source rects, here and in drawImageInUnit alike.
        if (srcUnit == 1) {
            throw new ArgumentException("Invalid parameter", "srcUnit");
        }
        // Metafiles skip unit conversion, tiling and colour passes; the canvas draws them itself
        // with a LayoutHandler for this drawer.
        if (image instanceof MetafileImage) {
            this.canvas.drawMetafile(
                    (MetafileImage) image,
                    destPoints,
                    srcRect,
                    srcUnit,
                    new LayoutHandler(this)
            );
            return;
        }
        // Converts srcRect from srcUnit to unit 2 before any comparison with the image size.
        FloatRect pixelRect = ColorSpaces.scaleRect(
                srcUnit,
                2,
                srcRect
        );
        // For non-pixel units the rect is also scaled by image DPI over the default DPI. For
        // example, an image at twice the default DPI doubles the rect's position and size.
        if (!ColorSpaces.isPixelUnit(srcUnit)) {
            // Scale from the image DPI to the default DPI
            Rectangle2D bounds2D = AffineTransform.getScaleInstance(
                    image.getDpiX() / ColorSpaces.getDefaultDpiX(),
                    image.getDpiY() / ColorSpaces.getDefaultDpiY()
            ).createTransformedShape(pixelRect.getBounds()).getBounds2D();
            pixelRect = new FloatRect(bounds2D);
        }
        // Every draw-context pass below treats the source as a Bitmap2, so other image kinds are
        // wrapped first.
        if (drawContext != null) {
            if (!(image instanceof Bitmap2)) {
                source = new Bitmap2(image);
            }
            // The context changes the source only when its clip flag is set and the pixel rect
            // runs past the right or bottom edge of the image; a rect inside the image is left
            // alone.
            if (drawContext.hasClip()) {
                FloatRect[] rects = new FloatRect[]{pixelRect};
                FloatRect rect = rects[0];
                Rectangle2D bounds2D = rect.getBounds().getBounds2D();
                if (bounds2D.getX() + bounds2D.getWidth() > source.getWidth5()
                        || bounds2D.getY() + bounds2D.getHeight() > source.getHeight4()) {
                    // Tiling example with a 100×80 source and rect (30, 20, 120, 50): the right
                    // edge 150 exceeds 100. This gives offsetX 30, offsetY 20, a brush region (0,
                    // 20, 100, 60), a 150×50 filled tile, a crop at x 30 of 120×50, and a final
                    // rect (0, 0, 120, 50).
                    if (drawContext.wrapMode != 4) {
                        float offsetX;
                        // A rect starting past the image edge takes width % x as its offset; for
                        // example, width 100 and x 150 give 100. Otherwise the rect's own x is
                        // used, and y is handled the same way.
                        if (rect.getX() > source.getWidth5()) {
                            offsetX = source.getWidth5() % rect.getX();
                        } else {
                            offsetX = rect.getX();
                        }
                        float offsetY;
                        if (rect.getY() > source.getHeight4()) {
                            offsetY = source.getHeight4() % rect.getY();
                        } else {
                            offsetY = rect.getY();
                        }
                        source.getWidth5();
                        float remainingHeight = source.getHeight4() - offsetY;
                        // The brush tile starts at offsetY and covers the rest of the image
                        // height. The vertical offset therefore comes from the brush, while the
                        // horizontal one comes from the crop below.
                        FloatRect wrapRect = new FloatRect(0.0f, offsetY, source.getWidth5(), remainingHeight);
                        TextureBrush textureBrush = new TextureBrush(
                                source,
                                drawContext.wrapMode,
                                wrapRect
                        );
                        // The fill is widened by offsetX so that cropping offsetX pixels from the
                        // left still leaves the full rect width.
                        float tileWidth = rects[0].getWidth() + offsetX;
                        float tileHeight = rects[0].getHeight();
                        // Tile at the increased size, then crop back
                        Bitmap2 tiled = new Bitmap2(
                                Math.round(tileWidth),
                                Math.round(tileHeight)
                        );
                        // Fills the new bitmap through a RenderContext with the texture brush,
                        // repeating the source according to drawContext.wrapMode.
                        RenderContext.forImage(tiled).fillRect(
                                textureBrush,
                                0.0f,
                                0.0f,
                                tileWidth,
                                tileHeight
                        );
                        source = tiled.crop(
                                new IntRect(
                                        Math.round(offsetX),
                                        0,
                                        Math.round(rects[0].getWidth()),
                                        Math.round(rects[0].getHeight())
                                )
                        );
                        // The cropped tile is now the whole source, so the source rect becomes its
                        // full bounds at the origin.
                        rects[0] = new FloatRect(
                                0.0f,
                                0.0f,
                                source.getWidth5(),
                                source.getHeight4()
                        );
                    } else if (drawContext.brush != null) {
                        Transform2D mapping = this.buildDeviceTransform(
                                destPoints,
                                rect,
                                true
                        );
                        DrawOp drawOp = new DrawOp(rect.copyRect());
                        drawOp.setBounds(
                                new IntRect(
                                        0,
                                        0,
                                        source.getWidth5(),
                                        source.getHeight4()
                                )
                        );
                        drawOp.setTransform(mapping);
                        this.canvas.drawWithTransform(
                                new SolidBrush(drawContext.brush),
                                drawOp
                        );
                    }
                }
                // Only the tiling branch replaces rects[0]; in every other case pixelRect gets its
                // own value back.
                pixelRect = rects[0];
            }
            // Effects are read from channel 0 only. hasEffects is true for any of these: non-empty
            // colour slots, a nonzero level, the threshold flag (inverted), the CMYK gray flag
            // (swapped), a colour key (primary and secondary both not identity), or a main colour
            // matrix.
            DrawContext.ChannelSpec channel = drawContext.getChannel(0);
            boolean hasEffects;
            if (channel != null) {
                DrawContext.ChannelSpec fallback = drawContext.getChannel(0);
                ColorSlot[] slots = channel.slots;
                DrawContext.ChannelSpec slotSource = slots != null && slots.length > 0 ? channel : fallback;
                DrawContext.ChannelSpec levelSource = channel.level != 0.0f ? channel : fallback;
                DrawContext.ChannelSpec keySource;
                if (!channel.primary.isEmpty() && !channel.secondary.isEmpty()) {
                    keySource = channel;
                } else {
                    keySource = fallback;
                }
                if (channel.mainMatrix != null) {
                    fallback = channel;
                }
                ColorSlot[] sourceSlots = slotSource.slots;
                hasEffects = sourceSlots != null && sourceSlots.length > 0
                        || levelSource.level != 0.0f
                        || channel.inverted
                        || channel.swapped
                        || !channel.primary.isEmpty() && !channel.secondary.isEmpty()
                        || fallback.mainMatrix != null
                        || !keySource.secondary.isEmpty() && !keySource.primary.isEmpty()
                        || fallback.mainMatrix != null;
            } else {
                hasEffects = false;
            }
            // holder starts as a zero TimeSpan. It is replaced only when pixels are locked below,
            // and a zero value at the end means the effect source is used as it is.
            if (hasEffects) {
                Ref<TimeSpan> holder = new Ref<>(new TimeSpan(0L));
                // The cast holds because a draw context always turns the source into a Bitmap2
                // above.
                Bitmap2 bitmap = (Bitmap2) source;
                // A scratch colour reused for every pixel of the matrix pass, to build clamped
                // ARGB values.
                ArgbColor colour = ArgbColor.EMPTY.duplicate();
                DrawContext.ChannelSpec spec = drawContext.getChannel(0);
                AbstractImageWriter effectSource;
                if (spec != null) {
                    DrawContext.ChannelSpec matrixSpec = drawContext.getChannel(0);
                    ColorSlot[] specSlots = spec.slots;
                    DrawContext.ChannelSpec slotSpec;
                    if (specSlots != null && specSlots.length > 0) {
                        slotSpec = spec;
                    } else {
                        slotSpec = matrixSpec;
                    }
                    DrawContext.ChannelSpec levelSpec;
                    if (spec.level != 0.0f) {
                        levelSpec = spec;
                    } else {
                        levelSpec = matrixSpec;
                    }
                    DrawContext.ChannelSpec keySpec;
                    if (!spec.primary.isEmpty() && !spec.secondary.isEmpty()) {
                        keySpec = spec;
                    } else {
                        keySpec = matrixSpec;
                    }
                    if (spec.mainMatrix != null) {
                        matrixSpec = spec;
                    }
                    ColorSlot[] replaceSlots = slotSpec.slots;
                    byte[] samples = null;
                    LockedRaster copyRaster;
                    // The same condition as hasEffects decides whether pixels are locked. The
                    // original bitmap is locked, a second Bitmap2 is built from its image, and the
                    // original's bytes are copied into the copy's locked raster. All later passes
                    // edit only the copy's bytes.
                    if (replaceSlots != null && replaceSlots.length > 0
                            || levelSpec.level != 0.0f
                            || spec.inverted
                            || spec.swapped
                            || !spec.primary.isEmpty() && !spec.secondary.isEmpty()
                            || matrixSpec.mainMatrix != null) {
                        IntRect intRect = new IntRect(
                                0,
                                0,
                                bitmap.getWidth5(),
                                bitmap.getHeight4()
                        );
                        LockedRaster lockedRaster = bitmap.lockPixels(
                                intRect,
                                3,
                                2498570
                        );
                        // holder first takes the original bitmap's pixel data. That data is what
                        // the result bitmap receives if no pass reports a change.
                        holder.value = lockedRaster.getPixels();
                        Bitmap2 bitmapCopy = new Bitmap2(
                                AbstractImageWriter.fromImage(
                                        bitmap.getImageHolder().toImage(),
                                        bitmap.getImageFormat(),
                                        bitmap.getPixelFormat()
                                )
                        );
                        // Locked with the same mode and pixel format as the original, so both
                        // rasters have the same layout and copyTo lines up byte for byte.
                        copyRaster = bitmapCopy.lockPixels(
                                intRect,
                                3,
                                2498570
                        );
                        lockedRaster.copyTo(copyRaster);
                        bitmapCopy.setPixelBuffer(copyRaster);
                        bitmap.setPixelBuffer(lockedRaster);
                    } else {
                        copyRaster = null;
                    }
                    if (copyRaster != null) {
                        // samples is the copy's byte array. Every pass reads it as four bytes per
                        // pixel, with blue at +0, green at +1, red at +2 and alpha at +3, and with
                        // rows a stride apart.
                        samples = (byte[]) copyRaster.getPixels().getValue().getData();
                    }
                    boolean changed;
                    // Each pixel is compared with every slot's source colour on all four channels,
                    // and exact matches are overwritten with the slot's target colour.
                    if (slotSpec.slots != null) {
                        // Replace colours that exactly match a slot's source colour
                        int[] pixel = new int[4];
                        int rowStart = 0;
                        changed = false;
                        for (int y = 0; y < copyRaster.getHeight(); y++) {
                            int offset = rowStart;
                            for (int x = 0; x < copyRaster.getWidth(); x++) {
                                pixel[0] = samples[offset];
                                int greenIndex = offset + 1;
                                pixel[1] = samples[greenIndex];
                                int redIndex = offset + 2;
                                pixel[2] = samples[redIndex];
                                int alphaIndex = offset + 3;
                                pixel[3] = samples[alphaIndex];
                                // pixel[] keeps the colour as first read, so slots do not chain.
                                // With slots X→Y and Y→Z, an X pixel ends as Y, not Z. When two
                                // slots share the same source colour, the later slot's target
                                // wins.
                                for (int s = 0; s < slotSpec.slots.length; s++) {
                                    ArgbColor colourFrom = slotSpec.slots[s].from();
                                    ArgbColor colourTo = slotSpec.slots[s].to();
                                    if ((pixel[0] & 255) == (colourFrom.getBlue() & 255)
                                            && (pixel[1] & 255) == (colourFrom.getGreen() & 255)
                                            && (pixel[2] & 255) == (colourFrom.getRed() & 255)
                                            && (pixel[3] & 255) == (colourFrom.getAlpha() & 255)) {
                                        samples[offset] = colourTo.getBlue();
                                        samples[greenIndex] = colourTo.getGreen();
                                        samples[redIndex] = colourTo.getRed();
                                        samples[alphaIndex] = colourTo.getAlpha();
                                        changed = true;
                                    }
                                }
                                offset += 4;
                            }
                            rowStart += copyRaster.getStride();
                        }
                        effectSource = source;
                    } else {
                        effectSource = source;
                        changed = false;
                    }
                    // levelSpec is never null here; the level is used as a gamma for
                    // ColorSpaces.adjustChannel.
                    if (levelSpec != null) {
                        float level = levelSpec.level;
                        // A level at or below zero, or exactly 1, changes nothing. Any other level
                        // runs all four bytes through adjustChannel, alpha included.
                        if (level > 0.0f && level != 1.0f) {
                            double gamma = level;
                            int rowStart = 0;
                            for (int y = 0; y < copyRaster.getHeight(); y++) {
                                int offset = rowStart;
                                for (int x = 0; x < copyRaster.getWidth(); x++) {
                                    samples[offset] = (byte) ColorSpaces.adjustChannel(samples[offset], gamma);
                                    int greenIndex = offset + 1;
                                    samples[greenIndex] = (byte) ColorSpaces.adjustChannel(samples[greenIndex], gamma);
                                    int redIndex = offset + 2;
                                    samples[redIndex] = (byte) ColorSpaces.adjustChannel(samples[redIndex], gamma);
                                    int alphaIndex = offset + 3;
                                    samples[alphaIndex] = (byte) ColorSpaces.adjustChannel(samples[alphaIndex], gamma);
                                    offset += 4;
                                }
                                rowStart += copyRaster.getStride();
                            }
                            changed = true;
                        }
                    }
                    // The threshold is the fractional part of shift times 255, with negative
                    // fractions moved up by 1. For example, shift 0.4 gives 102, and shift −0.25
                    // gives 0.75 × 255 = 191.25. Alpha is never thresholded.
                    if (spec.inverted) {
                        // Threshold the colour channels at the fractional part of the shift
                        float shift = spec.shift;
                        float fraction = shift - (int) shift;
                        float threshold = (fraction < 0.0f ? fraction + 1.0f : fraction) * 255.0f;
                        // A positive whole shift such as 2.0 has fraction 0 but gets threshold
                        // 255, so no channel can exceed it and every colour byte becomes 0. A
                        // shift of 0 keeps threshold 0, so every nonzero byte becomes 255.
                        if (fraction == 0.0f && shift > 0.0f) {
                            threshold = 255.0f;
                        }
                        int rowStart = 0;
                        for (int y = 0; y < copyRaster.getHeight(); y++) {
                            int offset = rowStart;
                            for (int x = 0; x < copyRaster.getWidth(); x++) {
                                samples[offset] = (byte) ((samples[offset] & 255) > threshold ? 255 : 0);
                                int greenIndex = offset + 1;
                                samples[greenIndex] = (byte) ((samples[greenIndex] & 255) > threshold ? 255 : 0);
                                int redIndex = offset + 2;
                                samples[redIndex] = (byte) ((samples[redIndex] & 255) > threshold ? 255 : 0);
                                offset += 4;
                            }
                            rowStart += copyRaster.getStride();
                        }
                        changed = true;
                    }
                    // Converts each pixel from the sRGB profile to a CMYK profile. The CMYK
                    // profile is read from spec.profilePath when it is set and is otherwise the
                    // built-in one.
                    if (spec.swapped) {
                        // Convert to CMYK and keep one channel as a gray value
                        ByteStream sourceProfile = IccProfiles.loadSrgbProfile().getNode();
                        ByteStream targetProfile;
                        if (spec.profilePath != null) {
                            File file = new File(spec.profilePath);
                            // The path must name an existing file and be absolute; otherwise
                            // NotImplementedException is thrown before any pixel is touched.
                            if (!file.isFile() || !file.isAbsolute() || !file.exists()) {
                                throw new NotImplementedException("File path is not exist or is not absolute. Color-profile's filepath must be absolute.");
                            }
                            targetProfile = new FileStream(spec.profilePath, 3);
                        } else {
                            targetProfile = IccProfiles.loadCmykProfile().getNode();
                        }
                        ColorTransform colorTransform = new ColorTransform(sourceProfile, targetProfile);
                        int rowStart = 0;
                        for (int y = 0; y < copyRaster.getHeight(); y++) {
                            int offset = rowStart;
                            for (int x = 0; x < copyRaster.getWidth(); x++) {
                                // Alpha, red, green and blue are read from bytes 3, 2, 1 and 0 of
                                // the pixel and passed to the conversion in that order.
                                int alpha = samples[offset + 3] & 255;
                                int redIndex = offset + 2;
                                int red = samples[redIndex] & 255;
                                int greenIndex = offset + 1;
                                PackedCmykColor cmykColor = ColorConversions.fromColorSpace(
                                        alpha,
                                        red,
                                        samples[greenIndex] & 255,
                                        samples[offset] & 255,
                                        colorTransform
                                );
                                // grayMode 0, 1, 2 and 3 pick cyan, magenta, yellow and black. Any
                                // other value gives 0, which later becomes white.
                                int grayMode = spec.grayMode;
                                float value;
                                if (grayMode == 0) {
                                    value = (cmykColor.getCyan() & 255) / 255.0f;
                                } else if (grayMode == 1) {
                                    value = (cmykColor.getMagenta() & 255) / 255.0f;
                                } else if (grayMode == 2) {
                                    value = (cmykColor.getYellow() & 255) / 255.0f;
                                } else if (grayMode != 3) {
                                    value = 0.0f;
                                } else {
                                    value = (cmykColor.getBlack() & 255) / 255.0f;
                                }
                                // Full ink becomes black and no ink white. For example, a channel
                                // of 128 gives 1 − 128/255 ≈ 0.498, and 0.498 × 255 is truncated
                                // to 127. The gray is written to blue, green and red, and alpha
                                // keeps its value.
                                byte gray = (byte) (int) ((1.0f - value) * 255.0f);
                                samples[offset] = gray;
                                samples[greenIndex] = gray;
                                samples[redIndex] = gray;
                                offset += 4;
                            }
                            rowStart += copyRaster.getStride();
                        }
                        if (spec.profilePath != null) {
                            targetProfile.close();
                        }
                        changed = true;
                    }
                    int[] pixel = new int[4];
                    // secondary gives the low bound and primary the high bound for each colour
                    // channel, both inclusive. Pixels whose blue, green and red all fall inside
                    // the range get alpha 0, and their colour bytes are kept.
                    if (!keySpec.secondary.isEmpty() && !keySpec.primary.isEmpty()) {
                        // Make pixels inside the colour-key range transparent
                        int lowBlue = keySpec.secondary.getBlue() & 255;
                        int highBlue = keySpec.primary.getBlue() & 255;
                        int lowGreen = keySpec.secondary.getGreen() & 255;
                        int highGreen = keySpec.primary.getGreen() & 255;
                        int lowRed = keySpec.secondary.getRed() & 255;
                        int highRed = keySpec.primary.getRed() & 255;
                        int height = copyRaster.getHeight();
                        int width = copyRaster.getWidth();
                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++) {
                                copyRaster.readPixels(x, y, pixel);
                                int blue = pixel[0] & 255;
                                int green = pixel[1] & 255;
                                int red = pixel[2] & 255;
                                // With secondary (10, 10, 10) and primary (50, 50, 50), a pixel
                                // with blue 30, green 40 and red 50 is made transparent, while red
                                // 51 leaves it opaque.
                                if (blue >= lowBlue && blue <= highBlue
                                        && green >= lowGreen && green <= highGreen
                                        && red >= lowRed && red <= highRed) {
                                    samples[((y * width + x) << 2) + 3] = 0;
                                }
                            }
                        }
                        changed = true;
                    }
                    // matrixMode 0 sends every pixel through mainMatrix. Mode 1 leaves gray pixels
                    // (blue = green = red) unchanged. Any other mode sends gray pixels through
                    // altMatrix instead.
                    if (matrixSpec.mainMatrix != null) {
                        int matrixMode = matrixSpec.matrixMode;
                        int rowStart = 0;
                        for (int y = 0; y < copyRaster.getHeight(); y++) {
                            int offset = rowStart;
                            for (int x = 0; x < copyRaster.getWidth(); x++) {
                                int blue = samples[offset] & 255;
                                int greenIndex = offset + 1;
                                int green = samples[greenIndex] & 255;
                                int redIndex = offset + 2;
                                int red = samples[redIndex] & 255;
                                int alphaIndex = offset + 3;
                                int alpha = samples[alphaIndex] & 255;
                                if (alpha < 0 || blue < 0 || red < 0 || green < 0) {
                                    throw new ArgumentException("a=" + alpha + ", r=" + red
                                            + ", g=" + green + ", b=" + blue);
                                }
                                pixelBlock:
                                {
                                    ColorMatrix matrix;
                                    if (matrixMode != 0 && blue == green && blue == red) {
                                        // Gray pixels are skipped in mode 1 and use the alternate matrix otherwise
                                        if (matrixMode == 1) {
                                            break pixelBlock;
                                        }
                                        matrix = matrixSpec.altMatrix;
                                    } else {
                                        matrix = matrixSpec.mainMatrix;
                                    }
                                    float r = red;
                                    float g = green;
                                    float b = blue;
                                    float a = alpha;
                                    // Alpha is computed first, from all four inputs plus
                                    // alphaOffset × 255, and truncated to int. For example,
                                    // alphaFromA 0.5 on alpha 255 gives 127.
                                    int newAlpha = (int) (matrix.alphaFromR() * r
                                            + matrix.alphaFromG() * g
                                            + matrix.alphaFromB() * b
                                            + matrix.alphaFromA() * a
                                            + matrix.alphaOffset() * 255.0f);
                                    // A computed alpha of exactly 0 clears the whole pixel to 0,
                                    // 0, 0, 0 instead of computing the colour channels. A negative
                                    // alpha is handled below and clamps to 0.
                                    if (newAlpha != 0) {
                                        int newRed = (int) (matrix.redFromR() * r
                                                + matrix.redFromG() * g
                                                + matrix.redFromB() * b
                                                + matrix.redFromA() * a
                                                + matrix.redOffset() * 255.0f);
                                        int newGreen = (int) (matrix.greenFromR() * r
                                                + matrix.greenFromG() * g
                                                + matrix.greenFromB() * b
                                                + matrix.greenFromA() * a
                                                + matrix.greenOffset() * 255.0f);
                                        int newBlue = (int) (r * matrix.blueFromR()
                                                + g * matrix.blueFromG()
                                                + b * matrix.blueFromB()
                                                + a * matrix.blueFromA()
                                                + matrix.blueOffset() * 255.0f);
                                        // Each result is clamped to 0..255 before packing. For
                                        // example, red 200 with redFromR 1.5 gives 300, stored as
                                        // 255, and a result of −20 is stored as 0.
                                        int clampedRed = newRed > 255 ? 255 : newRed;
                                        int clampedGreen = newGreen > 255 ? 255 : newGreen;
                                        int clampedBlue = newBlue > 255 ? 255 : newBlue;
                                        int clampedAlpha = newAlpha > 255 ? 255 : newAlpha;
                                        if (newRed < 0) {
                                            clampedRed = 0;
                                        }
                                        if (newGreen < 0) {
                                            clampedGreen = 0;
                                        }
                                        colour.setArgb(
                                                ArgbColor.fromArgbComponents(
                                                        newAlpha < 0 ? 0 : clampedAlpha,
                                                        clampedRed,
                                                        clampedGreen,
                                                        newBlue < 0 ? 0 : clampedBlue
                                                ).getValue()
                                        );
                                        samples[offset] = colour.getBlue();
                                        samples[greenIndex] = colour.getGreen();
                                        samples[redIndex] = colour.getRed();
                                        samples[alphaIndex] = colour.getAlpha();
                                        // The offset is advanced here because continue skips the
                                        // shared advance at the end of the loop. Paths that reach
                                        // the labelled block's end, including the mode 1 gray
                                        // skip, advance only there, so each pixel moves exactly 4
                                        // bytes.
                                        offset += 4;
                                        continue;
                                    }
                                    samples[offset] = 0;
                                    samples[greenIndex] = 0;
                                    samples[redIndex] = 0;
                                    samples[alphaIndex] = 0;
                                }
                                offset += 4;
                            }
                            rowStart += copyRaster.getStride();
                        }
                        changed = true;
                    }
                    // Only when some pass ran does holder switch to the edited copy's bytes.
                    // Otherwise it still holds the original pixels, or zero if nothing was locked.
                    if (changed) {
                        holder.value = new TimeSpan(BufferSlice.wrap(samples));
                    }
                } else {
                    effectSource = source;
                }
                // A non-zero pixel buffer goes into a new Bitmap2 of the effect source's size and
                // DPI, through a writable locked region that is then handed back to the bitmap. A
                // zero buffer leaves the effect source as the thing to draw.
                TimeSpan pixels = holder.value;
                if (pixels != null && !pixels.isZero()) {
                    Bitmap2 result = new Bitmap2(
                            effectSource.getWidth5(),
                            effectSource.getHeight4()
                    );
                    source = result;
                    source.setResolution(
                            effectSource.getDpiX(),
                            effectSource.getDpiY()
                    );
                    LockedRaster resultRaster = result.lockRegion(
                            new IntRect(
                                    0,
                                    0,
                                    source.getWidth5(),
                                    source.getHeight4()
                            ),
                            3,
                            2498570,
                            true
                    );
                    resultRaster.setPixels(holder.value);
                    result.setPixelBuffer(resultRaster);
                } else {
                    source = effectSource;
                }
            }
        }
        // Snapping step. Destination corners go through pointTransform (world and device only,
        // since they are already in page space), and source corners go through rectTransform
        // (source rect to device). Each gets the page or source offset that moves it onto the next
        // whole device pixel.
        float srcX = pixelRect.getX();
        float srcY = pixelRect.getY();
        float srcWidth = pixelRect.getWidth();
        float srcHeight = pixelRect.getHeight();
        Transform2D pointTransform = this.buildDeviceTransform(
                destPoints,
                pixelRect,
                false
        );
        Transform2D rectTransform = this.buildDeviceTransform(
                destPoints,
                pixelRect,
                true
        );
        // Every transformOffset call receives its own copy, and transformOffset copies again
        // before inverting, so the two transforms stay unchanged for later calls.
        float[] startOffset = transformOffset(
                destPoints[0].getX(),
                destPoints[0].getY(),
                pointTransform.copy()
        );
        float[] srcOffset = transformOffset(
                srcX,
                srcY,
                rectTransform.copy()
        );
        float[] rightOffset = transformOffset(
                destPoints[1].getX(),
                destPoints[1].getY(),
                pointTransform.copy()
        );
        float srcRightOffset = transformOffset(srcX + srcWidth, srcY, rectTransform.copy())[0];
        float[] bottomOffset = transformOffset(
                destPoints[2].getX(),
                destPoints[2].getY(),
                pointTransform.copy()
        );
        float srcBottomOffset = transformOffset(srcX, srcY + srcHeight, rectTransform.copy())[1];
        // Each source edge moves by its own offset. The new right edge is x + srcOffset[0] +
        // (width − srcOffset[0] + srcRightOffset) = srcX + srcWidth + srcRightOffset, and the
        // bottom edge works the same way.
        FloatRect adjustedRect = new FloatRect(
                srcX + srcOffset[0],
                srcY + srcOffset[1],
                srcWidth - srcOffset[0] + srcRightOffset,
                srcHeight - srcOffset[1] + srcBottomOffset
        );
        // Each destination corner is moved independently by its own offset, so the parallelogram
        // can change shape slightly, not just shift.
        FloatPoint[] adjustedPoints = new FloatPoint[]{
            new FloatPoint(destPoints[0].getX() + startOffset[0], destPoints[0].getY() + startOffset[1]),
            new FloatPoint(destPoints[1].getX() + rightOffset[0], destPoints[1].getY() + rightOffset[1]),
            new FloatPoint(destPoints[2].getX() + bottomOffset[0], destPoints[2].getY() + bottomOffset[1])
        };
        // The adjusted rect is already in image pixels, hence unit 2. pixelOffset and skipScaling
        // are passed through unchanged.
        this.drawTransformed(
                toRasterImage(source),
                adjustedPoints,
                adjustedRect,
                2,
                pixelOffset,
                skipScaling
        );
    }

    /**
     * Clips the drawing to the destination parallelogram intersected with the current clip. It
     * builds the source-to-destination mapping, works out the downscale ratios unless skipScaling
     * is set, and hands everything to renderImage. Metafiles are sent back to the canvas with a
     * BoundsVisitor for this drawer.
     */
    private void drawTransformed(AbstractImageWriter image, FloatPoint[] destPoints, FloatRect srcRect, int unit, boolean pixelOffset, boolean skipScaling) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        if (image instanceof MetafileImage) {
            this.canvas.drawMetafile(
                    (MetafileImage) image,
                    destPoints,
                    srcRect,
                    2,
                    new BoundsVisitor(this)
            );
            return;
        }
        // The saved transform is put back before renderImage. The clip here is read while the
        // device transform is set.
        AffineTransform transform = this.canvas.getGraphics2D().getTransform();
        this.canvas.getGraphics2D().setTransform(ColorSpaces.deviceTransform(this.canvas));
        Shape clip = this.canvas.getGraphics2D().getClip();
        // Fourth corner of the destination parallelogram
        FloatPoint fourthPoint = new FloatPoint(
                destPoints[1].getX() + destPoints[2].getX() - destPoints[0].getX(),
                destPoints[1].getY() + destPoints[2].getY() - destPoints[0].getY()
        );
        // The outline visits p0, p1, the fourth corner, then p2, so it goes around the edge
        // without crossing itself. For example, (0,0), (10,0), (0,5) give the path (0,0) → (10,0)
        // → (10,5) → (0,5).
        ShapePath outline = new ShapePath();
        outline.appendPolylinePoints(new FloatPoint[]{destPoints[0], destPoints[1], fourthPoint, destPoints[2]});
        outline.finishPath();
        // Maps the outline by the canvas world transform.
        Area area = new Area(outline.getBuffer()).createTransformedArea(this.canvas.getTransformCopy().getTransform());
        // Only when a clip exists is the outline also mapped by the saved Graphics2D transform and
        // intersected with that clip; with no clip, the outline alone is used.
        if (clip != null) {
            area = area.createTransformedArea(transform);
            area.intersect(new Area(clip));
        }
        this.canvas.getGraphics2D().setTransform(transform);
        // A new Transform2D per call, so the in-place append in renderImage never touches a
        // caller's object on this path.
        Transform2D transform2D = new Transform2D(
                srcRect,
                destPoints
        );
        float[] scale = null;
        // Example: destination corners (0,0), (50,0), (0,25) and a 100×100 source. The sides are
        // 50 and 25, the diagonal about 55.90 and the half perimeter about 65.45. Heron's formula
        // gives a triangle area of 625, so the height is 625 × 2 / 50 = 25 and scale becomes 0.5,
        // 0.25.
        if (!skipScaling) {
            FloatRect destBox = new FloatRect();
            destBox.setX(destPoints[0].getX());
            destBox.setY(destPoints[0].getY());
            destBox.setWidth(CollinearityTest.distanceBetween(destPoints[1], destPoints[0]));
            destBox.setHeight(CollinearityTest.distanceBetween(destPoints[2], destPoints[0]));
            float width = destBox.getWidth();
            float height = destBox.getHeight();
            scale = new float[]{1.0f, 1.0f};
            float diagonal = CollinearityTest.distanceBetween(destPoints[1], destPoints[2]);
            float halfPerimeter = (width + height + diagonal) / 2.0f;
            // Heron's formula: twice the triangle area over its base is the parallelogram height
            float destHeight = (float) Math.pow(
                    (halfPerimeter - width) * halfPerimeter * (halfPerimeter - height) * (halfPerimeter - diagonal),
                    0.5
            ) * 2.0f / width;
            // Width compares the side length with the source width, while height compares the
            // perpendicular height. A sheared parallelogram with a long slanted side therefore
            // still gets the true vertical ratio.
            scale[0] = width / srcRect.getWidth();
            scale[1] = destHeight / srcRect.getHeight();
        }
        renderImage(
                image,
                area,
                transform2D,
                pixelOffset,
                skipScaling,
                scale
        );
    }

    /**
     * Maps the point to device space, ceils both coordinates, maps them back with the inverse, and
     * returns the difference in the input space. For example, under a scale of 2, x 1.3 maps to
     * 2.6, ceils to 3 and maps back to 1.5, giving an offset of 0.2. A point already on whole
     * device pixels gets offset 0.
     */
    private static float[] transformOffset(float x, float y, Transform2D transform2D) {
        Transform2D transformCopy = transform2D.copy();
        FloatPoint[] points = new FloatPoint[]{new FloatPoint(x, y)};
        transformCopy.transformPoints(points);
        float deviceX = points[0].getX();
        float deviceY = points[0].getY();
        float ceiledX = (float) Math.ceil(deviceX);
        float ceiledY = (float) Math.ceil(deviceY);
        FloatPoint[] ceiledPoints = new FloatPoint[]{new FloatPoint(ceiledX, ceiledY)};
        // The inverse is taken on the private copy; the transform handed in stays as it was.
        transformCopy.invert();
        transformCopy.transformPoints(ceiledPoints);
        return new float[]{
            ceiledPoints[0].getX() - x,
            ceiledPoints[0].getY() - y
        };
    }

    /**
     * Metafiles pass through unchanged. For other images, unless the canvas qualityHint is 2, 7 or
     * 6, the image is drawn at the origin onto a Bitmap2 one pixel wider and taller. A source rect
     * widened slightly past the image edge by snapping then still falls inside the bitmap.
     */
    private AbstractImageWriter toRasterImage(AbstractImageWriter image) {
        if (image instanceof MetafileImage) {
            return image;
        }
        if (this.canvas.interpolationHint.intValue() != 2
                && this.canvas.interpolationHint.intValue() != 7
                && this.canvas.interpolationHint.intValue() != 6) {
            // Copy the image onto a bitmap one pixel larger in each direction
            Bitmap2 bitmap2 = new Bitmap2(
                    image.getWidth5() + 1,
                    image.getHeight4() + 1
            );
            RenderContext filterOver = RenderContext.forImage(bitmap2);
            filterOver.getGraphics2D().drawImage(
                    image.getImageHolder().toImage(),
                    new AffineTransform(),
                    null
            );
            // The filter is disposed before the bitmap is returned, ending drawing on it.
            filterOver.dispose();
            return bitmap2;
        }
        return image;
    }

    /**
     * Converts an offset measured at the canvas into image terms. x and y go from the canvas unit
     * (read through getWidth) to unit 2, using getDpiX for x and getDpiY for y along with
     * the default DPI. The result is multiplied by getDashPhase when that unit is not 1. It is
     * then reduced for images below the default DPI; for example, half the default DPI halves the
     * value.
     */
    private float[] scaleForImage(float x, float y, AbstractImageWriter image) {
        float convertedX = (float) ColorSpaces.convertLength(
                this.canvas.getWidth(),
                2,
                x,
                this.canvas.getDpiX(),
                ColorSpaces.getDefaultDpiX()
        );
        float convertedY = (float) ColorSpaces.convertLength(
                this.canvas.getWidth(),
                2,
                y,
                this.canvas.getDpiY(),
                ColorSpaces.getDefaultDpiY()
        );
        // The inverse of drawImageInUnit dividing the destination size by getDashPhase, so offsets
        // and sizes stay in the same scale.
        if (this.canvas.getWidth() != 1) {
            convertedX *= this.canvas.getDashPhase();
            convertedY *= this.canvas.getDashPhase();
        }
        return new float[]{
            image.getDpiX() < ColorSpaces.getDefaultDpiX()
                    ? convertedX * (image.getDpiX() / ColorSpaces.getDefaultDpiX())
                    : convertedX,
            image.getDpiY() < ColorSpaces.getDefaultDpiX()
                    ? convertedY * (image.getDpiY() / ColorSpaces.getDefaultDpiX())
                    : convertedY
        };
    }

    /**
     * Like the snapping tail of drawParallelogram, but the source rect is always the image's whole
     * bounds in unit 2, with no draw context and no unit checks. It always passes pixel offset and
     * skipScaling true, so renderImage never downscales on this path.
     */
    private void drawMapped(AbstractImageWriter image, FloatPoint[] destPoints, boolean smooth) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        if (destPoints == null) {
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        }
        int length = destPoints.length;
        if (length != 3 && length != 4) {
            throw new ArgumentException("Value of 'destPoints' is invalid");
        }
        if (length > 3) {
            throw new NotImplementedException();
        }
        // Whole-image bounds requested in unit 2, the same unit passed to drawTransformed below.
        FloatRect bounds = image.getBounds(new int[]{2});
        float x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        Transform2D pointTransform = this.buildDeviceTransform(destPoints, bounds, false);
        Transform2D rectTransform = this.buildDeviceTransform(destPoints, bounds, true);
        float[] startOffset = transformOffset(
                destPoints[0].getX(),
                destPoints[0].getY(),
                pointTransform.copy()
        );
        float[] srcOffset = transformOffset(
                x,
                y,
                rectTransform.copy()
        );
        float[] rightOffset = transformOffset(
                destPoints[1].getX(),
                destPoints[1].getY(),
                pointTransform.copy()
        );
        float[] bottomOffset = transformOffset(
                destPoints[2].getX(),
                destPoints[2].getY(),
                pointTransform.copy()
        );
        // Only the x of the right source corner and the y of the bottom one matter, since they set
        // the rect's right and bottom edges.
        float srcRightOffset = transformOffset(x + width, y, rectTransform.copy())[0];
        float srcBottomOffset = transformOffset(x, y + height, rectTransform.copy())[1];
        FloatRect adjustedRect = new FloatRect(
                x + srcOffset[0],
                y + srcOffset[1],
                width - srcOffset[0] + srcRightOffset,
                height - srcOffset[1] + srcBottomOffset
        );
        FloatPoint[] adjustedPoints = new FloatPoint[]{
            new FloatPoint(destPoints[0].getX() + startOffset[0], destPoints[0].getY() + startOffset[1]),
            new FloatPoint(destPoints[1].getX() + rightOffset[0], destPoints[1].getY() + rightOffset[1]),
            new FloatPoint(destPoints[2].getX() + bottomOffset[0], destPoints[2].getY() + bottomOffset[1])
        };
        // drawImageScaled calls this method and does its own downscaling first, which is why
        // skipScaling is true here.
        this.drawTransformed(
                toRasterImage(image),
                adjustedPoints,
                adjustedRect,
                2,
                true,
                true
        );
    }

    /**
     * Draws the whole image at the specified location.
     *
     * @param image The {@link AbstractImageWriter} to draw.
     * @param x     The x-coordinate of the location.
     * @param y     The y-coordinate of the location.
     */
    public final void drawImage2(AbstractImageWriter image, float x, float y) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        // A copy of the image's own bounds is passed as the source rect, so the whole image is
        // drawn at its natural size for the canvas's unit.
        this.drawImageInUnit(
                image,
                x,
                y,
                image.getBounds(new int[]{2}).copyRect(),
                2
        );
    }

    /**
     * Draws the specified portion of the image at the specified location.
     *
     * @param image   The {@link AbstractImageWriter} to draw.
     * @param x       The x-coordinate of the location.
     * @param y       The y-coordinate of the location.
     * @param srcRect The portion of the source image.
     * @param srcUnit The unit in which srcRect is given.
     */
    public final void drawImageInUnit(AbstractImageWriter image, float x, float y, FloatRect srcRect, int srcUnit) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        if (srcUnit == 1) {
            throw new ArgumentException("Invalid parameter", "srcUnit");
        }
        // Converts srcRect from srcUnit to unit 2 before anything else.
        FloatRect floatRectScaleRect = ColorSpaces.scaleRect(
                srcUnit,
                2,
                srcRect
        );
        // The size is taken before the DPI rescale below, so the destination size comes from the
        // unit conversion alone, while the rect position and size used for sampling are rescaled.
        float srcWidth = floatRectScaleRect.getWidth();
        float srcHeight = floatRectScaleRect.getHeight();
        if (!ColorSpaces.isPixelUnit(srcUnit)) {
            // Scale from the image DPI to the default DPI
            Rectangle2D bounds2D = AffineTransform.getScaleInstance(
                    image.getDpiX() / ColorSpaces.getDefaultDpiX(),
                    image.getDpiY() / ColorSpaces.getDefaultDpiY()
            ).createTransformedShape(floatRectScaleRect.getBounds()).getBounds2D();
            floatRectScaleRect = new FloatRect(bounds2D);
        }
        float rectX = floatRectScaleRect.getX();
        float rectY = floatRectScaleRect.getY();
        float rectWidth = floatRectScaleRect.getWidth();
        float rectHeight = floatRectScaleRect.getHeight();
        float destWidth;
        float destHeight;
        // When both the canvas unit and srcUnit are pixel units, the size is scaled by getDpiX
        // (x) or getDpiY (y) over the image DPI. For example, 100 source pixels with
        // getDpiX 96 and an image DPI of 192 give a width of 50.
        if (ColorSpaces.isPixelUnit(this.canvas.getWidth())
                && ColorSpaces.isPixelUnit(srcUnit)) {
            destWidth = srcWidth * (this.canvas.getDpiX() / image.getDpiX());
            destHeight = srcHeight * (this.canvas.getDpiY() / image.getDpiY());
        } else if (ColorSpaces.isPixelUnit(srcUnit)) {
            // A pixel-unit source onto a non-pixel canvas unit is converted using the image's own
            // DPI as the source resolution.
            destWidth = (float) ColorSpaces.convertLength(
                    2,
                    this.canvas.getWidth(),
                    srcWidth,
                    image.getDpiX(),
                    this.canvas.getDpiX()
            );
            destHeight = (float) ColorSpaces.convertLength(
                    2,
                    this.canvas.getWidth(),
                    srcHeight,
                    image.getDpiY(),
                    this.canvas.getDpiY()
            );
        } else {
            // A non-pixel source is converted using the default DPI, since its rect was already
            // rescaled from image DPI to default DPI above.
            destWidth = (float) ColorSpaces.convertLength(
                    2,
                    this.canvas.getWidth(),
                    srcWidth,
                    ColorSpaces.getDefaultDpiX(),
                    this.canvas.getDpiX()
            );
            destHeight = (float) ColorSpaces.convertLength(
                    2,
                    this.canvas.getWidth(),
                    srcHeight,
                    ColorSpaces.getDefaultDpiY(),
                    this.canvas.getDpiY()
            );
        }
        // Undone in scaleForImage, which multiplies by getDashPhase under the same condition.
        if (this.canvas.getWidth() != 1) {
            destWidth /= this.canvas.getDashPhase();
            destHeight /= this.canvas.getDashPhase();
        }
        // Corners of an axis-aligned destination: origin, right corner at x + width, bottom corner
        // at y + height.
        FloatPoint[] floatPoints = new FloatPoint[]{
            new FloatPoint(x, y),
            new FloatPoint(x + destWidth, y),
            new FloatPoint(x, y + destHeight)
        };
        Transform2D pointTransform = this.buildDeviceTransform(
                floatPoints,
                floatRectScaleRect,
                false
        );
        this.buildDeviceTransform(
                floatPoints,
                floatRectScaleRect,
                true
        );
        // The snapped points and rect are used only when pointTransform has no rotation. Under
        // rotation, ceiling device coordinates would shift corners along both axes, so the
        // unsnapped corners and rect go to drawTransformed.
        boolean rotated = (pointTransform.getTransform().getType()
                & (AffineTransform.TYPE_QUADRANT_ROTATION | AffineTransform.TYPE_GENERAL_ROTATION)) != 0;
        float[] startOffset = transformOffset(
                floatPoints[0].getX(),
                floatPoints[0].getY(),
                pointTransform.copy()
        );
        float offsetX = startOffset[0];
        float offsetY = startOffset[1];
        // The top-left offset is converted into image terms to shift the source rect's origin.
        float[] rectOffset = this.scaleForImage(
                offsetX,
                offsetY,
                image
        );
        float[] rightOffset = transformOffset(
                floatPoints[1].getX(),
                floatPoints[1].getY(),
                pointTransform.copy()
        );
        // Offsets of the right and bottom corners are taken relative to the top-left offset, so
        // they measure how much the width and height grow.
        float rightDx = rightOffset[0] - offsetX;
        float rightDy = rightOffset[1] - offsetY;
        float[] bottomOffset = transformOffset(
                floatPoints[2].getX(),
                floatPoints[2].getY(),
                pointTransform.copy()
        );
        float bottomDx = bottomOffset[0] - offsetX;
        float bottomDy = bottomOffset[1] - offsetY;
        float widthGrowth = this.scaleForImage(rightDx, rightDy, image)[0];
        float heightGrowth = this.scaleForImage(bottomDx, bottomDy, image)[1];
        if (!rotated) {
            // The source rect moves by the converted top-left offset and grows by the converted
            // right and bottom growth.
            floatRectScaleRect = new FloatRect(rectX + rectOffset[0], rectY + rectOffset[1], rectWidth + widthGrowth, rectHeight + heightGrowth);
            float left = x + offsetX;
            float top = y + offsetY;
            // The right corner lands at x + destWidth + offsetX + rightDx, which equals x +
            // destWidth + its own full offset; the bottom corner works the same way with bottomDy.
            floatPoints = new FloatPoint[]{
                new FloatPoint(left, top),
                new FloatPoint(destWidth + left + rightDx, top),
                new FloatPoint(left, top + destHeight + bottomDy)
            };
        }
        // Pixel offset on and skipScaling off, so renderImage may still downscale a Bitmap2
        // depending on the canvas antialias setting.
        this.drawTransformed(
                toRasterImage(image),
                floatPoints,
                floatRectScaleRect,
                2,
                true,
                false
        );
    }

    /**
     * Draws the image scaled to the specified size at the specified location.
     *
     * @param image  The {@link AbstractImageWriter} to draw.
     * @param x      The x-coordinate of the location.
     * @param y      The y-coordinate of the location.
     * @param width  The width of the drawn image.
     * @param height The height of the drawn image.
     */
    public final void drawImageScaled(AbstractImageWriter image, float x, float y, float width, float height) {
        // Scales the whole image to width × height at (x, y). A Bitmap2 that shrinks may first be
        // smoothed at reduced size, under the canvas quality settings, and then drawn through
        // drawMapped.
        AbstractImageWriter drawnImage = image;
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        FloatSize floatSize = new FloatSize(width, height);
        // The ratios use the AWT image's pixel size from the image holder, not getWidth5 and
        // getHeight4.
        int imageWidth = image.getImageHolder().toImage().getWidth(null);
        int imageHeight = image.getImageHolder().toImage().getHeight(null);
        double sizeWidth = floatSize.getWidth();
        double imageWidthValue = imageWidth;
        double scaleX = sizeWidth / imageWidthValue;
        double sizeHeight = floatSize.getHeight();
        double imageHeightValue = imageHeight;
        double scaleY = sizeHeight / imageHeightValue;
        // The results of ColorSpaces.toStep are only compared against −1 below.
        int stepX = ColorSpaces.toStep(scaleX, 1.0);
        int stepY = ColorSpaces.toStep(scaleY, 1.0);
        // True if the graphics interpolation mode is NOT nearest-neighbor (i.e., bilinear/bicubic)
        boolean interpolating = this.canvas.getGraphics2D().getRenderingHints().get(RenderingHints.KEY_INTERPOLATION)
                != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
        double[] scales = new double[]{Math.abs(scaleX), Math.abs(scaleY)};
        // A long condition over the quality, stroke, cap and antialias settings, the interpolation
        // hint and the step results. It can be true only for a Bitmap2 when stepX or stepY is −1.
        boolean forceScale = !(this.canvas.interpolationHint.intValue() == 1
                && this.canvas.getStrokeStyle() == 3
                && this.canvas.getCapStyle() == 0
                || !(image instanceof Bitmap2)
                || stepX != -1 && stepY != -1
                || (!interpolating
                || this.canvas.getStrokeStyle() == 3
                || this.canvas.getStrokeStyle() == -1
                || this.canvas.getCapStyle() == -1)
                && (!interpolating
                || this.canvas.getCapStyle() == 0
                || this.canvas.getCapStyle() == -1)
                && (this.canvas.getAntialias() != 3
                || this.canvas.getStrokeStyle() != 3
                || this.canvas.getCapStyle() != 0));
        // Smoothing runs unless qualityHint is 3 with a render quality of 3 or 0 and cap style 0.
        // It also needs forceScale, or a step of −1 on a shrinking Bitmap2 whose antialias setting
        // is 2, 7 or 6 (and not 5).
        if ((this.canvas.interpolationHint.intValue() != 3
                || this.canvas.getRenderQualityValue() != 3 && this.canvas.getRenderQualityValue() != 0
                || this.canvas.getCapStyle() != 0)
                && (forceScale
                || (stepX == -1 || stepY == -1)
                && image instanceof Bitmap2
                && (scales[0] < 1.0 || scales[1] < 1.0)
                && this.canvas.getAntialias() != 5
                && (this.canvas.getAntialias() == 2
                || this.canvas.getAntialias() == 7
                || this.canvas.getAntialias() == 6))) {
            // Example: a 400×200 image drawn at 100×400 has ratios 0.25 and 2, which give 100×400.
            // The height does not shrink, so it stays 200, and the smoothed size is 100×200.
            int scaledWidth = (int) (imageWidthValue * scales[0]);
            int scaledHeight = (int) (imageHeightValue * scales[1]);
            // A size that truncates to 0 on either axis, such as a target under one pixel, skips
            // smoothing and draws the original.
            if (scaledWidth > 0 && scaledHeight > 0) {
                // Only dimensions that shrink are resampled
                if (!(scales[0] < 1.0)) {
                    scaledWidth = imageWidth;
                }
                if (!(scales[1] < 1.0)) {
                    scaledHeight = imageHeight;
                }
                // The image is shrunk with AWT smooth scaling and then stretched back to its
                // original pixel size on a new Bitmap2. Its dimensions stay the same but fine
                // detail is averaged away, and drawMapped then does the real resize.
                Image scaledInstance = image.getImageHolder().toImage().getScaledInstance(
                        scaledWidth,
                        scaledHeight,
                        Image.SCALE_SMOOTH
                );
                Bitmap2 downscaled = new Bitmap2(
                        image.getWidth5(),
                        image.getHeight4(),
                        2498570
                );
                Graphics2D graphics = downscaled.getBufferedImage().createGraphics();
                graphics.drawImage(
                        scaledInstance,
                        0,
                        0,
                        image.getWidth5(),
                        image.getHeight4(),
                        null
                );
                graphics.dispose();
                // Ratio of smoothed size to original size. When either is below 1 and the image's
                // pixel format has the planar flag, the result is copied into a new Bitmap2 of the
                // default format.
                double ratioX = (double) scaledWidth / image.getWidth5();
                double ratioY = (double) scaledHeight / image.getHeight4();
                drawnImage = AbstractImageWriter.hasPlanarFlag(image.getPixelFormat()) && (ratioX < 1.0 || ratioY < 1.0)
                        ? new Bitmap2(downscaled)
                        : downscaled;
            }
        }
        // The destination is an axis-aligned parallelogram from the three corners of the target
        // rect.
        this.drawMapped(
                drawnImage,
                new FloatPoint[]{
                    new FloatPoint(x, y),
                    new FloatPoint(x + width, y),
                    new FloatPoint(x, y + height)
                },
                true
        );
    }

    /**
     * Draws a portion of the image into the destination rectangle.
     *
     * @param image    The {@link AbstractImageWriter} to draw.
     * @param destRect The destination rectangle.
     * @param srcRect  The portion of the source image.
     * @param srcUnit  The unit in which srcRect is given.
     */
    public final void drawImageBetween(AbstractImageWriter image, IntRect destRect, IntRect srcRect, int srcUnit) {
        // Converts both integer rects to float rects and draws without a draw context.
        this.drawImageInRect(
                image,
                FloatRect.fromRectangle(destRect),
                FloatRect.fromRectangle(srcRect),
                srcUnit
        );
    }

    /**
     * Draws a portion of the image onto the parallelogram given by three points.
     *
     * @param image      The {@link AbstractImageWriter} to draw.
     * @param destPoints The top-left, top-right and bottom-left corners of the destination.
     * @param srcRect    The portion of the source image.
     * @param srcUnit    The unit in which srcRect is given.
     */
    public final void drawImagePoints(AbstractImageWriter image, FloatPoint[] destPoints, FloatRect srcRect, int srcUnit) {
        // Same as drawImageMapped with no draw context, so no tiling or colour passes run.
        this.drawImageMapped(image, destPoints, srcRect, srcUnit, null);
    }

    /**
     * Draws a portion of the image into the destination rectangle.
     *
     * @param image    The {@link AbstractImageWriter} to draw.
     * @param destRect The destination rectangle.
     * @param srcRect  The portion of the source image.
     * @param srcUnit  The unit in which srcRect is given.
     */
    public final void drawImageInRect(AbstractImageWriter image, FloatRect destRect, FloatRect srcRect, int srcUnit) {
        // Goes straight to drawParallelogram with pixel offset on and skipScaling true, so
        // renderImage never downscales on this path.
        this.drawParallelogram(
                image,
                new FloatPoint[]{
                    new FloatPoint(destRect.getX(), destRect.getY()),
                    new FloatPoint(destRect.getX() + destRect.getWidth(), destRect.getY()),
                    new FloatPoint(destRect.getX(), destRect.getY() + destRect.getHeight())
                },
                srcRect,
                srcUnit,
                null,
                true,
                true
        );
    }

    /**
     * Draws a portion of the image into the destination rectangle using a draw context.
     *
     * @param image       The {@link AbstractImageWriter} to draw.
     * @param destRect    The destination rectangle.
     * @param srcX        The x-coordinate of the source portion.
     * @param srcY        The y-coordinate of the source portion.
     * @param srcWidth    The width of the source portion.
     * @param srcHeight   The height of the source portion.
     * @param srcUnit     The unit of the source portion.
     * @param drawContext The draw context, may be null.
     */
    public final void drawImageShape(AbstractImageWriter image, IntRect destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, DrawContext drawContext) {
        // The integer destination rect becomes three float corners via Point2. The source portion
        // is given as separate integers in srcUnit.
        this.drawPoints(
                image,
                FloatPoint.fromPoints(
                        new Point2[]{
                            new Point2(destRect.getX(), destRect.getY()),
                            new Point2(destRect.getX() + destRect.getWidth(), destRect.getY()),
                            new Point2(destRect.getX(), destRect.getY() + destRect.getHeight())
                        }
                ),
                new FloatRect(srcX, srcY, srcWidth, srcHeight),
                srcUnit,
                drawContext,
                true
        );
    }

    /**
     * Draws a portion of the image onto the parallelogram given by three points using a draw context.
     *
     * @param image       The {@link AbstractImageWriter} to draw.
     * @param destPoints  The top-left, top-right and bottom-left corners of the destination.
     * @param srcRect     The portion of the source image.
     * @param srcUnit     The unit in which srcRect is given.
     * @param drawContext The draw context, may be null.
     */
    public final void drawImageMapped(AbstractImageWriter image, FloatPoint[] destPoints, FloatRect srcRect, int srcUnit, DrawContext drawContext) {
        // drawContext may be null; then only unit conversion and snapping happen before drawing.
        this.drawPoints(
                image,
                destPoints,
                srcRect,
                srcUnit,
                drawContext,
                true
        );
    }

    /**
     * Draws the specified image at the specified location.
     *
     * @param image {@link AbstractImageWriter} object.
     * @param x     X-coordinate of position to draw to.
     * @param y     Y-coordinate of position to draw to.
     */
    public final void drawImageAt(AbstractImageWriter image, int x, int y) {
        // The integer position is widened to float and drawn like drawImage2.
        drawImage2(image, x, y);
    }

    /**
     * Draws straight through renderImage with a caller-supplied transform. No clip outline is
     * built, and no unit conversion, snapping or downscaling happens, since skipScaling is true
     * and scale is null. If the transform is invertible, renderImage's append changes the caller's
     * object.
     */
    final void drawImageUnchecked(AbstractImageWriter image, Transform2D transform2D, boolean pixelOffset) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        this.renderImage(image, null, transform2D, pixelOffset, true, null);
    }
}
