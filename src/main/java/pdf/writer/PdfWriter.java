/*
 * Writes indirect objects while mapping each object number to its starting byte offset, then emits
 * the cross-reference table from that map.
 */
package pdf.writer;

import app.file.ByteStream;
import app.raster.IntFormat;
import app.arrays.TypeUtil;
import canvas.model.IndexedMap;

///
/// Writes PDF objects and records their offsets for the cross-reference table.
///
public class PdfWriter extends PdfObjectWriter {

    // Object number to byte offset in the output stream.
    private final IndexedMap offsets = new IndexedMap();

    public PdfWriter(ByteStream stream) {
        super(stream);
        // Entry 0 is seeded so that the map size equals the number of table rows, including the
        // free head entry.
        offsets.put(0, 0);
    }

    public int writeXrefTable() {
        int xrefPosition = (int) getStream().getPosition();
        writeLine("xref");
        writeLineFormat("0 {0}", IntFormat.toText(offsets.size()));
        writeLine("0000000000 65535 f");
        // Rows are read for numbers 1 to size minus 1, so object numbers must be contiguous; with
        // objects 1 and 2, the header is "0 3", followed by three rows.
        for (int objectNumber = 1; objectNumber < offsets.size(); objectNumber++) {
            writeLineFormat("{0} 00000 n",
                    IntFormat.toPaddedText(TypeUtil.cast(offsets.get(objectNumber), int.class).intValue()));
        }
        return xrefPosition;
    }

    public void beginObject(PdfObject obj) {
        offsets.put(obj.getObjectNumber(), (int) getStream().getPosition());
        writeLineFormat("{0} 0 obj", IntFormat.toText(obj.getObjectNumber()));
    }

    public void endObject() {
        finishLine();
        writeLine("endobj");
    }

    public int getObjectCount() {
        return offsets.size();
    }
}
