/*
 * Reads and writes bytes in sequence over an array with one shared position, while skipRow adds
 * stride to it; subclasses read and write through the same position as nibbles or bits.
 */
package app.image.stream;

public class ByteStream
{

    protected int position;
    protected int width;
    protected int stride;
    protected byte[] data;

    public ByteStream(int width, int stride, byte[] data)
    {
        this.width = width;
        this.stride = stride;
        this.data = data;
    }

    public void skipRow()
    {
        this.position += this.stride;
    }

    public byte readByte()
    {
        return this.data[this.position++];
    }

    public void writeByte(byte byteValue){
        this.data[this.position++] = byteValue;
    }
}
