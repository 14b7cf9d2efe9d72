/*
 * Writes an image packet's record fields, body and header bytes at offsets from computeOffsets,
 * padding up to each, and reads the two regions back as one byte array behind a 14-byte header. A
 * DibRecord instance keeps those offsets relative to startOffset; readImage checks what remains of
 * the record and delegates to extractImage, which copies the header region first, then the data
 * region.
 */
package app.audio.decoder;

import app.color.ExtendedRecord;
import app.color.Packet;
import app.color.ShortPairRecord;
import app.errors2.TimeoutException;
import app.file.ByteSink;
import app.file.ByteStream;
import app.arrays.TypeUtil;
import app.codec.attributes.ImageValidator;
import css.values.Size.DictLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import psd.error.ArgumentException;
import psd.error.NotImplementedException;

public class DibRecord
{
    /**
     * Absolute stream position of the record; all four offsets below are added to it when seeking,
     * and recordSize bounds them.
     */
    private long startOffset;
    private int recordSize;
    
    private int headerOffset;
    private int headerLength;
    private int dataOffset;
    private int dataLength;
    
    public DibRecord(long position, int size, int hOffset, int hLength, int dOffset,
                     int dLength, int reserved)
    {
        startOffset = position;
        recordSize = size;
        headerOffset = hOffset;
        headerLength = hLength;
        dataOffset = dOffset;
        dataLength = dLength;
    }
    
    public static void writeDib(BinaryWriter writer, Packet image, int dataOffset, int headerOffset)
    {
        if (image == null) {
            return;
        }
        // Offsets are counted 8 higher than stream positions, so data starts at stream position
        // dataOffset - 8; e.g. position 100 with dataOffset 120 gives stuffing 12.
        int stuffing = dataOffset - ((int) writer.getBaseStream().position() +
                                     8);
        PrimitiveIo.writePadding(writer, stuffing);
        // The sender's ExtendedRecord wins over a ShortPairRecord; with neither, only the padding
        // is written before the call throws.
        ExtendedRecord eh = TypeUtil.find(image.getSender(), ExtendedRecord.class);
        if (eh != null) {
            writer.writeInt(eh.getSize());
            writer.writeInt(eh.getWidth());
            writer.writeInt(eh.getHeight());
            writer.writeShort(eh.getPlanes());
            writer.writeShort(eh.getBitCount());
            writer.writeInt(eh.getCompression());
            // This slot holds the header array's length, not a sender field.
            writer.writeInt(image.getHeader().length);
            writer.writeInt(eh.getXPelsPerMeter());
            writer.writeInt(eh.getYPelsPerMeter());
            writer.writeInt(eh.getColorsUsed());
            writer.writeInt(eh.getColorsImportant());
        }
        else {
            ShortPairRecord oh = TypeUtil.find(image.getSender(), ShortPairRecord.class);
            if (oh != null) {
                writer.writeInt(oh.getSize());
                writer.writeShort(oh.getWidth());
                writer.writeShort(oh.getHeight());
                writer.writeShort(oh.getPlanes());
                writer.writeShort(oh.getBitCount());
            }
            else {
                throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
            }
        }
        if (image.getBody() != null) {
            writer.writeBytesRange(image.getBody(), 0, image.getBody().length);
        }
        // Pads from the end of the body up to the header offset, using the same 8-byte shift as
        // above.
        stuffing = headerOffset - ((int) writer.getBaseStream().position() +
                                   8);
        PrimitiveIo.writePadding(writer, stuffing);
        if (image.getHeader() != null) {
            writer.writeBytesRange(image.getHeader(), 0, image.getHeader().length);
        }
    }
    
    public static void computeOffsets(int position, Packet image, int[] dataOffset, int[] dataLength,
                                      int[] headerOffset, int[] headerLength)
    {
        if (image == null) {
            dataOffset[0] = 0;
            dataLength[0] = 0;
            headerOffset[0] = 0;
            headerLength[0] = 0;
            return;
        }
        if (image.getRoute() == null) {
            throw new NotImplementedException();
        }
        ImageValidator.validate(image);
        // Example: at position 10, if alignAmount(10, 4) gives 2, dataOffset is 12; sender size 40
        // and a 100-byte body give dataLength 140 and headerOffset 152 before its own alignment.
        dataOffset[0] = position + PrimitiveIo.alignAmount(position, 4);
        dataLength[0] = image.getSender().getSize();
        if (image.getBody() != null) {
            dataLength[0] += image.getBody().length;
        }
        headerOffset[0] = dataOffset[0] + dataLength[0];
        headerOffset[0] = headerOffset[0] + PrimitiveIo.alignAmount(headerOffset[0], 4);
        headerLength[0] = image.getHeader().length;
    }
    
    private Packet extractImage(BinaryReader reader)
    {
        // Rejects negative values, regions running past recordSize, and totals that would overflow
        // the int array size; the long casts keep the sums from wrapping.
        if (headerOffset < 0 || headerLength < 0 || dataOffset < 0 || dataLength < 0
                || (long) headerOffset + headerLength > recordSize
                || (long) dataOffset + dataLength > recordSize
                || 14L + headerLength + dataLength > Integer.MAX_VALUE) {
            throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
        }
        ByteStream reada = reader.getBaseStream();
        reada.seek(startOffset + headerOffset, 0);
        int totalRecordLength = 14 + headerLength + dataLength;
        byte[] bytes = new byte[totalRecordLength];
        // The first 14 bytes are filled by the header writer, the record data follows.
        DictLookup siw = new DictLookup();
        siw.setLength(totalRecordLength);
        // The offset written is where the data region starts in the array; e.g. headerLength 8 and
        // dataLength 100 give a 122-byte array and offset 22.
        siw.setOffset(14 + headerLength);
        BinaryWriter bw = new BinaryWriter(new ByteSink(bytes));
        try {
            siw.writeFields(bw);
        }
        finally {
            bw.dispose();
        }
        reada.readBytes(bytes, 14, headerLength);
        reada.seek(startOffset + dataOffset, 0);
        reada.readBytes(bytes, 14 + headerLength, dataLength);
        Packet image = new Packet();
        image.setRoute(new ByteSink(bytes, 0, totalRecordLength, false, true));
        return image;
    }
    
    public Packet readImage(BinaryReader reader)
    {
        // Bytes still left in the record from the current position; e.g. start 1000, size 64 and
        // position 1010 give 54.
        int skipAmount = (int) (startOffset + recordSize - reader.getBaseStream().position());
        if (skipAmount > 0) {
            if (headerLength > 0) {
                // Returns without skipping; the stream is left at the end of the data region, not
                // necessarily at the record's end.
                return extractImage(reader);
            }
            // With no header, the rest of the record is skipped relative to the current position.
            reader.getBaseStream().seek(skipAmount, 1);
        }
        else if (skipAmount < 0) {
            throw new TimeoutException("Readed more bytes than the object size.");
        }
        // Also reached when the position is exactly at the record end, even if a header is
        // present.
        return null;
    }
}
