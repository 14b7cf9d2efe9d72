/*
 * Builds a check box field with two appearance streams sized to the field rectangle at the origin:
 * the off one draws only the border, and the on one draws the border and a cross.
 * writeTypeSpecific links both under /AP /N and picks one with /AS, and writeExtras writes the two
 * appearance objects.
 */
package pdf.writer;

import app.canvas.FloatRect;
import app.chart.layout.SizedNode;
import app.file.ByteSink;

///
/// Implements check box form field.
///
final class CheckboxAppearance extends AbstractFormField {

    private boolean checked = false;

    private FormXObject offAppearance;

    private FormXObject onAppearance;

    CheckboxAppearance(Page page, SizedNode node) {
        super(page, node);
        // The initial checked state is taken from the node's enabled flag.
        checked = node.isEnabled();
        var bBox = new FloatRect(0.0F, 0.0F, getRect().getWidth(), getRect().getHeight());
        offAppearance = new FormXObject(context);
        offAppearance.copyBBoxTo(bBox);
        offAppearance.setShape(new ByteSink());
        writeBorderBox(new PdfObjectWriter(offAppearance.getShape()), offAppearance.getBBox());
        onAppearance = new FormXObject(context);
        onAppearance.copyBBoxTo(bBox);
        onAppearance.setShape(new ByteSink());
        var writer = new PdfObjectWriter(onAppearance.getShape());
        writeBorderBox(writer, bBox);
        // 0 G sets a black stroke, then two strokes join opposite corners; for a 20 by 10 field
        // they run from (0,0) to (20,10) and from (0,10) to (20,0).
        writer.writeString("0 G ");
        writer.writeFloat(bBox.getMinX());
        writer.writeSpace();
        writer.writeFloat(bBox.getMinY());
        writer.writeString(" m ");
        writer.writeFloat(bBox.getMaxX());
        writer.writeSpace();
        writer.writeFloat(bBox.getMaxY());
        writer.writeString(" l s ");
        writer.writeFloat(bBox.getMinX());
        writer.writeSpace();
        writer.writeFloat(bBox.getMaxY());
        writer.writeString(" m ");
        writer.writeFloat(bBox.getMaxX());
        writer.writeSpace();
        writer.writeFloat(bBox.getMinY());
        writer.writeString(" l s ");
    }

    @Override
    protected final int getFieldType() {
        return 0;
    }

    @Override
    protected final void writeTypeSpecific(PdfWriter writer) {
        String dvName = !checked ? "/Off" : "/On";
        // A default value is written only when checked, while /AS always names whichever of /On
        // and /Off matches checked.
        if (checked) {
            writer.writeNameValue("/DV", dvName);
        }
        writer.writeString("/AP");
        writer.writeDictStart();
        writer.writeString("/N");
        writer.writeDictStart();
        writer.writeToken("/Off");
        writer.writeToken(offAppearance.getReference());
        writer.writeToken("/On");
        writer.writeToken(onAppearance.getReference());
        writer.writeDictEnd();
        writer.writeDictEnd();
        writer.writeNameValue("/AS", checked ? "/On" : "/Off");
    }

    @Override
    protected final void writeExtras(PdfWriter writer) {
        // Both appearance objects are written along with the field, so the /N entries have their
        // objects in the output.
        onAppearance.writeTo(writer);
        offAppearance.writeTo(writer);
    }
}
