/*
 * Abstract supplier of font table data as a ByteStream, with an OpenType flag.
 */
package app.codec.stream;

import app.file.ByteStream;

public abstract class TableSource
{
    public abstract ByteStream getTable();

    public abstract boolean isOpenType();
}
