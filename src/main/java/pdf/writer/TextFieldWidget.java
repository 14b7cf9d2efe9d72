/*
 * Builds a text form field whose constructor draws a fixed appearance stream from the display
 * text, while the other hooks add text-field entries to the field dictionary. The appearance is a
 * form XObject sized to the widget; writeTypeSpecific references it under /AP /N and writeExtras
 * writes it afterwards. richText chooses between rich-text entries and a default appearance
 * string, and whether /V holds richValue or value.
 */
package pdf.writer;

import canvas.model.ByteUtils;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import app.chart.layout.TextLabel2;
import app.canvas.FloatRect;
import app.array2.StringUtils2;
import app.file.ByteSink;

final class TextFieldWidget extends AbstractFormField {

    /**
     * CR and LF both split the text, so a CRLF pair yields an empty line, which is skipped but
     * still moves y down.
     */
    private static final char[] LINE_BREAKS = new char[]{'\n', '\r'};
    private final boolean richText;
    private final String value;
    private final MeasuredFont font;
    private final ArgbColor fontSize;
    private final int maxLength;
    private final String richValue;
    private FormXObject appearance;

    TextFieldWidget(Page page, TextLabel2 desc) {
        super(page, desc);
        this.richText = desc.isUseAltText();
        this.value = desc.getText();
        this.font = desc.getFont();
        this.fontSize = desc.getPosition();
        this.maxLength = desc.getAlignment();
        this.richValue = desc.getDisplayText();
        this.appearance = new FormXObject(this.context);
        FormXObject xObject = this.appearance;
        // The box starts at the origin, so appearance coordinates are local to the widget.
        xObject.copyBBoxTo(new FloatRect(0.0F, 0.0F, this.getRect().getWidth(), this.getRect().getHeight()));
        ByteSink output = new ByteSink();
        PdfObjectWriter writer = new PdfObjectWriter(output);
        // A /Tx marked-content block and a q/Q pair keep this drawing's state from leaking out.
        writer.writeString(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
        writeColor(writer, this.fontSize);
        PdfFont pdfFont = writeFont(writer, this.font);
        float height = this.getRect().getHeight();
        // The first baseline sits one font size plus one unit below the top: height 40 and size 12
        // place the matrix at y = 27.
        writeTextMatrix(writer, height - this.font.getSize() - 1.0F);
        String[] lines = StringUtils2.splitChars(this.richValue, LINE_BREAKS);

        int i = 0;
        // Each later line sits one font size lower, so with size 12 lines go at 0, -12, -24
        // relative to that matrix, until the drop passes the height.
        for (float y = 0.0F; i < lines.length && !(-y > height); y -= this.font.getSize(), ++i) {
            if (ByteUtils.isNonEmpty(lines[i])) {
                writeTextOrigin(writer, 0.0F, y);
                writeCaption(writer, lines[i], pdfFont);
            }
        }

        writer.writeString("\r\n   ET\r\n  Q\r\n EMC");
        xObject.setShape(output);
    }

    @Override
    protected final int computeFlags() {
        int result = 0;
        // Bit 25 is the RichText field flag; the base class flags are then ORed in.
        result |= (this.richText ? 1 : 0) << 25;
        return result | super.computeFlags();
    }

    @Override
    protected final int getFieldType() {
        return 1;
    }

    @Override
    protected final void writeTypeSpecific(PdfWriter writer) {
        // Zero leaves out /MaxLen.
        if (this.maxLength != 0) {
            writer.writeNameInt("/MaxLen", this.maxLength);
        }

        if (this.richText) {
            // An empty value writes neither /RV nor /DS, though /V is still written below.
            if (!this.value.isEmpty()) {
                writer.writeNameTextString("/RV", this.value);
                writer.writeNameTextString("/DS", "font: 12pt Arial");
            }
        } else {
            writer.writeStringValue("/DA", fontResourceName(this.font, this.fontSize), false);
            if (!this.value.isEmpty()) {
                writer.writeNameTextString("/DV", this.value);
            }
        }
        writer.writeNameTextString("/V", this.richText ? this.richValue : this.value);
        writer.writeString("/AP");
        writer.writeDictStart();
        writer.writeToken("/N");
        writer.writeString(this.appearance.getReference());
        writer.writeDictEnd();
    }

    @Override
    protected final void writeExtras(PdfWriter writer) {
        this.appearance.writeTo(writer);
    }
}
