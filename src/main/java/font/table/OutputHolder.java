/*
 * Gives access to a byte buffer and a settable closed flag.
 */
package font.table;

interface OutputHolder
{
    BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer buffer();

    void setClosed(boolean value);

    boolean isClosed();
}
