/*
 * Base for reading one JPEG 2000 box: readBox takes the four-byte length, then the subclass's
 * readBody calls readLength to step past the type field, resolve the full length and learn how
 * many body bytes follow, before reading them.
 */
package app.jpeg2000.box;

import app.geometry.ByteConverter;
import app.array2.StringUtils2;
import app.file.ByteStream;
import app.errors2.ConfigException;

public abstract class Box
{

    long length;

    /**
     * Reads the four bytes after the length field as the box type and leaves the stream after
     * them, so callers needing the header again must restore the position.
     */
    static int readType(ByteStream stream)
    {
        stream.seek(4L, 1);
        byte[] data = new byte[4];
        if (data.length != stream.readBytes(data, 0, data.length))
        {
            throw new ConfigException(StringUtils2.formatInvariant(
                    "Failed to read {0} bytes from JPEG2000 file stream", 4));
        }
        return ByteConverter.readInt(data, 0);
    }

    /**
     * chunkLength carries the header length in and the resolved box length out: 1 means an
     * eight-byte length follows (16-byte header); 0 means the box runs to stream end, e.g. stream
     * length 100 and position 20 give 88, body 80.
     */
    protected static long readLength(ByteStream stream, long[] chunkLength)
    {
        stream.seek(4L, 1);
        byte[] data = null;

        int length = 8;

        if (chunkLength[0] == 1L)
        {
            data = new byte[8];
            if (data.length != stream.readBytes(data, 0, data.length))
            {
                throw new ConfigException(StringUtils2.formatInvariant(
                        "Failed to read {0} bytes from JPEG2000 file stream", 8));
            }
            chunkLength[0] = ByteConverter.readLong(data, 0);
            length = 16;
        }
        else if (chunkLength[0] == 0L)
        {
            chunkLength[0] = (stream.length3() - stream.position2() + 8L);
        }

        return chunkLength[0] - length;
    }

    protected abstract jp2.boxes.Box readBody(ByteStream stream);

    public jp2.boxes.Box readBox(ByteStream stream)
    {
        byte[] data = new byte[4];
        if (data.length != stream.readBytes(data, 0, data.length))
        {
            throw new ConfigException(StringUtils2.formatInvariant(
                "Failed to read {0} bytes from JPEG2000 file stream", 4));
        }
        this.length = (ByteConverter.readUnsignedInt(data, 0) & 0xFFFFFFFFL);
        return readBody(stream);
    }

}
