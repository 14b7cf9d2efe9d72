/*
 * Renders a list of RawImageSettings effects over one rectangular region of an image and hands the
 * result to a pixel filter. consume picks the filter from an int read from the image. It then
 * wraps the image, the effect list and that filter in an ArgbRenderJob and passes the job and the
 * region to FilterCache.applyCached. The job's shape copies the region's ARGB ints into a bitmap,
 * renders every effect in list order through one RenderContext, and then gives the bitmap to the
 * filter.
 */
package app.geometry;

import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;

import java.util.Iterator;
import app.collections2.List2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.bitmap.codec.PacketCodec;
import app.geom.path.RenderState;
import app.geom.path.Transform2D;
import app.canvas.Bitmap2;
import app.canvas.DrawOp;
import app.canvas.RenderContext;
import app.render.geometry.MetricsConverter;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import pdf.graphics.PdfUtils;

public class ImageEffectRenderer implements PixelConsumer {

    private final AbstractRasterImage image;
    private final List2<RawImageSettings> effects;

    /**
     * Both arguments are required, and a null throws ArgumentNullException naming the parameter,
     * so jobs built in consume never hold a null image or effect list.
     */
    public ImageEffectRenderer(AbstractRasterImage image, List2<RawImageSettings> effects) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (effects == null) {
            throw new ArgumentNullException("effects");
        }

        this.image = image;
        this.effects = effects;
    }

    @Override
    public void consume(Rect2 region) {
        PixelRegionFilter filter;

        int format = PacketCodec.readInt(this.image);
        // PathRenderer is chosen when the format int is 1, or when it is 0 and
        // ScalerService.createDefaultOperation() differs from LicenseState.Licensed. Every other
        // value, including 0 with the Licensed result, goes to IndexedImageWriter. The int is read
        // again on each call.
        boolean simplePaths = (format == 0 && ScalerService.createDefaultOperation() != LicenseState.Licensed)
                || (format == 1);

        if (simplePaths) {
            filter = new PathRenderer(this.image);
        }
        else {
            filter = new IndexedImageWriter(this.image);
        }

        ArgbRenderJob job = new ArgbRenderJob(this.image, this.effects, filter);
        FilterCache.applyCached(this.image, region, job);
    }

    /**
     * Carries the image, the effect list and the filter into the TextShaper callback; all
     * per-region state lives in locals inside shape.
     */
    static final class ArgbRenderJob implements TextShaper {

        private final AbstractRasterImage image;
        private final List2<RawImageSettings> effects;
        private final PixelRegionFilter filter;

        ArgbRenderJob(AbstractRasterImage image, List2<RawImageSettings> effects, PixelRegionFilter filter) {
            this.image = image;
            this.effects = effects;
            this.filter = filter;
        }

        @Override
        public final void shape(Rect2 rect, int[] pixels, Point2 begin, Point2 end) {
            int width = rect.getWidth();
            int height = rect.getHeight();

            Bitmap2 bitmap;
            // A Bitmap2 constructor failure reported as ArgumentException is rethrown as
            // OutOfMemoryError, the same type used for render failures below.
            try {
                bitmap = new Bitmap2(width, height);
            }
            catch (ArgumentException e) {
                throw new OutOfMemoryError();
            }

            try {
                bitmap.setResolution(96f, 96f);

                java.awt.image.BufferedImage bmp = bitmap.getBufferedImage();
                // pixels is read row-major with a stride of width from index 0, so it needs at
                // least width*height ints; for a 4x3 region that is 12 ints, with row 1 starting
                // at index 4.
                bmp.setRGB(0, 0, width, height, pixels, 0, width);

                RenderContext context = RenderContext.create(bitmap);
                try {
                    Transform2D m = new Transform2D();
                    // Moves region coordinates onto the bitmap origin: with left 100 and top 50,
                    // image point (100,50) lands on bitmap pixel (0,0). Sessions without a layout
                    // use this transform.
                    m.translate(-rect.getLeft(), -rect.getTop());

                    Iterator iterator = this.effects.iterator();
                    while (iterator.hasNext()) {
                        RawImageSettings session = (RawImageSettings) iterator.next();
                        // Captured before this session changes hints, blend mode, clip or
                        // transform, and passed back through setPen after rendering.
                        RenderState st = context.getFontMetrics2();

                        context.setRenderHint(session.getBitsPerSample());
                        context.setBlendMode(session.getHeight());
                        context.setInterpolation(session.getOffset());
                        context.setFillRule(session.getRowStride());

                        DrawOp clip = null;
                        Transform2D transform = null;

                        Area2 pdfClip = session.getFormat();
                        if (pdfClip != null) {
                            clip = PdfUtils.parseContents(session.getFormat());
                            context.setFontTransform(clip);
                        }

                        // A layout replaces m, and the same region offset is appended to its
                        // converted transform, so layout coordinates also land relative to the
                        // region's top-left corner.
                        if (session.getLayout() != null) {
                            transform = MetricsConverter.convert(session.getLayout());
                            transform.translateBy(-rect.getLeft(), -rect.getTop(), 1);
                            context.concatenate2(transform);
                        }
                        else {
                            context.concatenate2(m);
                        }

                        try {
                            session.paint(this.image, bitmap, context);
                        }
                        catch (ArithmeticException e) {
                            throw new OutOfMemoryError();
                        }
                        finally {
                            if (transform != null) {
                                transform.dispose();
                            }
                            if (clip != null) {
                                clip.dispose();
                            }
                        }

                        context.setPen(st);
                    }

                    m.dispose();
                }
                finally {
                    context.dispose();
                }

                // Runs only after the context is disposed, handing the rendered bitmap and the
                // original pixel array to the filter chosen in consume.
                this.filter.processRegion(rect, bitmap, pixels);
            }
            finally {
                bitmap.dispose();
            }
        }
    }
}
