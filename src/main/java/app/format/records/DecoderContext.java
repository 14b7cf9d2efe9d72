/*
 * Keeps a decoding pass's working buffers and scalar settings in one mutable object. The
 * constructor allocates every array at a fixed size, the getters hand out the live arrays for
 * in-place reads and writes, and a few setters swap in replacement arrays. Offset and length are
 * stored in longs as unsigned 32-bit values.
 */
package app.format.records;

public class DecoderContext {
    /**
     * Starts null; only setHandler assigns it.
     */
    private ConstructorInfo handler;
    private long bitBuffer;
    private long bytePosition;
    private int[] coeffs;
    private long[] pixelBuffer;
    private long unsignedOffset;
    private long unsignedLength;
    private float contrast;
    private float brightnessGain;
    private int tableIndex;
    private float scaleFactor;
    private float[] quantWeights;
    private float[] dcWeights;
    private int[][] coeffTable;
    private float[][] matrixA;
    private float[][] matrixB;
    private float[][] matrixC;
    private char[] charBuffer;
    private int[] indices;
    private Point2F[] blocks;
    private long[] longBuffer;

    /**
     * Every array is allocated here, so the array getters return non-null values until a setter
     * stores something else. All numeric entries start at zero.
     */
    public DecoderContext() {
        coeffs = new int[65536];
        pixelBuffer = new long[4102];
        coeffTable = new int[8][8];
        quantWeights = new float[4];
        dcWeights = new float[4];
        matrixA = new float[3][4];
        matrixB = new float[3][4];
        // matrixC is 4 by 3, the transpose of the 3 by 4 shape used by matrixA and matrixB.
        matrixC = new float[4][3];
        charBuffer = new char[64];
        longBuffer = new long[8];
        blocks = new Point2F[2];

        // Slots in a new Point2F array are null, so each one is filled now and callers can use
        // getBlocks() elements directly.
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new Point2F();
        }

        indices = new int[2];
    }

    public long getUnsignedOffset() {
        return unsignedOffset;
    }

    public void setBrightnessGain(float brightnessGain) {
        this.brightnessGain = brightnessGain;
    }

    public void setBitBuffer(long bitBuffer) {
        this.bitBuffer = bitBuffer;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public ConstructorInfo getHandler() {
        return handler;
    }

    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    public long[] getLongBuffer() {
        return longBuffer;
    }

    /**
     * Replaces the array; anyone still holding the old one from getCharBuffer() goes on writing to
     * an array this object no longer uses.
     */
    public void setCharBuffer(char[] charBuffer) {
        this.charBuffer = charBuffer;
    }

    public void setHandler(ConstructorInfo handler) {
        this.handler = handler;
    }

    public int[] getCoeffs() {
        return coeffs;
    }

    public float[][] getMatrixA() {
        return matrixA;
    }

    public Point2F[] getBlocks() {
        return blocks;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public char[] getCharBuffer() {
        return charBuffer;
    }

    public float[][] getMatrixB() {
        return matrixB;
    }

    public float[] getQuantWeights() {
        return quantWeights;
    }

    public long[] getPixelBuffer() {
        return pixelBuffer;
    }

    public long getBitBuffer() {
        return bitBuffer;
    }

    public void setMatrixA(float[][] matrixA) {
        this.matrixA = matrixA;
    }

    public long getBytePosition() {
        return bytePosition;
    }

    public float[] getDcWeights() {
        return dcWeights;
    }

    public void setMatrixB(float[][] matrixB) {
        this.matrixB = matrixB;
    }

    public void setBytePosition(long bytePosition) {
        this.bytePosition = bytePosition;
    }

    /**
     * The mask keeps only the low 32 bits, so a negative value becomes its unsigned form. Passing
     * -1 stores 4294967295, and 0x100000005L stores 5.
     */
    public void setUnsignedOffset(long unsignedOffset) {
        this.unsignedOffset = (unsignedOffset) & 0xFFFFFFFFL;
    }

    public void setCoeffs(int[] coeffs) {
        this.coeffs = coeffs;
    }

    public float[][] getMatrixC() {
        return matrixC;
    }

    /**
     * Uses the same 32-bit mask as the offset, so the stored length is always between 0 and
     * 4294967295.
     */
    public void setUnsignedLength(long unsignedLength) {
        this.unsignedLength = (unsignedLength) & 0xFFFFFFFFL;
    }

    public long getUnsignedLength() {
        return unsignedLength;
    }

    public int[][] getCoeffTable() {
        return coeffTable;
    }
}
