/*
 * Base for actions that point at a destination, which is resolved later from a lookup table and
 * written under /Dest.
 */
package pdf.action.model;

import app.collections.CompareInfo;
import pdf.writer.DestinationWriter;
import pdf.writer.PdfObjectWriter;

public abstract class PdfFont extends PdfAction {
    protected DestinationWriter destination;

    public abstract void resolve(CompareInfo objects);

    /**
     * Writes nothing at all if resolve has not found a destination.
     */
    @Override
    public void writeTo(PdfObjectWriter writer) {
        if (destination != null) {
            writer.writeString("/Dest");
            destination.writeDestination(writer);
        }
    }
}
