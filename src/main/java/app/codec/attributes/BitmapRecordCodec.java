/*
 * Reads and writes a device-independent bitmap carried in a record. It keeps a header object as
 * the packet's sender, an optional body block, and the pixel bits as the packet's header bytes.
 * readBitmap picks one of two header layouts from the leading size field, derives the length of
 * the bits from header fields, checks that length against the bytes left in the record, and splits
 * the rest into body and bits. writeBitmap emits the same pieces in the same order: header fields,
 * then body, then bits.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.codec.attributes.ImageValidator;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.array2.MathOps;
import app.color.Packet;
import app.color.AbstractAction;
import app.color.ShortPairRecord;
import app.color.ExtendedRecord;

final class BitmapRecordCodec {

    static void readBitmap(Packet wmfObj, BinaryReader reader, int recordType, long size) {
        int sizeOfBitMapInfo = reader.readInt32();
        int bodySize = 0;
        long bitsBlockLength;
        int sizeOfBitsBlock;
        // Any size other than 12 is read as the long layout, with 32-bit width and height and
        // seven further 32-bit fields; a size of 12 takes 16-bit width and height.
        if (sizeOfBitMapInfo != 12) {
            ExtendedRecord infoHeader = new ExtendedRecord();
            wmfObj.setSender(infoHeader);
            infoHeader.setSize(sizeOfBitMapInfo);
            infoHeader.setWidth(reader.readInt32());
            infoHeader.setHeight(reader.readInt32());
            infoHeader.setPlanes(reader.readShort());
            infoHeader.setBitCount((short) reader.readUInt16());
            infoHeader.setCompression(reader.readInt32());
            infoHeader.setImageSize(reader.readInt32());
            infoHeader.setXPelsPerMeter(reader.readInt32());
            infoHeader.setYPelsPerMeter(reader.readInt32());
            infoHeader.setColorsUsed(reader.readInt32());
            infoHeader.setColorsImportant(reader.readInt32());
            int compression = infoHeader.getCompression();
            // Compression 0, 3 and 11 compute the length from the dimensions; other values take
            // ImageSize as stored. For example, width 10, planes 1 and bit count 24 give 240 bits,
            // rounded up to 256, which is 32 bytes per row; a height of -5 counts as 5 rows, so
            // the bits are 160 bytes.
            if (compression == 0 || compression == 3 || compression == 11) {
                // row length padded to 32 bits, in bytes, times the number of rows
                bitsBlockLength = (((long) infoHeader.getWidth() * infoHeader.getPlanes() * infoHeader.getBitCount() + 31) & ~0x1fL) >> 3;
                bitsBlockLength *= Math.abs((long) infoHeader.getHeight());
            } else {
                bitsBlockLength = infoHeader.getImageSize();
            }
            // Compression 3 with 24 or more bits is stored as 0, but only after the length has
            // been worked out.
            if (infoHeader.getBitCount() >= 24 && infoHeader.getCompression() == 3) {
                infoHeader.setCompression(0);
            }
        } else {
            ShortPairRecord coreHeader = new ShortPairRecord();
            wmfObj.setSender(coreHeader);
            coreHeader.setSize(sizeOfBitMapInfo);
            coreHeader.setWidth(reader.readShort());
            coreHeader.setHeight(reader.readShort());
            coreHeader.setPlanes(reader.readShort());
            coreHeader.setBitCount((short) reader.readUInt16());
            // row length padded to 32 bits, in bytes, times the number of rows
            bitsBlockLength = (((long) coreHeader.getWidth() * coreHeader.getPlanes() * coreHeader.getBitCount() + 31) & ~0x1fL) >> 3;
            bitsBlockLength *= Math.abs((long) coreHeader.getHeight());
        }
        // size is shifted left by one, so it counts 16-bit words; the sum gives the bytes still
        // unread in this record.
        long recordRemaining = reader.getDataSize() + (size << 1) - reader.getPosition();
        if (bitsBlockLength < 0 || bitsBlockLength > recordRemaining || bitsBlockLength > Integer.MAX_VALUE) {
            throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
        }
        sizeOfBitsBlock = (int) bitsBlockLength;
        int position = (int) (reader.getDataSize() + (size << 1) - reader.getPosition() - sizeOfBitsBlock);
        // Bytes left after the bits form the body, which is read first. recordType 0 rounds them
        // down to a multiple of 4 and recordType 1 to a multiple of 2, so 7 spare bytes give 4 or
        // 6. Any other recordType reads an empty body, and 3 or fewer spare bytes leave the body
        // unset.
        if (position > 3) {
            switch (recordType) {
                case 0:
                    bodySize = position & ~3;
                    break;
                case 1:
                    bodySize = position & ~1;
                    break;
            }
            wmfObj.setBody(reader.readBytes(bodySize));
        }
        wmfObj.setHeader(reader.readBytes(sizeOfBitsBlock));
    }

    static void writeBitmap(Packet wmfObj, RecordWriter writer) {
        AbstractAction obj = wmfObj.getSender();
        // A packet with no header object but a route is passed to ImageValidator first, and the
        // sender is fetched again afterwards.
        if (obj == null && wmfObj.getRoute() != null) {
            ImageValidator.validate(wmfObj);
            obj = wmfObj.getSender();
        }
        ExtendedRecord infoHeader = TypeUtil.castTo(obj, ExtendedRecord.class);
        if (infoHeader != null) {
            writer.writeInt(infoHeader.getSize());
            writer.writeInt(infoHeader.getWidth());
            writer.writeInt(infoHeader.getHeight());
            writer.writeShort(infoHeader.getPlanes());
            writer.writeWord(infoHeader.getBitCount());
            writer.writeInt(infoHeader.getCompression());
            // The image-size field is written as the length of the stored bits rather than the
            // ImageSize read earlier.
            writer.writeInt(wmfObj.getHeader().length);
            writer.writeInt(infoHeader.getXPelsPerMeter());
            writer.writeInt(infoHeader.getYPelsPerMeter());
            writer.writeInt(infoHeader.getColorsUsed());
            writer.writeInt(infoHeader.getColorsImportant());
        } else {
            ShortPairRecord coreHeader = TypeUtil.castTo(obj, ShortPairRecord.class);
            // A sender of neither header type cannot be written.
            if (coreHeader == null) {
                throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
            }
            writer.writeInt(coreHeader.getSize());
            writer.writeShort(coreHeader.getWidth());
            writer.writeShort(coreHeader.getHeight());
            writer.writeShort(coreHeader.getPlanes());
            writer.writeWord(coreHeader.getBitCount());
        }
        if (wmfObj.getBody() != null) {
            writer.writeBytes(wmfObj.getBody());
        }
        if (wmfObj.getHeader() != null) {
            writer.writeBytes(wmfObj.getHeader());
        }
    }
}
