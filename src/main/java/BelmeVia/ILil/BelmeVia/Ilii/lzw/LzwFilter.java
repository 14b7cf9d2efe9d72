/*
 * Decodes LZW data: apply reads codes from the input through a BitBuffer and writes the byte
 * sequence for each code to the output stream. The table maps codes to sequences, and each new
 * code adds the previous sequence plus one byte. The table and the code width are instance state,
 * reset at the start of every apply.
 */
package BelmeVia.ILil.BelmeVia.Ilii.lzw;

import app.arrays.NotImplementedException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import lib.pdf.core.engine.filters.Filter2;
import app.bitstream.BitBuffer;

/**
 * LZW stream filter.
 */
public final class LzwFilter implements Filter2
{
    /** A collection of node. */
    private ObjectList table = new ObjectList();

    /** Current size of the codes. */
    private int codeSize = 9;

    /**
     * Appends the node types to byte array.
     * @param data The byte array.
     * @param node The node type to append to byte array.
     * @return A new byte array with the byte appended.
     */
    private static byte[] appendByte(byte[] data, byte node)
    {
        // Builds a new array one byte longer and leaves data unchanged: {0x41} plus 0x42 gives
        // {0x41, 0x42}.
        ByteArrayBuffer b = new ByteArrayBuffer(data.length);
        b.write(data, 0, data.length);
        b.writeByte(node);
        return b.toByteArray();
    }

    /**
     * Adds the entry to the table and updates the size of code as per the table size.
     * @param nextByteNode The entry to add.
     */
    private void updateCodeSize(byte[] nextByteNode)
    {
        // Codes are at most 12 bits wide, so the table holds at most 4096 entries.
        if (this.table.size() >= 4096)
        {
            // A full table takes no new entries, and the width stays at 12 bits.
            return;
        }

        this.table.addItem(nextByteNode);

        // Width grows one entry before each power of two: the add that makes the size 511 switches
        // the next read to 10 bits.
        switch (this.table.size())
        {
            case 511:
                this.codeSize = 10;
                break;
            case 1023:
                this.codeSize = 11;
                break;
            case 2047:
                this.codeSize = 12;
                break;
        }
    }

    /** Resets the table node. */
    private void resetTable()
    {
        this.table.clear();
        for (int i = 0; i < 256; i++)
        {
            this.table.addItem(new byte[]{(byte)i});
        }
        // These placeholders keep codes 256 and 257 at their indexes, so the first added sequence
        // gets code 258.
        this.table.addItem("clear-table");
        this.table.addItem("EOD");
        this.codeSize = 9;
    }

    /** {@inheritDoc} */
    @Override
    public final int getInnerException() { return 1;}

    /** {@inheritDoc} */
    @Override
    public final void apply(AsyncStream input, AsyncStream imageStream, int mode, Object... args)
    {
        byte[] array = null;

        // More than two extra arguments throw before either stream is touched.
        if (args != null && args.length > 2)
        {
            throw new NotImplementedException();
        }

        input.seek(0L, 0);
        imageStream.seek(0L, 0);
        BitBuffer bitBuf = new BitBuffer(input);
        bitBuf.seek(0L, 0);

        this.resetTable();

        int[] bits = new int[] {0};
        int lZWByte = 0;
        boolean hasPrevious = false;

        // Code 256 clears the table, code 257 ends the data.
        while (bitBuf.readIntBits(bits, 0, this.codeSize) == this.codeSize && bits[0] != 257)
        {
            // Repeated clear codes are skipped. The first code after them must be a single byte,
            // or decoding stops, and it adds no entry.
            if (bits[0] == 256)
            {
                this.resetTable();
                int read;
                do
                {
                    read = bitBuf.readIntBits(bits, 0, this.codeSize);
                }
                while (read == this.codeSize && bits[0] == 256);

                if (read != this.codeSize || bits[0] > 255)
                {
                    break;
                }
                array = (byte[])this.table.getItem(bits[0]);
            }
            else if (bits[0] < this.table.size())
            {
                array = (byte[])this.table.getItem(bits[0]);
                // Adds the previous sequence plus this one's first byte: previous 65 and current
                // 66 add {65, 66}.
                if (hasPrevious)
                {
                    byte[] appendedNodes = appendByte((byte[])this.table.getItem(lZWByte), array[0]);
                    this.updateCodeSize(appendedNodes);
                }
            }
            else
            {
                // A code equal to the table size names the entry being defined now: previous {65,
                // 66} gives {65, 66, 65}. A larger code stops decoding.
                if (bits[0] > this.table.size())
                {
                    break;
                }
                byte[] appendedNodes = (byte[])this.table.getItem(lZWByte);
                array = appendByte(appendedNodes, appendedNodes[0]);
                this.updateCodeSize(array);
            }

            // Kept so the next code can build its table entry from this sequence.
            lZWByte = bits[0];
            hasPrevious = true;
            imageStream.write(array, 0, array.length);
        }
    }
}
