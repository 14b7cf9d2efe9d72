/*
 * A palette (TextLayout2) that also exposes raw bytes, a data-availability check, and 16- and
 * 32-bit integer reads.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface BinaryReader extends TextLayout2 {
    byte[] getBytes();

    boolean hasData();

    short readShort();

    int readInt();
}
