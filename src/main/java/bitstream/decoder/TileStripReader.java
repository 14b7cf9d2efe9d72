/*
 * Delivers bits from a list of strips or tiles, each given by a file offset and a byte size.
 * seekStrip or seekTile picks one and opens a ChunkReader over its byte range. readBits then pulls
 * chunks from that reader and appends their bytes to the inherited bit buffer, and callers consume
 * the bits with skipBits. stripIndexer converts between strip indexes and running positions.
 * seekStrip or seekTile must run before readBits or getTileInfo, since only loadStrip sets
 * currentStrip.
 */
package bitstream.decoder;

import app.geometry.SizeProvider;
import app.geometry.TileInfo;
import image.tiff.predictor.AbstractPixelDecoder;
import app.io.buffer.ChunkReader;
import app.io.buffer.IntervalTable;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.io.binary.BinaryReader;
import app.errors2.SizeException;

public class TileStripReader extends BitBuffer implements SizeProvider
{

    private final BinaryReader stripSource;
    private final IntervalTable stripIndexer;
    private final int fillOrder;
    private final long[] offsets;
    private final long[] sizes;
    private int stripIndex;
    private ChunkReader currentStrip;

    private byte[] dataBytes;
    private int dataLength;

    public TileStripReader(BinaryReader reader, TiffDirectory info, int size, int count)
    {
        this(reader, info, size, info.getLongArray(273), info.getLongArray(279), count);
    }

    public TileStripReader(BinaryReader reader, TiffDirectory info, int size, long[] offsets, long[] sizes, int count)
    {
        stripSource = reader;
        fillOrder = info.getFillOrder();

        this.offsets = offsets;
        this.sizes = sizes;

        stripIndexer = new IntervalTable(size, offsets.length, count);
    }

    /**
     * Masks offset and size to their low 32 bits, then clears the bit state and the held data so
     * the next readBits fetches a chunk from the new strip.
     */
    private void loadStrip()
    {
        long offset = offsets[stripIndex];
        long size = sizes[stripIndex];

        currentStrip = new ChunkReader(stripSource, offset & 0xFFFFFFFFL, size & 0xFFFFFFFFL);

        reset();

        dataBytes = null;
        dataLength = 0;
    }

    /**
     * Looks up the position of the current strip and passes it to offsetOf, which returns the
     * entry after it in stripIndexer.
     */
    public int currentValue()
    {
        int totalOffset = stripIndexer.offsetAt(stripIndex);
        return offsetOf(totalOffset);
    }

    public int seekStrip(int offset)
    {


        stripIndex = offset > 0 ? stripIndexer.findIndex(offset) : 0;


        loadStrip();

        return stripIndexer.offsetAt(stripIndex);
    }

    public int getStripIndex()
    {
        return stripIndex;
    }

    /**
     * Positions of 0 or less map to entry 0, and the entry after the found one is returned. An id
     * in entry 2 yields offsetAt(3), or offsetAt(2) when entry 2 is the last.
     */
    public int offsetOf(int id)
    {
        int index = id > 0 ? stripIndexer.findIndex(id) : 0;
        index++;

        // Stay on the last entry when there is no following one
        if (index >= stripIndexer.size())
        {
            index--;
        }

        return stripIndexer.offsetAt(index);
    }

    /**
     * Only fills the buffer until it holds at least bitsToRead bits, and returns them without
     * consuming any. The snapshot carries the message, bits, status and level of the last chunk
     * read.
     */
    public DecoderSnapshot readBits(int bitsToRead, boolean clearUpperBits)
    {
        int result = 0;
        String error = null;
        int status = 0;
        int flags = 0;
        boolean end = false;

        while (bitCount < bitsToRead)
        {
            // Fetch the next chunk once the current data is used up
            if (byteIndex >= dataLength)
            {
                TileInfo info = currentStrip.readChunk();
                status = info.height;
                flags = info.level;

                if (status != 0)
                {
                    // At the end of data the bits collected so far are returned as they are
                    if (status == 1 && bitCount != 0)
                    {
                        bitCount = bitsToRead;
                        result = (int) bitBuffer;
                        status = 0;
                    }

                    end = true;
                    error = info.message;
                    break;
                }

                dataBytes = info.data;
                dataLength = info.width;
                byteIndex = 0;

                if (fillOrder == 1)
                {
                    AbstractPixelDecoder.reverseBits(dataBytes, 0, dataLength);
                }
            }

            // Each byte lands above the buffered bits: with bitCount 5, byte 0xAB fills bits 5 to
            // 12.
            bitBuffer = bitBuffer & 4294967295L | (long) (dataBytes[byteIndex++] & 0xFF) << (bitCount & 0x1F) & 4294967295L;
            bitBuffer &= 4294967295L;
            bitCount += 8;
        }

        if (!end)
        {
            result = (int) bitBuffer;

            // For example, bitsToRead 3 keeps only the lowest three bits, turning 0b10110 into
            // 0b110.
            if (clearUpperBits)
            {
                result = result & ((1 << bitsToRead) - 1);
            }
        }

        DecoderSnapshot snapshot = new DecoderSnapshot();
        snapshot.label = error;
        snapshot.index = result;
        snapshot.kind = status;
        snapshot.count = flags;
        return snapshot;
    }

    @Override
    public TileInfo getTileInfo()
    {
        TileInfo tile = currentStrip.readChunk();

        // A height of 0 marks a readable chunk, whose bytes replace the held data.
        if (tile.height == 0)
        {
            dataBytes = tile.data;
            dataLength = tile.width;

            if (fillOrder == 2)
            {
                AbstractPixelDecoder.reverseBits(dataBytes, 0, dataLength);
            }
        }
        else
        {
            dataBytes = null;
            dataLength = 0;
        }

        return tile;
    }

    public int seekTile(int tileIndex)
    {
        // With four strips, indexes 0 to 3 are accepted and 4 throws.
        if (tileIndex < 0 || tileIndex >= offsets.length)
        {
            throw new SizeException(StringUtils2.concatStrings(
                    "The strip/tile index=",

                    NumberOps.toRadixString(tileIndex),

                    " not included in the range from 0 to ",

                    NumberOps.toRadixString(offsets.length - 1)
            ));
        }

        stripIndex = tileIndex;

        loadStrip();

        return stripIndexer.offsetAt(stripIndex);
    }
}
