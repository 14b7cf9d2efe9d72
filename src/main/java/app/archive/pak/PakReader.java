/*
 * Finds one named entry in a PAK archive read in order from a stream and returns its data
 * decompressed in memory. openEntry checks a three-byte magic, passes an eight-byte field and
 * reads an entry count. It then walks entries stored as name length, name, data size and data,
 * seeking past the data of entries it does not want. For the match, readDecompressed copies the
 * stored bytes into a buffer, and decompressTo expands them into a second one.
 */
package app.archive.pak;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.arrays.encoding.CodePage;
import app.arrays.ByteUtils;
import app.arrays.StringResources;
import app.codec.inflate.MacroblockInfo;

public class PakReader
{
    public static PakEntry openEntry(AsyncStream stream, String targetName)
    {
        byte[] hdr = new byte[3];
        stream.read(hdr, 0, 3);

        String magic = CodePage.getInstance().getString(hdr);
        // Anything other than the three characters PAK is rejected before the entry count is read.
        if (!StringResources.equalsNullSafe("PAK",  magic))
            throw new IllegalArgumentException("unknown format");

        hdr = new byte[8];
        stream.read(hdr, 0, 8);
        ByteUtils.readLong(hdr, 0);

        hdr = new byte[4];
        stream.read(hdr, 0, 4);
        int elCount = ByteUtils.readInt(hdr, 0);

        for (int i = 0; i < elCount; ++i)
        {
            hdr = new byte[4];
            stream.read(hdr, 0, 4);
            int nameLen = ByteUtils.readInt(hdr, 0);
            // Negative lengths are rejected here because allocating an array with a negative size
            // below would throw.
            if (nameLen < 0)
                throw new IllegalArgumentException("invalid entry name length");

            hdr = new byte[nameLen];
            stream.read(hdr, 0, nameLen);
            String name = CodePage.getDefault().getString(hdr);

            hdr = new byte[4];
            stream.read(hdr, 0, 4);
            int size = ByteUtils.readInt(hdr, 0);
            if (size < 0)
                throw new IllegalArgumentException("invalid entry size");

            // Names are compared exactly and the first match wins; null is returned when nothing
            // matches or the count is zero.
            if (StringResources.equalsNullSafe(targetName, name))
            {
                ByteArrayBuffer entry = readDecompressed(stream, size);
                return new PakEntry(name, entry);
            }

            // skip this entry's data, relative to the current position
            stream.seek(size, 1);
        }
        return null;
    }

    private static ByteArrayBuffer readDecompressed(AsyncStream compressed, int size)
    {
        ByteArrayBuffer ms = new ByteArrayBuffer(size);

        // The chunk buffer is capped at 64 KiB, so a size of 200000 is read as 65536, 65536, 65536
        // and 3392 if each read fills its request.
        byte[] buffer = new byte[Math.min(size, 64 * 1024)];

        int remaining = size;
        int read;
        while (remaining > 0 && (read = compressed.read(buffer, 0, Math.min(remaining, buffer.length))) > 0)
        {
            ms.write(buffer, 0, read);
            remaining -= read;
            if (remaining <= 0)
                break;
        }
        ms.setPosition(0);

        if (remaining > 0)
            throw new IllegalArgumentException("input stream length less then Count");

        ByteArrayBuffer stream = new ByteArrayBuffer(size);
        try
        {
            decompressTo(ms, stream);
        }
        finally
        {
            ms.close();
        }
        stream.setPosition(0);
        return stream;
    }

    private static void decompressTo(AsyncStream stream, AsyncStream decompressed)
    {
        AsyncStream inflateStream = new MacroblockInfo(stream, 1, true);
        try
        {
            int read;
            byte[] buffer = new byte[64 * 1024];
            // Copying stops once a read returns zero or less, and the wrapper is closed even if a
            // write throws.
            while  ((read = inflateStream.read(buffer, 0, buffer.length)) > 0)
                decompressed.write(buffer, 0, read);
        }
        finally
        {
            inflateStream.closeStream();
        }
    }
}
