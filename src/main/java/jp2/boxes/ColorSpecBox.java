/*
 * Represents a colour specification box whose payload begins with a method byte. When built from a
 * colour space number, it encodes method 1 data through colorSpaceBytes. When parsed from raw
 * bytes, it reads the method and then either a colour space value or, for method 2, a stream over
 * the remaining bytes. The payload bytes live in DataBox.data and are written by Box.write.
 */
package jp2.boxes;

import app.array2.StringUtils2;
import app.errors2.ConfigException;
import app.file.ByteSink;
import app.file.ByteStream;
import app.geometry.ByteConverter;
import app.net.packets.Endianness;
import app.net.packets.PacketWriter;

public class ColorSpecBox  extends DataBox
{

    public ColorSpecBox()
    {
        // Defaults to colour space 16, the same value the colorSpace field starts with.
        this(16);
    }

    public ColorSpecBox(int colorSpace)
    {
        // box type 'colr'
        super(0x636F6C72, colorSpaceBytes(colorSpace));
        // Field initializers run after the super call, so the values set here override the
        // defaults declared below.
        this.colorSpace = colorSpace;
        method = 1;
    }

    public ColorSpecBox(int type, byte[] boxData) {
        super(type, boxData);
        // Seven bytes is the minimum for method 1: a method byte, two skipped bytes and a
        // four-byte value read at offset 3 (3 + 4 = 7).
        if (data.length < 7) {
            throw new ConfigException(StringUtils2.formatInvariant("Invalid length of box data {0}", data.length));
        }
        method = data[0] & 0xFF;
        switch (method) {
            case 1:
                colorSpace = (int) ByteConverter.readUnsignedInt(data, 3);
                break;

            case 2:
                // Method 2 keeps everything after the first three bytes, so 20 bytes of data give
                // a 17-byte stream, and colorSpace keeps its default of 16.
                stream = new ByteSink(data, 3, data.length - 3);
                break;

            default:
                throw new ConfigException(StringUtils2.formatInvariant("Invalid method identifier value {0}", method));
        }
    }

    public static byte[] colorSpaceBytes(int colorSpace) {
        // Zero is rejected before any bytes are built.
        if (colorSpace == 0) {
            throw new ConfigException(StringUtils2.formatInvariant("Invalid color space {0}", colorSpace));
        }
        // box data starts with method 1 and two zero bytes, followed by the colour space value
        ByteSink stream = new ByteSink(new byte[]{1, 0, 0});
        try {
            PacketWriter writer = new PacketWriter(Endianness.bigEndian(), stream, true);
            try {
                writer.writeUInt32(colorSpace);
            } finally {
                writer.dispose();
            }
            // The bytes are taken here, before the outer finally closes the sink.
            return stream.toByteArray();
        } finally {
            stream.close();
        }
    }
    /**
     * Stays 0 only until a constructor assigns 1 or 2.
     */
    private int method = 0;
    private int colorSpace = 16;
    private ByteStream stream;
    
    public ByteStream getStream()
    {
        return stream;
    }
}
