/*
 * Holds the parameters of one JPEG start-of-scan segment and moves them between a byte stream and
 * this object. readHeader reads the component entries, matches each id against the given
 * FrameHeader's components and stores the table selector on the matching frame component, so
 * reading a scan also changes that frame header. write emits the segment back out from the frame's
 * components. The two approximation values share one byte, approxBits, through the nibble
 * accessors; the restart interval, MCU size and block offsets are plain values set and read by
 * other code.
 */
package app.jpeg.segment;

import app.common.IoConstants;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IoFailure;
import app.file.ByteSink;

public class ScanHeader {
    /**
     * Packs two 4-bit values: approxHigh in the high nibble and approxLow in the low nibble, so
     * 0x21 means high 2 and low 1.
     */
    public byte approxBits;
    /**
     * Defaults to 63, the last coefficient index of an 8x8 block, when no value is given.
     */
    public byte spectralEnd = 63;
    private int restartInterval;
    private int mcuWidth;
    private int mcuHeight;
    /**
     * Starts as a 10-slot array; setBlockOffsets replaces it by reference rather than filling it.
     */
    private int[] blockOffsets = new int[10];
    public int[] componentIds;
    /**
     * Positions in the frame's component array of the scan's components, in scan order.
     */
    public int[] componentIndices;
    /**
     * Lossless scans: the predictor selection and the entropy coding kind (0 is Huffman).
     */
    public int predictor;
    public int entropy;
    /**
     * Entries of componentIndices in use; -1 until setLength is called, when all of them count.
     */
    private int length = -1;
    public byte spectralStart;

    public ScanHeader() {
    }

    /**
     * The ids array is created zero-filled and must be filled by the caller.
     */
    public ScanHeader(byte spectralStart, byte spectralEnd, int approxHigh, int approxLow, int componentCount) {
        this(spectralStart, spectralEnd, approxHigh, approxLow, new int[componentCount]);
    }

    public ScanHeader(byte spectralStart, byte spectralEnd, int approxHigh, int approxLow, int[] componentIds) {
        // The high nibble is set first; setApproxLow then keeps it and only replaces the low
        // nibble.
        this.setApproxHigh(approxHigh);
        this.setApproxLow(approxLow);
        this.spectralStart = spectralStart;
        // In a lossless scan the spectral start byte selects the predictor.
        this.predictor = spectralStart & 255;
        this.spectralEnd = spectralEnd;
        this.componentIds = componentIds;
    }

    public static ScanHeader readHeader(BufferedSource reader, FrameHeader frameHeader) {
        ScanHeader scan = new ScanHeader();
        // Skips the two-byte segment length; the fields after it are read in order and never
        // checked against that length.
        reader.skip(2);
        // readUnsignedByte returns its value through this one-element array.
        int[] numParts = new int[]{0};
        reader.readUnsignedByte(numParts);
        int partCount = numParts[0];
        scan.componentIds = new int[partCount];
        scan.componentIndices = new int[partCount];
        int i = 0;

        while (true) {
            // After all component entries come three bytes: spectral start, spectral end and the
            // packed approximation byte. Values above 127 become negative bytes, so readers mask
            // them with 255.
            if (i >= partCount) {
                int[] spectralStart = new int[]{0};
                reader.readUnsignedByte(spectralStart);
                int spectralStartInt = spectralStart[0];
                int[] spectralEnd = new int[]{0};
                reader.readUnsignedByte(spectralEnd);
                int spectralEndInt = spectralEnd[0];
                int[] approx = new int[]{0};
                reader.readUnsignedByte(approx);
                int approxInt = approx[0];
                scan.spectralStart = (byte) spectralStartInt;
                // In a lossless scan the spectral start byte selects the predictor.
                scan.predictor = spectralStartInt;
                scan.spectralEnd = (byte) spectralEndInt;
                scan.approxBits = (byte) approxInt;
                return scan;
            }

            int[] componentId = new int[]{0};
            reader.readUnsignedByte(componentId);
            int componentIdInt = componentId[0];
            boolean foundId = false;
            FrameComponent[] components = frameHeader.getComponents();
            int componentIndex = 0;

            // Find the frame component this scan component refers to
            while (true) {
                // Linear search that compares only the low 8 bits of each frame id; if it runs off
                // the end, foundId stays false and the next check throws.
                if (componentIndex < components.length) {
                    FrameComponent frameComponent = components[componentIndex];
                    if ((frameComponent.getId() & 255) != componentIdInt) {
                        ++componentIndex;
                        continue;
                    }

                    foundId = true;
                }

                if (!foundId) {
                    throw new AppFailure(IoConstants.GENERAL, new IoFailure("Corrupted Jpeg scan component id definition. Cannot load image."));
                }

                // On reaching here, componentIndex points at the matching frame component.
                scan.componentIds[i] = componentIdInt;
                scan.componentIndices[i] = componentIndex;
                int[] tableIndex = new int[]{0};
                reader.readUnsignedByte(tableIndex);
                int tableIndexInt = tableIndex[0];
                FrameComponent component = components[componentIndex];
                // The table selector is stored on the shared frame component, not in this scan.
                component.setTableIndex(tableIndexInt);
                ++i;
                break;
            }
        }
    }

    public static void write(ByteSink stream, FrameHeader frame, ScanHeader scan) {
        // Start-of-scan marker 0xFFDA
        stream.writeByte((byte) 255);
        stream.writeByte((byte) 218);
        // Two bytes per component plus six for the length field, the count and the three trailing
        // bytes; three components give 12. The result is masked to 16 bits.
        int count = scan.getComponentCount();
        int length = count * 2 + 6 & '\uffff';
        stream.writeShort(length);
        stream.writeByte((byte) count);

        for (int i = 0; i < count; ++i) {
            // The positions in the frame's component array, which readHeader stores beside the ids.
            FrameComponent comp = frame.getComponents()[scan.componentIndices[i]];
            // The DC table goes in the high nibble and the AC table in the low, as readHeader
            // takes them.
            byte tables = (byte) ((comp.getDcTableId() & 255) << 4 | comp.getAcTableId() & 255);
            stream.writeByte(comp.getId());
            stream.writeByte(tables);
        }

        stream.writeByte((byte) scan.predictor);
        stream.writeByte(scan.spectralEnd);
        stream.writeByte(scan.approxBits);
    }

    public void setApproxHigh(int approxHigh) {
        // Clears the high nibble, keeps the low one, then ORs in the shifted value; 0x01 with
        // approxHigh 2 gives 0x21.
        this.approxBits = (byte) (approxHigh << 4 | this.approxBits & 15);
    }

    public int getApproxHigh() {
        return (this.approxBits & 255) >> 4;
    }

    public void setMcuHeight(int mcuHeight) {
        this.mcuHeight = mcuHeight;
    }

    public int getRestartInterval() {
        return this.restartInterval;
    }

    public void setBlockOffsets(int[] blockOffsets) {
        this.blockOffsets = blockOffsets;
    }

    public void setMcuWidth(int mcuWidth) {
        this.mcuWidth = mcuWidth;
    }

    public int getMcuHeight() {
        return this.mcuHeight;
    }

    public int[] getBlockOffsets() {
        return this.blockOffsets;
    }

    public int[] getComponentIndices() {
        return this.componentIndices;
    }

    public int[] getComponentIndexes() {
        return this.componentIndices;
    }

    public void setComponentIndices(int[] componentIndices) {
        this.componentIndices = componentIndices;
    }

    /**
     * The entries of componentIndices in use: the scan's components, or after setLength the
     * blocks of one MCU.
     */
    public int getComponentCount() {
        if (this.length >= 0) {
            return this.length;
        }
        return this.componentIndices != null ? this.componentIndices.length : 0;
    }

    /**
     * Sets how many entries of componentIndices are in use, growing the array to at least 10
     * slots, the most blocks one MCU can have, when it is shorter; the entries kept are copied.
     */
    public void setLength(int length) {
        if (this.componentIndices == null || this.componentIndices.length < length) {
            int[] grown = new int[Math.max(10, length)];
            if (this.componentIndices != null) {
                System.arraycopy(this.componentIndices, 0, grown, 0, this.componentIndices.length);
            }
            this.componentIndices = grown;
        }
        this.length = length;
    }

    /**
     * The component index of each block of one MCU; the same array as the block offsets.
     */
    public int[] getMcuComponents() {
        return this.blockOffsets;
    }

    public void setMcuComponents(int[] mcuComponents) {
        this.blockOffsets = mcuComponents;
    }

    public void setApproxLow(int approxLow) {
        // Clears the low nibble, keeps the high one, then ORs in the new value; 0x21 with
        // approxLow 0 gives 0x20.
        this.approxBits = (byte) (approxLow | this.approxBits & 255 & 240);
    }

    public void setRestartInterval(int restartInterval) {
        this.restartInterval = restartInterval;
    }

    public int getApproxLow() {
        return this.approxBits & 255 & 15;
    }

    public int getMcuWidth() {
        return this.mcuWidth;
    }
}
