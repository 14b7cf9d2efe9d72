/*
 * Copies a whole source stream into a SubStream in chunks of at most 1 MiB, reading from position
 * 0, and fails on any short read.
 */
package app.geometry;

public final class StreamCopier
{
    public static void copyStream(app.file.ByteStream srcStream, BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream streamContainer)
    {
        if (srcStream == null)
            throw new psd.error.ArgumentNullException("srcStream");

        if (streamContainer == null)
            throw new psd.error.ArgumentNullException("streamContainer");

        long toRead = srcStream.length3();
        final int bufferSize = 1024 * 1024;
        byte[] buffer = new byte[bufferSize];
        long offset = 0;
        srcStream.setPosition(0);
        while (toRead > 0)
        {
            // Each chunk is the smaller of the bytes remaining and the buffer size; a 2.5 MiB
            // source is read as 1 MiB, 1 MiB, then 0.5 MiB.
            int needs = (int)app.array2.MathOps.minLong(toRead, bufferSize);

            // The source position is set explicitly to the running offset before every read.
            srcStream.setPosition(offset);
            int read = srcStream.readBytes(buffer, 0, needs);
            // A short read raises GeneralFailure instead of retrying, so the source must deliver
            // each full chunk.
            if (read != needs)
                throw new app.lib.core.internal.failures.GeneralFailure(app.array2.StringUtils2.formatInvariant("Failed to read {0} bytes from stream. Only {1} were read", needs, read));

            streamContainer.writeRange(buffer, 0, read);
            toRead -= read;
            offset += read;
        }
    }
}
