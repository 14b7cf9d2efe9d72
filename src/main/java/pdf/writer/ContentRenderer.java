/*
 * Emits PDF page-content operators into one ContentStream for images, stroke settings and colours.
 * Graphics-state calls go through the GraphicsOperators object from document.getCache(). Images
 * and shadings become named resources in the ResourceManager and are referenced by name.
 * writeStrokeStyle sets the colour through writeColor first, then width, cap, join and an optional
 * dash pattern.
 */
package pdf.writer;

import app.canvas.FloatRect;
import app.chart.layout.EditableImage;
import canvas.model.ByteUtils;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import image.bitmap.meta.ColorPair;
import image.bitmap.meta.NormalizedRect;
import psd.error.InvalidOperationException;

final class ContentRenderer
{
    private final DocumentContext document;
    private final ResourceManager resources;
    private final ContentStream contentStream;

    ContentRenderer(DocumentContext document, ResourceManager resources, ContentStream contentStream)
    {
        this.document = document;
        this.resources = resources;
        this.contentStream = contentStream;
    }

    /**
     * Wraps the work in a save/restore pair so the transform does not leak into later drawing. The
     * transform maps the unit square onto bounds before the image resource is invoked with Do.
     */
    final void drawImage(byte[] imageData, NormalizedRect sourceRect, FloatRect bounds, ColorPair colors, boolean flipVertically, EditableImage image)
    {
        GraphicsOperators operators = this.document.getCache();
        operators.saveState(this.contentStream);
        Matrix transform;
        // When flipping, the y scale is negative and the origin moves to the top edge: x=10, y=20,
        // w=100, h=50 give [100 0 0 -50 10 70], so unit y 0 lands at 70 and y 1 at 20.
        if (flipVertically)
        {
            transform = new Matrix(bounds.getWidth(), 0.0F, 0.0F, -bounds.getHeight(), bounds.getX(), bounds.getY() + bounds.getHeight());
        }
        else
        {
            transform = new Matrix(bounds.getWidth(), 0.0F, 0.0F, bounds.getHeight(), bounds.getX(), bounds.getY());
        }

        operators.appendTiledRect(transform, this.contentStream);
        PdfObject imageResource = this.resources.getImageResource(imageData, sourceRect, colors, image);
        this.contentStream.writeLine("/{0} Do", imageResource.getStoredResourceName());
        operators.restoreState(this.contentStream);
    }

    /**
     * Built-in dash patterns in line-width units, chosen by dash styles 1 to 4.
     */
    private static final float[] SOLID_DASH = new float[0];
    private static final float[] DASH_3_1 = new float[] {3.0F, 1.0F};
    private static final float[] DASH_1_1 = new float[] {1.0F, 1.0F};
    private static final float[] DASH_3_1_1_1 = new float[] {3.0F, 1.0F, 1.0F, 1.0F};
    private static final float[] DASH_3_1_1_1_1_1 = new float[] {3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};

    /**
     * Line cap 1 maps to 2 and 2 maps to 1. Any other line cap falls back to the end cap with the
     * same mapping, and 0 results when neither matches.
     */
    final void writeStrokeStyle(StrokeStyle stroke)
    {
        this.writeColor(stroke.getBrush(), true, null);
        this.document.getCache().setLineWidth(stroke.getWidth(), this.contentStream);
        byte lineCap = 0;
        switch(stroke.getLineCap())
        {
            case 1:
                lineCap = 2;
                break;
            case 2:
                lineCap = 1;
                break;
            default:
                switch(stroke.getEndCap())
                {
                    case 1:
                        lineCap = 2;
                        break;
                    case 2:
                        lineCap = 1;
                }
        }

        this.document.getCache().setLineCap(lineCap, this.contentStream);
        byte lineJoin = 0;
        // Join 1 becomes 2, join 2 becomes 1, and every other join, including 3, is written as 0.
        switch(stroke.getJoin())
        {
            case 1:
                lineJoin = 2;
                break;
            case 2:
                lineJoin = 1;
        }

        this.document.getCache().setLineJoin(lineJoin, this.contentStream);
        // The miter limit is written only for join 3, which was already sent as join 0 above.
        if (stroke.getJoin() == 3)
        {
            this.document.getCache().setMiterLimit(stroke.getMiterLimit(), this.contentStream);
        }

        if (stroke.getDashStyle() != 0)
        {
            byte dashCap = 0;
            // When no cap was resolved above, blend 2 selects cap 1 and any other blend selects 0.
            // This replaces the cap just written.
            if (lineCap == 0)
            {
                switch(stroke.getBlend())
                {
                    case 2:
                        dashCap = 1;
                        break;
                    default:
                        dashCap = 0;
                }

                this.document.getCache().setLineCap(dashCap, this.contentStream);
            }

            // Decides whether the one-unit adjustment in the loop below applies. It is true
            // whenever the cap in force is non-zero.
            boolean adjustForCaps = false;
            if (lineCap != 0 || dashCap != 0)
            {
                adjustForCaps = true;
            }

            float[] dashes = null;
            switch(stroke.getDashStyle())
            {
                case 0:
                    dashes = SOLID_DASH;
                    break;
                case 1:
                    dashes = DASH_3_1;
                    break;
                case 2:
                    dashes = DASH_1_1;
                    break;
                case 3:
                    dashes = DASH_3_1_1_1;
                    break;
                case 4:
                    dashes = DASH_3_1_1_1_1_1;
                    break;
                case 5:
                    dashes = stroke.getDashes();
                    break;
                default:
                    throw new InvalidOperationException("Unknown dash style.");
            }

            // Cloned so that scaling never alters the shared static patterns or the array held by
            // the stroke.
            dashes = dashes.clone();
            // Widths under 1 count as 1: without caps, DASH_3_1 at width 0.5 stays [3, 1], and at
            // width 2 becomes [6, 2].
            float scale = Math.max(stroke.getWidth(), 1.0F);

            // Scale the pattern by the line width; with caps, dashes grow and gaps shrink by one unit
            for (int index = 0; index < dashes.length; ++index)
            {
                // ByteUtils.isValidChar on the index decides which entries take the added unit and
                // which take the subtracted one.
                if (ByteUtils.isValidChar(index))
                {
                    dashes[index] = (dashes[index] + (adjustForCaps ? 1.0F : 0.0F)) * scale;
                }
                else
                {
                    dashes[index] = (dashes[index] - (adjustForCaps ? 1.0F : 0.0F)) * scale;
                }
            }

            float phase = stroke.getDashPhase();
            this.contentStream.writeFloats(dashes);
            this.contentStream.writeText(" ");
            this.contentStream.writeText(PdfObjectWriter.formatReal(phase));
            this.contentStream.writeText(" d ");
        }
    }

    /**
     * A paint whose kind is not 0 becomes a shading pattern built with the given transform, and
     * the colour space is set to Pattern. SCN or scn then names it for the stroking or
     * non-stroking side. Kind 0 is cast to SolidBrush.
     */
    final void writeColor(Paint2 paint, boolean stroking, Matrix transform)
    {
        if (paint.getKind() != 0)
        {
            PdfObject shading = this.resources.getShadingResource(paint, transform);
            this.document.getCache().setColorSpace(ColorSpace2.pattern(), stroking, this.contentStream);
            this.contentStream.writeOperator("/{0} {1}", shading.getStoredResourceName(), stroking ? "SCN" : "scn");
        }
        else
        {
            SolidBrush brush = (SolidBrush) paint;
            ArgbColor color = brush.getColor();
            // With the serializer ready, a colour whose alpha is under 255 is blended with opaque
            // white through ArgbColor.blend before its RGB value is set.
            if (this.document.isSerializerReady())
            {
                if (brush.getColor().getAlpha() < 255)
                {
                    ArgbColor white = new ArgbColor(255, 255, 255, 255);
                    color = ArgbColor.blend(color, white);
                }
            }

            this.document.getCache().setRgbColor(color, stroking, this.contentStream);
        }

    }
}
