/*
 * Reads and writes single bits packed eight per byte, most significant bit first, tracking the
 * next bit with bitIndex and moving position on after bit 0.
 */
package app.image.stream;

public class BitStream extends ByteStream
{
    private int bitIndex = 7;

    public BitStream(int width, int rowPadding, byte[] data)
    {
        super(width, rowPadding, data);
    }

    /**
     * Move the byte stream to the next row
     */
    public void skipRow()
    {
        this.bitIndex = 7; // carriage return resets mask to start from MSB

        // A width not divisible by 8 steps one byte past the padding; width 10, for example, moves
        // rowPadding + 1 bytes.
        if (this.width % 8 == 0)
            this.position += this.rowPadding;
        else
            this.position += this.rowPadding + 1;
    }

    /**
     * @return the next bit in the stream from the byte stream
     */
    public byte readByte()
    {
        // Shifting right by bitIndex and masking bit 0 picks one bit, so bitIndex 7 yields the top
        // bit of the byte.
        byte bit = (byte) (this.data[this.position] >> this.bitIndex & 0x01);
        this.bitIndex--;

        if (this.bitIndex == -1)
        {
            this.bitIndex = 7;
            this.position++;
        }
        return bit;
    }

    public void writeByte(byte bitValue)
    {
        // get the bitValue into the right bit position
        // attach it to the current position without shifting existing bits
        // then write whole byte to data and update bitIndex
        // logic in here to handle shift from bitIndex 0 back to 7
        this.data[this.position] = (byte) (bitValue << this.bitIndex | this
                .data[this.position]);
        this.bitIndex--;

        if (this.bitIndex == -1)
        {
            this.bitIndex = 7;
            this.position++;
        }
    }
}
