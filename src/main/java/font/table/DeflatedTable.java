/*
 * Lazy font data that reads its raw bytes whole in readFont and, when embedded, writes them
 * through a BinaryWriter ahead of the output of copyFontData. readFont must run before extractData
 * for those raw bytes to be included, and the parent's extractData handles data that is not
 * embedded.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

public class DeflatedTable extends LazyFontData {
    byte[] data;

    DeflatedTable(StateNode descriptor, long fileLength, long baseOffset, long offset) {
        super(descriptor, fileLength, baseOffset, offset);
    }

    DeflatedTable(TableDirectory container, TrueTypeFont file) {
        super(container, file);
    }

    @Override
    final void prepareStream(FontDataReader reader) {
        super.prepareStream(reader);
    }

    @Override
    final void readFont(FontDataReader reader) {
        super.readFont(reader);
        // Masking keeps the low 32 bits so the offset is read as unsigned, while the int cast on
        // the length limits one read to int range.
        reader.seek(getOffset() & 0xFFFFFFFFL);
        data = reader.readBytes((int) getLength());
    }

    @Override
    final void extractData(byte[][] tags, long[] offsets, long[] compressedLengths) {
        if (isEmbedded()) {
            var array = new ByteArrayBuffer();
            try {
                var ps = new BinaryWriter(array, true);
                try {
                    // When readFont never ran, data is null and only the output of copyFontData
                    // reaches the buffer.
                    if (data != null) {
                        ps.writeBytes(data);
                    }
                    copyFontData(ps, array, tags, offsets, compressedLengths);
                } finally {
                    // The nested finally blocks dispose the writer before the buffer it writes
                    // into, even when copying throws.
                    ps.dispose();
                }
            } finally {
                array.dispose();
            }
        } else {
            super.extractData(tags, offsets, compressedLengths);
        }
    }
}
