/*
 * Pairs an entry name with the stream holding its data; only the stream is exposed after
 * construction.
 */
package app.archive.pak;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

public final class PakEntry
{
    private String name;
    private AsyncStream stream;

    public PakEntry(String name, AsyncStream stream)
    {
        this.name = name;
        this.stream = stream;
    }

    public final AsyncStream getStream()
    {
        return stream;
    }
}
