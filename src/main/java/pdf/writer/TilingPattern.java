/*
 * Builds a PDF tiling pattern from an image or from an 8 by 8 hatch mask, keeping the bytes, tile
 * size and step distances in fields. Both constructors pass the bytes through encodeStream. Later,
 * writeTo gives the bytes and a tile box at the origin to the inherited pattern stream.
 * writeExtras then adds the tiling entries, resources and matrix to the pattern dictionary.
 */
package pdf.writer;

import app.canvas.FloatRect;
import app.file.ByteSink;
import app.array2.MathOps;
import app.raster.Base64Codec;
import app.arrays.TypeUtil;
import canvas.model.ByteUtils;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint2;
import drawing.paint.Matrix;
import image.bitmap.meta.HatchMasks;

///
/// Written PDF tiling pattern.
///
final class TilingPattern extends BlockInfo {

    private byte[] data;
    private int width;
    private int height;
    private boolean transparencyGroup;
    private Matrix resources2;
    private int xStep;
    private int yStep;

    TilingPattern(DocumentContext context, FontProgram image) {
        super(context);
        // The finally block disposes the codec even if encoding or step calculation throws.
        var b64 = new Base64Codec(image);
        try {
            // Format code 4 keeps the image's own bytes; any other format is encoded in mode 5 and
            // read back from the sink.
            if (b64.getFormatCode() == 4) {
                data = image.getData();
            } else {
                var encoded = new ByteSink();
                try {
                    b64.saveAs(encoded, 5);
                    data = ByteUtils.readAllBytes(encoded);
                } finally {
                    encoded.dispose();
                }
            }
            data = encodeStream(data);
            width = b64.getWidth();
            height = b64.getHeight();
            transparencyGroup = true;
            resources2 = image.getParameters();
            int xStepCalculated;
            int yStepCalculated;
            // For wrap mode 4 (no tiling) each step is twice the rounded-up quotient of the page dimension by the
            // tile dimension; otherwise the steps equal the tile size, so tiles sit edge to edge.
            if (image.getWrapMode() == 4) {
                // Steps are derived from the page size.
                var page = context.getWriterConfig().getPage();
                xStepCalculated = TypeUtil.toInt((float) MathOps.ceil(page.getWidth() / width) * 2.0F);
                yStepCalculated = TypeUtil.toInt((float) MathOps.ceil(page.getHeight() / height) * 2.0F);
            } else {
                xStepCalculated = width;
                yStepCalculated = height;
            }
            xStep = xStepCalculated;
            yStep = yStepCalculated;
        } finally {
            b64.dispose();
        }
    }

    TilingPattern(DocumentContext context, GradientPaint2 hatchBrush) {
        super(context);
        // Hatch tiles are always 8 by 8, with steps equal to the size.
        data = encodeStream(HatchMasks.getMask(hatchBrush));
        width = 8;
        xStep = width;
        height = 8;
        yStep = height;
    }

    private byte[] encodeStream(byte[] contentStream) {
        // When this condition holds, transparent pixels are filled with the serializer's colour and
        // the codec re-encodes in mode 4 for format code 4 and mode 5 otherwise; when it does not, the input array is returned as is.
        if (getContext().getSerializer().isLinearized() && getContext().getSerializer().getMode() != null) {
            var encoder = new Base64Codec(contentStream);
            try {
                encoder.fillTransparentPixels(getContext().getSerializer().getMode());
                var encoded = new ByteSink();
                try {
                    if (encoder.getFormatCode() == 4) {
                        encoder.saveAs(encoded, 4);
                    } else {
                        encoder.saveAs(encoded, 5);
                    }
                    contentStream = encoded.toByteArray();
                } finally {
                    encoded.dispose();
                }
            } finally {
                encoder.dispose();
            }
        }
        return contentStream;
    }

    @Override
    public final void writeTo(PdfWriter writer) {
        // Content is assigned before delegating, so the inherited write sees these bytes with the
        // tile box.
        renderer.drawImage(data, null, new FloatRect(0.0F, 0.0F, width, height), null, transparencyGroup, null);
        super.writeTo(writer);
    }

    @Override
    final void writeExtras(PdfWriter writer) {
        super.writeExtras(writer);
        // 1.
        writer.writeNameInt("/PaintType", 1);

        // 2.
        writer.writeNameInt("/TilingType", 3);

        // 3.
        writer.writeNamedFloats4("/BBox", new FloatRect(0.0F, 0.0F, width, height));

        // 4.
        writer.writeNameInt("/XStep", xStep);

        // 5.
        writer.writeNameInt("/YStep", yStep);

        // 6.
        writer.writeString("/Resources");
        // Resources go in a nested dictionary, followed by the matrix, which getMatrix takes from
        // the image.
        writer.writeDictStart();
        image.writeResources(writer);
        writer.writeDictEnd();
        writeMatrix(writer);
    }

    @Override
    protected final Matrix getMatrix() {
        return resources2;
    }
}
