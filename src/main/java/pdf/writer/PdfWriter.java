/*
 * Writes indirect objects while mapping each object number to its starting byte offset, then emits
 * the cross-reference table from that map.
 */
package pdf.writer;

import app.file.ByteStream;
import java.util.HashMap;
import java.util.Map;

///
/// Writes PDF objects and records their offsets for the cross-reference table.
///
public class PdfWriter extends PdfObjectWriter {

    // Object number to byte offset in the output stream.
    private final Map<Integer, Integer> offsets = new HashMap<>();

    public PdfWriter(ByteStream stream) {
        super(stream);
        // Entry 0 is seeded so that the map size equals the number of table rows, including the
        // free head entry.
        offsets.put(0, 0);
    }

    public int writeXrefTable() {
        int xrefPosition = (int) getStream().getPosition();
        writeLine("xref");
        writeFormattedLine("0 {0}", Integer.toString(offsets.size()));
        writeLine("0000000000 65535 f");
        // Rows are read for numbers 1 to size minus 1, so object numbers must be contiguous; with
        // objects 1 and 2, the header is "0 3", followed by three rows.
        for (int objectNumber = 1; objectNumber < offsets.size(); objectNumber++) {
            // Offsets are zero-padded to ten digits, so each row is 20 bytes with its CRLF.
            writeFormattedLine("{0} 00000 n", String.format("%010d", offsets.get(objectNumber)));
        }
        return xrefPosition;
    }

    public void beginObject(PdfObject obj) {
        offsets.put(obj.getObjectNumber(), (int) getStream().getPosition());
        writeFormattedLine("{0} 0 obj", Integer.toString(obj.getObjectNumber()));
    }

    public void endObject() {
        writeNewline();
        writeLine("endobj");
    }

    public int getObjectCount() {
        return offsets.size();
    }
}
