/*
 * Builds a form field whose value is picked from a list of labels and renders its normal
 * appearance as a separate form XObject. The constructor widens the field rectangle and draws the
 * selected label into a content stream stored on that XObject. writeTypeSpecific points the
 * field's /AP entry at the XObject, and writeExtras writes the XObject itself, so both must run
 * for the reference to resolve.
 */
package pdf.writer;

import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import app.collections2.ResizableList;
import app.chart.layout.LabelSet;
import app.canvas.FloatRect;
import app.file.ByteSink;

final class TextFieldAppearance extends AbstractFormField {
    private final int selectedIndex;
    private final MeasuredFont font;
    private final ArgbColor defaultFont;
    private ResizableList<String> options;
    private FormXObject normalAppearance;


    TextFieldAppearance(Page page, LabelSet labelSet) {
        super(page, labelSet);

        defaultFont = ArgbColor.BLACK;

        selectedIndex = labelSet.getCount();
        options = labelSet.getLabels();
        font = labelSet.getFont();
        // The far corner moves 10 past getMaxX and 2 past getMaxY before the clamp below; with
        // getMaxX 100 and a document width of 105, maxY is 110 and then 105.
        float maxY = getRect().getMaxX() + 10, minY = getRect().getMaxY() + 2;

        // Keep the widget inside the document bounds.
        if (minY > this.document.getHeight()) minY = this.document.getHeight();
        if (maxY > this.document.getWidth()) maxY = this.document.getWidth();
        this.linkRect(FloatRect.fromCorners(
                getRect().getMinX(), getRect().getMinY(),
                maxY, minY));

        this.normalAppearance = new FormXObject(this.context);
        // The appearance box starts at the origin with the field's width and height, so the
        // drawing below uses local coordinates.
        normalAppearance.copyBBoxTo(new FloatRect(0, 0, getRect().getWidth(), this.getRect().getHeight()));

        {
            ByteSink byteSink = new ByteSink();

            {
                PdfObjectWriter pdfWriter = new PdfObjectWriter(byteSink);

                writeBorderBox(pdfWriter, this.normalAppearance.getBBox());

                pdfWriter.writeString(" /Tx BMC\r\n" +
                        "  q\r\n" +
                        "   BT\r\n" +
                        "    ");
                writeColor(pdfWriter, this.defaultFont);

                PdfFont captionFont;

                captionFont = writeFont(pdfWriter, font);

                // The baseline sits one unit below the font size measured from the top: a field 20
                // high with a 12-point font gives 7.
                writeTextMatrix(pdfWriter, getRect().getHeight() - font.getSize() - 1);

                writeTextOrigin(pdfWriter, 0, 0);
                writeCaption(pdfWriter,
                        this.options.get5(this.selectedIndex),
                        captionFont);

                pdfWriter.writeString("\r\n" +
                        "   ET\r\n" +
                        "  Q\r\n" +
                        " EMC");

            }
            this.normalAppearance.setShape(byteSink);
        }
    }

    @Override
    protected final int computeFlags() {
        int result = super.computeFlags();
        // Adds bit 1<<17 (131072) to the base flags; in PDF field flags that bit marks a choice
        // field as a combo box.
        result |= (1 << 17);
        return result;
    }

    @Override
    protected final int getFieldType() {
        return 2;
    }

    @Override
    protected final void writeTypeSpecific(final PdfWriter writer) {
        writer.writeString("/Opt [");
        for (int i = 0; i < this.options.size(); i++) {
            writer.writeTextString(this.options.get5(i));
            writer.writeSpace();
        }

        writer.writeString("]");
        // /V repeats the selected label, so the stored value matches the caption drawn in the
        // appearance.
        writer.writeNameTextString("/V", this.options.get5(this.selectedIndex));

        writer.writeStringValue("/DA", fontResourceName(this.font, defaultFont), false);

        writer.writeString("/AP");
        writer.writeDictStart();
        writer.writeToken("/N");
        writer.writeString(this.normalAppearance.getReference());
        writer.writeDictEnd();
    }

    @Override
    protected final void writeExtras(final PdfWriter pdfWriter) {
        normalAppearance.writeTo(pdfWriter);
    }
}
