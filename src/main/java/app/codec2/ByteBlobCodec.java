/*
 * Serializes a channel array as a 32-bit count followed by that many range-list channels.
 */
package app.codec2;

import app.anim.ChannelArray;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ByteBlobCodec {

    public static ChannelArray read(BinaryReader reader) {
        ChannelArray value = new ChannelArray();
        int count = reader.readInt32();
        // A zero or negative count reads nothing more and leaves the channels unset.
        if (count > 0) {
            value.setChannels(RangeListCodec.readArray(count, reader));
        }
        return value;
    }

    public static void write(ChannelArray value, BinaryWriter writer) {
        writer.writeInt(value.getChannels().length);
        // Write mirrors read: an empty array produces only the zero count.
        if (value.getChannels().length > 0) {
            RangeListCodec.writeAll(value.getChannels(), writer);
        }
    }

}
