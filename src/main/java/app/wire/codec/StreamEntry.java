/*
 * Reads and writes a Label as a fixed header plus two out-of-line payloads, the character data and
 * an int array, whose positions the header stores as offsets. The character width and the read
 * base are fixed in the constructor. Reading parses the header, then seeks to each payload, so the
 * stream ends after the int data rather than after the header. Writing computes both offsets from
 * the writer's current position before emitting anything, then writes header, string and int data
 * contiguously with 4-byte alignment.
 */
package app.wire.codec;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import psd.error.ArgumentException;
import app.array2.ByteConverter;
import app.audio.decoder.PairArrays;
import app.audio.decoder.PrimitiveIo;
import app.audio.decoder.RectCodec;
import app.codec.endian.FloatBits;
import app.codec.model.Label;
import app.encoding.TextCodec;

/**
 * Reads and writes a single {@link Label} record.
 *
 * Record layout:
 *   Pair   buffer state
 *   Int32  string length (in characters)
 *   Int32  string offset
 *   Int32  flags
 *   Rect   key buffer
 *   (padding to 4 bytes)
 *   Int32  int matrix offset (written as 0 when there is no int matrix)
 *   --- at rowBase + string offset ---
 *   string data: 8-bit or 16-bit characters; with flag 0x10 read as raw character codes
 *   --- at rowBase + int matrix offset ---
 *   Int32 per character; twice the storage when flag 0x2000 is set
 */
public class StreamEntry {
    private long rowBase;            // base file offset the stored offsets are relative to when reading
    private int  charLength;             // 1 = 8-bit chars, 2 = 16-bit chars

    /**
     * Widths other than 1 or 2 throw, so every later byte count multiplied by charLength stays
     * valid.
     */
    public StreamEntry(long fileOffset, int stringBufferCharLength) {
        this.rowBase = fileOffset;
        if (stringBufferCharLength != 1 && stringBufferCharLength != 2)
            throw new ArgumentException("stringBufferCharLength");
        this.charLength = stringBufferCharLength;
    }

    // --- Read ---

    public Label readRecord(BinaryReader r) {
        Label s = new Label();
        s.copyBufferStateInto(PairArrays.readPair(r));
        s.setRevision(r.readInt32());
        // Negative counts are rejected, and the cap keeps revision << 3, the largest derived byte
        // count, within int range: 268435455 << 3 is 2147483640.
        if (s.getRevision() < 0 || s.getRevision() > (Integer.MAX_VALUE >> 3))
            throw new ArgumentException("revision");
        // Kept only to position the string read; it is not stored in the Label.
        int stringOfs = r.readInt32();
        s.setVersion(r.readInt32());
        s.copyKeyBufferInto(RectCodec.readRect(r));

        // align to 4 bytes before the int matrix offset
        PrimitiveIo.alignReader(r, 4);
        int intMatrixOfs = r.readInt32();

        // ---- stringBuffer ----
        long firstKeyPairOfs = rowBase + stringOfs;
        // Stored offsets are relative to rowBase: a record based at 1000 with string offset 48 is
        // read from 1048.
        r.getBaseStream().seek(firstKeyPairOfs, 0);
        byte[] stringBytes = r.readBytes(s.getRevision() << 1); // enough for either 8-bit or 16-bit
        // Twice the character count is requested, but only count times width bytes are required,
        // so 5 eight-bit characters request 10 bytes and accept 5 or more.
        if (stringBytes == null || stringBytes.length < s.getRevision() * charLength)
            throw new ArgumentException("stringBuffer");

        // With flag 0x10 the codes go to valuesB and the name stays unset; otherwise only the name
        // is filled.
        if ((s.getVersion() & 0x10) != 0) {
            // raw character codes instead of a decoded string
            int[] values = new int[s.getRevision()];
            s.setValuesB(values);
            if (charLength == 1) {
                for (int i = 0; i < values.length; i++) values[i] = stringBytes[i] & 0xFF;
            } else {
                for (int i = 0; i < values.length; i++) values[i] = ByteConverter.readUnsignedShort(stringBytes, i << 1) & 0xFFFF;
            }
        } else {
            TextCodec sc =
                    charLength == 1 ? TextCodec.singleByte() : TextCodec.doubleByte();
            // Decoding covers 6 bytes for 6 eight-bit characters or 12 for sixteen-bit, skipping
            // the surplus read above.
            int len = charLength == 1 ? s.getRevision() : s.getRevision() << 1;
            s.setName(sc.decode(stringBytes, 0, len));
        }

        // ---- intMatrix ----
        r.getBaseStream().seek(rowBase + intMatrixOfs, 0);
        // Flag 0x2000 doubles the request (revision 3 asks for 24 bytes, not 12), yet only the
        // first 4 bytes per character become ints.
        int numInts = (s.getVersion() & 0x2000) != 0
                ? s.getRevision() << 2 << 1 : s.getRevision() << 2;
        byte[] intBytes = r.readBytes(numInts);
        if (intBytes == null || intBytes.length < s.getRevision() << 2)
            throw new ArgumentException("intMatrix");
        int[] intMatrix = new int[s.getRevision()];
        for (int i = 0; i < intMatrix.length; i++)
            intMatrix[i] = ByteConverter.readIntValue(intBytes, i << 2);
        s.setValuesA(intMatrix);

        return s;
    }

    // --- Write ---

    public void writeRecord(BinaryWriter w, Label s) {
        // The count comes from the name and overwrites revision so the header matches the encoded
        // string; a null name counts as zero.
        int len = s.getName() == null ? 0 : s.getName().length();
        s.setRevision(len);
        TextCodec sc =
                charLength == 1 ? TextCodec.singleByte() : TextCodec.doubleByte();
        byte[] stringBytes = sc.encode(s.getName());

        int intMatrixByteLen = (s.getVersion() & 0x2000) != 0
                ? s.getRevision() << 2 << 1 : s.getRevision() << 2;
        byte[] intMatrixBytes = null;
        int[] intBufferA = s.getValuesA();
        // Absent or empty valuesA writes no int data and stores offset 0; when present, bytes past
        // the copied ints stay zero.
        if (intBufferA != null && intBufferA.length > 0) {
            intMatrixBytes = new byte[intMatrixByteLen];
            for (int i = 0; i < intBufferA.length; i++)
                FloatBits.defaultEncoder().writeInt32(intBufferA[i], intMatrixBytes, i << 2);
        }

        // File offset where the string data will be placed: after the 40-byte fixed part, padded to 4 bytes
        int strOfs = (int)(w.getBaseStream().position2()) + 8 + 4 + 4 + 4 + 16 + 4;
        // Rounded up to a multiple of four so it matches where alignWriter later places the
        // string.
        strOfs += PrimitiveIo.paddingFor(w, strOfs, 4);

        PairArrays.writePair(w, s.getBufferState());
        w.writeInt(s.getRevision());
        w.writeInt(strOfs);
        w.writeInt(s.getVersion());
        RectCodec.writeRect(w, s.getKeyBuffer());

        int intOfs;
        if (intMatrixBytes != null) {
            // The int data follows the string, rounded up to four: 10 string bytes at offset 40
            // put it at 52.
            intOfs = strOfs + stringBytes.length;
            intOfs += PrimitiveIo.paddingFor(w, intOfs, 4);
            w.writeInt(intOfs);
        } else {
            w.writeInt(0);
        }

        // This padding must equal the padding assumed in strOfs, or the stored offset points at
        // the wrong byte.
        PrimitiveIo.alignWriter(w, 4);
        w.writeBytesRange(stringBytes, 0, stringBytes.length);

        if (intMatrixBytes != null) {
            PrimitiveIo.alignWriter(w, 4);
            w.writeBytesRange(intMatrixBytes, 0, intMatrixBytes.length);
        }
    }
}
