/*
 * Reads and writes 4-bit values packed two per byte, high nibble first, on top of the ByteStream
 * row stepping.
 */
package app.image.stream;

public class NibbleStream extends ByteStream
{
    /**
     * True when the next access targets the top four bits of data[position]; position only
     * advances after the low nibble.
     */
    private boolean highNibble = true;

    public NibbleStream(int width, int rowPadding, byte[] data)
    {
        super(width, rowPadding, data);
    }

    /**
     * Move the byte stream to the next row
     */
    public void skipRow()
    {
        // If the row ended after a high nibble, the half-used byte is skipped as well, so the next
        // row starts on a byte boundary.
        if (!this.highNibble)
            this.position += this.rowPadding + 1;
        else
            this.position += this.rowPadding;

        this.highNibble = true;
    }

    /**
     * @return the next nibble from the byte stream
     */
    public byte readByte()
    {
        byte nibble = this.data[this.position];

        if (highNibble){
            // return the high nibble in the lower 4 bits with zero'd higher
            // order bits
            nibble = (byte) ((nibble >> 4) & 0x0F);
        }else{
            // return the low nibble in the low order bits of original byte
            nibble = (byte) (nibble & 0x0F);
            // move position to next byte
            this.position++;
        }
        // move to other nibble
        this.highNibble = !this.highNibble;

        return nibble;
    }

    public void writeByte(byte nibble)
    {
        // this method takes the 4 lowest order bits and writes them as a nibble to the stream
        if (this.highNibble)
            this.data[this.position] = (byte) ((nibble & 0x0F) << 4);// assume other nibble is all zeros
        else
        {
            // ORing in the low nibble keeps the high nibble written just before; writing 0x3 then
            // 0xA gives 0x3A.
            this.data[this.position] = (byte) ((nibble & 0x0F) | (this.data[this
                    .position]));
            // move position to next byte
            this.position++;
        }

        this.highNibble = !this.highNibble;
    }
}
