/*
 * Plain record of line and grid measurements and two byte arrays.
 */
package app.bitmap.codec;

public class LineMetrics {

    public int lineWidth;
    public float fontSize;
    public byte[] mask;
    public int columnCount;
    public int rowCount;
    public int cellIndex;
    public byte[] bitmap;
}
