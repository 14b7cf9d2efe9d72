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
            ExtendedRecord OldObj = new ExtendedRecord();
            wmfObj.setSender(OldObj);
            OldObj.setSize(sizeOfBitMapInfo);
            OldObj.setWidth(reader.readInt32());
            OldObj.setHeight(reader.readInt32());
            OldObj.setPlanes(reader.readShort());
            OldObj.setBitCount((short) reader.readUInt16());
            OldObj.setCompression(reader.readInt32());
            OldObj.setImageSize(reader.readInt32());
            OldObj.setXPelsPerMeter(reader.readInt32());
            OldObj.setYPelsPerMeter(reader.readInt32());
            OldObj.setColorsUsed(reader.readInt32());
            OldObj.setColorsImportant(reader.readInt32());
            ExtendedRecord OldObj2 = TypeUtil.castTo(wmfObj.getSender(), ExtendedRecord.class);
            int compression = OldObj2.getCompression();
            // Compression 0, 3 and 11 compute the length from the dimensions; other values take
            // ImageSize as stored. For example, width 10, planes 1 and bit count 24 give 240 bits,
            // rounded up to 256, which is 32 bytes per row; a height of -5 counts as 5 rows, so
            // the bits are 160 bytes.
            if (compression == 0 || compression == 3 || compression == 11) {
                // row length padded to 32 bits, in bytes, times the number of rows
                bitsBlockLength = (((long) OldObj2.getWidth() * OldObj2.getPlanes() * OldObj2.getBitCount() + 31) & ~0x1fL) >> 3;
                bitsBlockLength *= Math.abs((long) OldObj2.getHeight());
            } else {
                bitsBlockLength = OldObj2.getImageSize();
            }
            // OldObj and OldObj2 are the same object, so compression 3 with 24 or more bits is
            // stored as 0, but only after the length has been worked out.
            if (OldObj.getBitCount() >= 24 && OldObj.getCompression() == 3) {
                OldObj2.setCompression(0);
            }
        } else {
            ShortPairRecord NewObj = new ShortPairRecord();
            wmfObj.setSender(NewObj);
            NewObj.setSize(sizeOfBitMapInfo);
            NewObj.setWidth(reader.readShort());
            NewObj.setHeight(reader.readShort());
            NewObj.setPlanes(reader.readShort());
            NewObj.setBitCount((short) reader.readUInt16());
            ShortPairRecord NewObj2 = TypeUtil.castTo(wmfObj.getSender(), ShortPairRecord.class);
            // row length padded to 32 bits, in bytes, times the number of rows
            bitsBlockLength = (((long) NewObj2.getWidth() * NewObj2.getPlanes() * NewObj2.getBitCount() + 31) & ~0x1fL) >> 3;
            bitsBlockLength *= Math.abs((long) NewObj2.getHeight());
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
        ExtendedRecord OldObj = TypeUtil.castTo(obj, ExtendedRecord.class);
        if (OldObj != null) {
            writer.writeInt(OldObj.getSize());
            writer.writeInt(OldObj.getWidth());
            writer.writeInt(OldObj.getHeight());
            writer.writeShort(OldObj.getPlanes());
            writer.writeWord(OldObj.getBitCount());
            writer.writeInt(OldObj.getCompression());
            // The image-size field is written as the length of the stored bits rather than the
            // ImageSize read earlier.
            writer.writeInt(wmfObj.getHeader().length);
            writer.writeInt(OldObj.getXPelsPerMeter());
            writer.writeInt(OldObj.getYPelsPerMeter());
            writer.writeInt(OldObj.getColorsUsed());
            writer.writeInt(OldObj.getColorsImportant());
        } else {
            ShortPairRecord NewObj = TypeUtil.castTo(obj, ShortPairRecord.class);
            // A sender of neither header type cannot be written.
            if (NewObj == null) {
                throw new ArgumentException("wmfDeviceIndependentBitmap header error!");
            }
            writer.writeInt(NewObj.getSize());
            writer.writeShort(NewObj.getWidth());
            writer.writeShort(NewObj.getHeight());
            writer.writeShort(NewObj.getPlanes());
            writer.writeWord(NewObj.getBitCount());
        }
        if (wmfObj.getBody() != null) {
            writer.writeBytes(wmfObj.getBody());
        }
        if (wmfObj.getHeader() != null) {
            writer.writeBytes(wmfObj.getHeader());
        }
    }
}
