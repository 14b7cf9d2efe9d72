/*
 * Collects frame and scan parameters such as dimensions, precision, component count and ids. It
 * also holds fixed-size tables that callers fill through the array references the getters return.
 * Nothing here computes or checks a value.
 */
package app.format.records;

public class DecoderState {
    private int huffmanIndex;
    private int precision;
    private int frameHeight;
    private int frameWidth;
    private int[] componentIds;
    private int scanCount;
    private int mcuCount;
    private int bitCount;
    private int numComponents;
    /**
     * Six DC entries, which stay zero until written through getDcValues().
     */
    private int[] dcValues = new int[6];
    /**
     * Twenty slots each for AC and DC tables. No setter exists, so each inner array stays null
     * until a caller stores one through getAcTables() or getDcTables().
     */
    private int[][] acTables = new int[20][];
    private int[][] dcTables = new int[20][];
    /**
     * 64 entries, all zero until a caller fills them through getZigzagOrder(), which returns this
     * same array.
     */
    private int[] zigzagOrder = new int[64];

    public void setMcuCount(int mcuCount) {
        this.mcuCount = mcuCount;
    }

    public int getBitCount() {
        return bitCount;
    }

    public final void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public final int[] getZigzagOrder() {
        return zigzagOrder;
    }

    public final int[][] getAcTables() {
        return acTables;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int[] getDcValues() {
        return dcValues;
    }

    public int getMcuCount() {
        return mcuCount;
    }

    public final int[][] getDcTables() {
        return dcTables;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getNumComponents() {
        return numComponents;
    }

    public final int getScanCount() {
        return scanCount;
    }

    public void setNumComponents(int numComponents) {
        this.numComponents = numComponents;
    }

    public void setBitCount(int bitCount) {
        this.bitCount = bitCount;
    }

    public int getPrecision() {
        return precision;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setHuffmanIndex(int huffmanIndex) {
        this.huffmanIndex = huffmanIndex;
    }

    public int getHuffmanIndex() {
        return huffmanIndex;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public int[] getComponentIds() {
        return componentIds;
    }

    /**
     * Stores the reference as given, without copying. componentIds stays null until this is
     * called.
     */
    public void setComponentIds(int[] componentIds) {
        this.componentIds = componentIds;
    }

    public int getFrameHeight() {
        return frameHeight;
    }
}
