/*
 * The soft mask of an image XObject: the image's alpha values as an 8-bit DeviceGray image of the
 * same size, which the image's /SMask entry refers to.
 */
package pdf.writer;

final class SoftMaskImage extends ContentStream {
    private final int width;
    private final int height;

    SoftMaskImage(DocumentContext context, byte[] alpha, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        writeBytes(alpha, 0, alpha.length);
    }

    @Override
    void writeExtras(PdfWriter out) {
        out.writeNameValue("/Type", "/XObject");
        out.writeNameValue("/Subtype", "/Image");
        out.writeNameInt("/Width", width);
        out.writeNameInt("/Height", height);
        out.writeNameValue("/ColorSpace", "/DeviceGray");
        out.writeNameInt("/BitsPerComponent", 8);
    }
}
