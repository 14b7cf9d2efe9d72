/*
 * Holds a 256-entry byte table that maps one-byte character codes to glyph indices. readBody fills
 * the table from the stream and getGlyphIndex looks codes up in it. getOffsets lists the codes
 * that have a nonzero entry. readBytes serializes the language and the table into a fresh byte
 * array.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class ByteMapSubtable extends GlyphCodec
    {
        private int language;
        private byte[] table;

        ByteMapSubtable(int formatType, int formatVersion, CmapTable parent)
        {
            super(formatType, formatVersion, parent);
        }

        @Override
        public GrowableList<Long> getOffsets()
        {
            GrowableList<Long> result = new GrowableList<Long>();
            for(int ii = 0; ii < table.length; ii++ )
            {
                
                // Keeps each code whose converted byte is not equal to IntHolder2.ZERO, so
                // unmapped codes are left out.
                if(IntHolder2.notEqual(new IntHolder2(Types.asInt(table[ii], 6)), IntHolder2.ZERO))
                {
                    result.addItem(Types.asUInt32(ii, 9));
                }
            }

            return result;
        }

        @Override
        public int getGlyphIndex(char key)
        {
            // Codes above 255 fall outside the table and map to glyph 0. Masking the stored byte
            // gives 0 to 255; for example, a stored byte 0xC8 returns 200.
            if((int)key < 0 || (int)key > 255)
            {
                return 0;
            }
            else
            {
                return (int)table[ (int)key] & 0xff;
            }
        }

        @Override
        final void readBody(FontDataReader reader)
        {
            // The first 16-bit field is read and discarded before the language field.
            reader.readUnsignedShort();
            language = reader.readUnsignedShort();
            table = new byte[256];
            for(int ii = 0; ii < table.length; ii++ )
            {
                table[ii] = reader.readUnsignedByte();
            }

            super.readBody(reader);
        }

        @Override
        public void readBytes(byte[][] bytes, long[] idxPosition)
        {
            BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer bw = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer();
            try
            {
                BinaryWriter writer = new BinaryWriter(bw, false);
                try
                {
                    writer.writeUInt16Masked(0);
                    // 262 is the total size written: three 16-bit fields (6 bytes) plus the 256
                    // table bytes.
                    writer.writeUInt16Masked(262);
                    writer.writeUInt16Masked(language);
                    writer.writeBytes(table);
                }
                finally
                {
                    writer.dispose();
                }
                
                // The buffer length becomes the reported size, and the buffer is rewound before
                // its bytes are copied into an array of that size.
                idxPosition[0] = Types.asUInt32(bw.getLength(), 11);
                bytes[0] = new byte[(int)Types.asUInt32(idxPosition[0], 10)];
                bw.seek(0, 0);
                bw.read(bytes[0], 0, bytes[0].length);
            }
            finally
            {
                bw.dispose();
            }
        }
    }
