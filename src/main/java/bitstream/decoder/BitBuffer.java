/*
 * Keeps a 32-bit reservoir filled from the low end: peekBits reads the lowest bits and skipBits
 * shifts them out, lowering bitCount to match.
 */
package bitstream.decoder;

abstract class BitBuffer
{
    protected long bitBuffer;
    protected int bitCount;
    protected int byteIndex;

    public int peekBits(int bitCount)
    {
        return (int) (bitBuffer & 0xFFFFFFFFL & (1 << bitCount) - 1);
    }

    public void skipBits(int bitCount)
    {
        bitBuffer = ((bitBuffer & 0xFFFFFFFFL) >> bitCount) & 0xFFFFFFFFL;
        this.bitCount -= bitCount;
    }

    public int getBitCount()
    {
        return bitCount;
    }

    protected final void reset()
    {
        bitCount = 0;
        byteIndex = 0;
        bitBuffer = 0;
    }

    /**
     * With 13 buffered bits, 13 & ~7 is 8, so 5 bits are skipped.
     */
    public void alignToByte()
    {
        // Drop the bits beyond the last whole byte
        int remain = bitCount - (bitCount & ~7);
        skipBits(remain);
    }
}
