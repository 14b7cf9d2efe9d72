/*
 * Reads a box body as raw bytes and wraps them in a ColorSpecBox under the type that BoxFactory
 * matched for this reader.
 */
package app.jpeg2000.box;

import app.file.ByteStream;

public class TypedBox extends Box
{
    @Override
    protected final jp2.boxes.Box readBody(ByteStream stream)
    {
        long[] chunkLength = new long[]
            { this.length };
        long bodyLength = Box.readLength(stream, chunkLength);
        this.length = chunkLength[0];

        byte[] data = new byte[(int) bodyLength];
        stream.readBytes(data, 0, data.length);

        return new jp2.boxes.ColorSpecBox(1668246642, data);
    }
}
