/*
 * Keeps one 256-entry lookup table per slot and writes or reads the tables as binary curve
 * records. A slot is active only when its table differs from the identity mapping, and
 * countActive, encodeBody and getHeader all depend on that test. encodeBody writes a "Crv " record
 * with version 3, in which each active table is prefixed by its slot index. getHeader writes
 * version 1 and the buildMask value, followed by bare tables, and decodeBody reads that layout.
 */
package psd.layer.effects;

import app.geometry.ByteConverter;
import app.encoding.TextCodec;
import app.errors2.CacheStateException;

public final class LutCurveTag extends MaskedCodec
    {
        // ========== Fields ==========
        private final byte[][] tables;

        // ========== Constructors ==========
        public LutCurveTag(int count)
        {
            super(count);
            tables = createTables(count);
        }

        // ========== Private Methods ==========
        private int countActive()
        {
            int count = tables.length;
            int result = 0;
            for(int i = 0; i < count; i++)
                if (hasBit(i)) result++;
            return result;
        }

        // ========== Methods ==========
        @Override
        public final byte[] encodeBody()
        {
            byte[] lut;
            int index;

            byte[] SIGNATURE = TextCodec.getEncoding("Latin1").getBytes("Crv ");
            int offset = 2 + 4;
            offset += SIGNATURE.length;
            // Ten header bytes plus 258 per active table (a two-byte index and 256 entries), so
            // two active tables give 526 bytes.
            byte[] output = new byte[countActive() * 258 + 10];
            System.arraycopy(SIGNATURE, 0, output, 0, SIGNATURE.length);
            byte[] buffer = ByteConverter.shortToBytes((short)3);
            System.arraycopy(buffer, 0, output, 4, buffer.length);
            buffer = ByteConverter.intToBytes(countActive());
            System.arraycopy(buffer, 0, output, 6, buffer.length);

            int elementLength = 258;
            // One buffer is reused for every record; each copy overwrites all 258 bytes when the
            // table holds 256 entries.
            byte[] element = new byte[elementLength];
            // Active tables are stored one after another.
            int written = 0;
            short i = 0;
            for (int length = tables.length; i < length; i = (short)(i + 1))
            {
                if(hasBit(i))
                {
                    lut = tables[i];
                    buffer = ByteConverter.shortToBytes(i);
                    System.arraycopy(buffer, 0, element, 0, buffer.length);
                    System.arraycopy(lut, 0, element, buffer.length, lut.length);
                    // Records are packed from byte 10 in order of their slot indices.
                    index = offset + written * elementLength;
                    System.arraycopy(element, 0, output, index, element.length);
                    written++;
                }
            }

            return output;
        }

        @Override
        public final void decodeBody(final byte[] buf)
        {
            if (buf == null || buf.length < 6) throw new CacheStateException("Invalid curve data. Expected at least 6 bytes");
            int flag = ByteConverter.readInt(buf, 2);
            int bitCount = getBitCount();

            int offset = 6;
            // Each set flag bit takes the next 256 bytes, with no index prefix; a short buffer
            // raises an exception before any copy.
            for (int i = 0; i < bitCount; i++)
                if (testBit(flag, i))
                {
                    if (offset + 256 > buf.length) throw new CacheStateException("Invalid curve data. Unexpected end of data");
                    byte[] lut = new byte[256];
                    System.arraycopy(buf, offset, lut, 0, 256);
                    offset += 256;
                    tables[i] = lut;
                }
        }

        @Override
        public final byte[] getHeader()
        {
            byte[] buffer;
            byte[] table;
            // Six header bytes, then 256 bytes per active table (the count shifted left by 8).
            byte[] output = new byte[6 + (countActive() << 8)];
            byte[] buffer1 = ByteConverter.shortToBytes((short)1);
            System.arraycopy(buffer1, 0, output, 0, buffer1.length);
            buffer = ByteConverter.intToBytes(buildMask());
            System.arraycopy(buffer, 0, output, buffer1.length, buffer.length);
            // Active tables are stored one after another.
            int written = 0;
            short i = 0;
            for (int length = tables.length; i < length; i++, i = i)
                if (hasBit(i))
                {
                    table = tables[i];
                    System.arraycopy(table, 0, output, 6 + written * 256, table.length);
                    written++;
                }
            return output;
        }

        @Override
        protected final boolean hasBit(int index)
        {
            byte[] table = tables[index];
            for (int i = 0; i < table.length; i++)
                if ((table[i] & 0xFF) != i)
                    return true;
            return false;
        }

        @Override
        public final byte[][] getTables()
        {
            byte[][] output = new byte[getBitCount()][];
            // Only the outer array is copied, so callers share the inner tables, and writing into
            // them changes this tag.
            System.arraycopy(tables, 0, output, 0, output.length);
            return output;
        }

        @Override
        protected final int getBitLimit() {

            return tables.length;
        }

    }
