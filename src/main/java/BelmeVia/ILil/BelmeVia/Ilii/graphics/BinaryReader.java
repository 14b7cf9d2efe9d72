/*
 * A reader contract over BlockCore that exposes raw bytes, a data-availability check, and 16- and
 * 32-bit integer reads.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface BinaryReader extends BlockCore {
    byte[] getBytes();

    boolean hasData();

    short readShort();

    int readInt();
}
