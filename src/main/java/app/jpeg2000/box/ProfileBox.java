/*
 * Reads a box body whole and returns an XmpBox when it begins with the XMP UUID key from
 * CodecFactoryDefaults, otherwise a UuidBox.
 */
package app.jpeg2000.box;

import java.util.Arrays;
import app.file.ByteStream;
import codec.factory.CodecFactoryDefaults;

public class ProfileBox extends Box
{
    @Override
    protected final jp2.boxes.Box readBody(ByteStream stream)
    {
        long[] chunkLength = new long[]
            { this.length };
        long bodyLength = Box.readLength(stream, chunkLength);
        this.length = chunkLength[0];
        long position = stream.position2();

        boolean xmpUuid = false;
        byte[] xmpKey = CodecFactoryDefaults.XMP_UUID;
        if (bodyLength >= xmpKey.length)
        {
            byte[] uuid = new byte[xmpKey.length];
            stream.readBytes(uuid, 0, xmpKey.length);
            xmpUuid = Arrays.equals(uuid, xmpKey);
        }
        
        // The key is only peeked: rewinding keeps it as the first bytes of the data passed on. A
        // body shorter than the key is never treated as XMP.
        stream.setPosition(position);
        
        byte[] data = new byte[(int) bodyLength];
        stream.readBytes(data, 0, data.length);
        
        return xmpUuid ? new jp2.boxes.XmpBox(1970628964, data) : new jp2.boxes.UuidBox(1970628964, data);
    }
}
