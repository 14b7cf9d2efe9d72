/*
 * ByteWriter that can also write one row by pixel count and flush.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface RowWriter extends ByteWriter {
    void writeRow(int noOfPixels);

    void flush();
}
