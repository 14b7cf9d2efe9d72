/*
 * Reads and writes a Frame as five ints, eight single bytes, a 64-byte label and padding to an
 * 8-byte boundary. Write emits the fields in exactly the order read consumes them, so the two must
 * change together.
 */
package app.wire.codec;

import app.color.PackedPixel;
import app.codec.model.Frame;
import app.audio.decoder.PrimitiveIo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

/**
 * Codec for Frame binary serialization.
 */
public final class StyleCodec {

    public static Frame read(BinaryReader reader) {
        Frame frame = new Frame();

        frame.setPriority(reader.readInt32());
        frame.setOffsetBytes(reader.readInt32());
        frame.setSequence(reader.readInt32());
        frame.setSizeBytes(reader.readInt32());
        frame.setTicks(reader.readInt32());

        // The first three bytes are stored as read. The next four pass through TypeUtil.getColor
        // with 6, and the last is wrapped in a PackedPixel and copied into the frame's header.
        frame.setMidByte(reader.readByte());
        frame.setHighByte(reader.readByte());
        frame.setFlagByte(reader.readByte());
        frame.setLowByte(TypeUtil.getColor(reader.readByte(), 6));
        frame.setEndByte(TypeUtil.getColor(reader.readByte(), 6));
        frame.setKindByte(TypeUtil.getColor(reader.readByte(), 6));
        frame.setTagByte(TypeUtil.getColor(reader.readByte(), 6));
        frame.copyHeaderInto(new PackedPixel(reader.readByte()));

        // The label always takes 64 bytes of input whatever the length of the text, and the reader
        // is then aligned to a multiple of 8.
        frame.setLabel(PrimitiveIo.decodeString(reader.readBytes(64)));
        PrimitiveIo.alignReader(reader, 8);

        return frame;
    }

    public static void write(BinaryWriter writer, Frame frame) {
        writer.writeInt(frame.getPriority());
        writer.writeInt(frame.getOffsetBytes());
        writer.writeInt(frame.getSequence());
        writer.writeInt(frame.getSizeBytes());
        writer.writeInt(frame.getTicks());

        writer.writeByte(frame.getMidByte());
        writer.writeByte(frame.getHighByte());
        writer.writeByte(frame.getFlagByte());
        writer.writeByte(frame.getLowByte());
        writer.writeByte(frame.getEndByte());
        writer.writeByte(frame.getKindByte());
        writer.writeByte(frame.getTagByte());
        // The header byte comes from the header's packed value, the counterpart of the PackedPixel
        // built on read.
        writer.writeByte(frame.getHeader().getPacked());

        writer.writeBytes(PrimitiveIo.encodeFixedString(frame.getLabel()));
        PrimitiveIo.alignWriter(writer, 8);
    }
}
