/*
 * Keeps a table's raw bytes and parses them into a FontEntryMap only on first request. readFont
 * captures the bytes, getParsed calls ensureLoaded and then parses them once under a lock, and
 * extractData writes the raw bytes back out when the table is embedded.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

/*
 * Lazy loading font table
 */
public class LazyGlyphTable extends LazyFontData {

    // Loaded raw data
    byte[] rawData;

    // Synchronization lock
    private Object lock4 = new Object();

    // Synchronization flag
    private volatile boolean loaded2 = false;

    // Parsed table
    private FontEntryMap parsed = new FontEntryMap();

    @Override
    final void prepareStream(FontDataReader reader) {
        super.prepareStream(reader);
    }

    // Returns parsed table
    final FontEntryMap getParsed() {

        // Load and parse font table if it's not done yet
        if (!loaded2) {
            synchronized (lock4) {
                if (!loaded2) {

                    // Ensure font data is loaded
                    ensureLoaded();

                    // Parse loaded data
                    byte[] bs = rawData;
                    StateNode source = getSource();
                    StateParser parser = new StateParser(bs, source);
                    parser.run();
                    parsed = parser.result();
                    // The flag is set only after parsed is assigned, so a thread that sees it true
                    // also sees the parsed map.
                    loaded2 = true;
                }
            }
        }

        return parsed;
    }

    // Reads font table data
    @Override
    final void readFont(FontDataReader reader) {

        // Read outer font table data
        super.readFont(reader);

        // Read raw table data
        if (reader == null)
            return;
        reader.seek(getOffset() & 0xFFFFFFFFL);
        // The offset is masked so it is treated as unsigned 32-bit before seeking; exactly
        // getLength bytes are then taken as the raw table.
        rawData = reader.readBytes((int)getLength());
    }

    // Stores specified data into output streams
    @Override
    final void extractData(byte[][] fileNames, long[] offsets, long[] lengths) {

        // Extract embedded font data if present
        if (isEmbedded()) {
            // The writer is disposed before the buffer, and both disposals run in finally blocks
            // even if copying fails.
            ByteArrayBuffer buffer = new ByteArrayBuffer();
            try {
                BinaryWriter writer = new BinaryWriter(buffer, true);
                try {

                    // Extract raw table data
                    byte[] bs = rawData;
                    // A null rawData writes nothing, so the copied output is then empty.
                    if (bs != null)
                        writer.writeBytes(bs);

                    // Save extracted data to streams
                    LazyFontData.copyFontData(writer, buffer, fileNames, offsets, lengths);
                } finally {
                    writer.dispose();
                }
            } finally {
                buffer.dispose();
            }
        } else
            super.extractData(fileNames, offsets, lengths);
    }

    LazyGlyphTable(TableDirectory table, TrueTypeFont annotation) {
        super(table, annotation);
    }

    // Constructs lazy loading type
    LazyGlyphTable(StateNode source, long offset, long length, long path) {
        super(source, offset, length, path);
    }
}
