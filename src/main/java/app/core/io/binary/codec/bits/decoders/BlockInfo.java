/*
 * Decodes a block record by wrapping the first element in a Frame and reading four edge values
 * from the stream in a fixed order. It then reads a child array whose kind depends on the frame's
 * flags, puts the frame back into slot 0 and always returns true.
 */
package app.core.io.binary.codec.bits.decoders;

import app.array2.ObjectArray;
import app.bits.fields.Element2;
import app.bits.fields.Frame;
import app.codec.mapping.ChannelFactory;
import app.codec.mapping.LevelArrayFactory;
import app.codec.mapping.ObjectArrayReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class BlockInfo extends RecordDecoder {
    @Override
    public boolean decode(Element2[] feds, ByteStream stream) {
        Frame frame = new Frame(feds[0]);
        BinaryReader reader = new BinaryReader(stream);
        frame.setColCount(reader.readInt32());
        frame.setRowCount(reader.readInt32());
        frame.setBounds(RectReader.readRect(reader).copyRect());
        frame.setTileSize(reader.readInt32());
        // The array length comes from the frame's count, not from the stream. If both flags are
        // set, the nested check wins and an object array is read; if neither is set, channel
        // arrays are read.
        frame.setSlots(frame.isFlag11() ? ObjectArray.wrapVector(ObjectArrayReader.readArray(frame.getTileSize(), reader)) : (frame.isFlag14() ? ObjectArray.wrapVector(LevelArrayFactory.toLevelArray(frame.getTileSize(), reader)) : ObjectArray.wrapVector(ChannelFactory.toChannelArray(frame.getTileSize(), reader))));
        feds[0] = frame;
        return true;
    }

}
