/*
 * Reads and writes bytes in sequence over an array with one shared position, while skipRow adds
 * the row padding to it; subclasses read and write through the same position as nibbles or bits.
 */
package app.image.stream;

public class ByteStream
{

    protected int position;
    protected int width;
    protected int rowPadding;
    protected byte[] data;

    public ByteStream(int width, int rowPadding, byte[] data)
    {
        this.width = width;
        this.rowPadding = rowPadding;
        this.data = data;
    }

    public void skipRow()
    {
        this.position += this.rowPadding;
    }

    public byte readByte()
    {
        return this.data[this.position++];
    }

    public void writeByte(byte byteValue){
        this.data[this.position++] = byteValue;
    }
}
