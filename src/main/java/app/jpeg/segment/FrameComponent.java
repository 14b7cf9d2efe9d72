/*
 * One component of a JPEG frame header: its id, the packed sampling-factor byte (horizontal factor
 * in the high nibble, vertical in the low one), the quantization table and the Huffman table
 * selectors (DC in the high nibble of the scan's table byte, AC in the low one). The decoders keep
 * the component's block geometry here too: blocks per line and block rows, blocks per MCU, the
 * partial blocks of the last MCU column and row, the pixel size, the current output row offset,
 * the MCU extent in the scan being written, the DC predictor and the upsampler chosen for the component.
 */
package app.jpeg.segment;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling.ByteUpsampler;

public class FrameComponent {
  /** DCT block size in samples; below 2 the resamplers pick their nearest-neighbour variants. */
  private static final int DCT_SIZE = 8;

  private byte id;

  /** Horizontal factor in bits 4-7, vertical factor in bits 0-3, as stored in the frame header. */
  byte samplingFactor;

  private byte quantTable;

  /** DC table selector in bits 4-7, AC table selector in bits 0-3, as stored in the scan header. */
  private int tableIndex;

  /** MCU extent of this component in the scan being written; starts at its sampling factors. */
  private byte horizontalScale;
  private byte verticalScale;

  /** Number of 8x8 blocks in one block row of this component. */
  public int blocksPerLine;

  private int blockRows;
  private int rowOffset;
  private int hBlocksPerMcu;
  private int vBlocksPerMcu;
  private int totalBlocks;
  private int partialColumnBlocks;
  private int partialRowBlocks;
  private int pixelWidth;
  private int pixelHeight;
  private int predictor;
  private ByteUpsampler resampler;

  public FrameComponent() {
  }

  public FrameComponent(byte id, byte horizontalSampling, byte verticalSampling, byte quantTable, byte dcTableId,
      byte acTableId) {
    this.id = id;
    this.samplingFactor = (byte) ((horizontalSampling & 0x0F) << 4 | verticalSampling & 0x0F);
    this.quantTable = quantTable;
    this.horizontalScale = horizontalSampling;
    this.verticalScale = verticalSampling;
    this.tableIndex = (dcTableId & 0x0F) << 4 | acTableId & 0x0F;
  }

  public byte getId() {
    return id;
  }

  public void setId(byte id) {
    this.id = id;
  }

  public byte getComponentId() {
    return id;
  }

  /** The packed sampling-factor byte. */
  public byte getSampling() {
    return samplingFactor;
  }

  public byte getHSampling() {
    return (byte) ((samplingFactor & 0xFF) >> 4);
  }

  public byte getVSampling() {
    return (byte) (samplingFactor & 0x0F);
  }

  public byte getHorizontalSampling() {
    return getHSampling();
  }

  public byte getVerticalSampling() {
    return getVSampling();
  }

  public byte getHorizontalSamplingFactor() {
    return getHSampling();
  }

  public byte getVerticalSamplingFactor() {
    return getVSampling();
  }

  public byte getHorizontalFactor() {
    return getHSampling();
  }

  public byte getVerticalFactor() {
    return getVSampling();
  }

  /** Blocks of this component across one MCU of the current scan. */
  public byte getHorizontalScale() {
    return horizontalScale;
  }

  /** Blocks of this component down one MCU of the current scan. */
  public byte getVerticalScale() {
    return verticalScale;
  }

  public void setHorizontalScale(int value) {
    horizontalScale = (byte) value;
  }

  public void setVerticalScale(int value) {
    verticalScale = (byte) value;
  }

  public byte getQuantTable() {
    return quantTable;
  }

  public byte getQuantTableId() {
    return quantTable;
  }

  public void setQuantTable(byte quantTable) {
    this.quantTable = quantTable;
  }

  /** Stores the scan's table selector byte for this component. */
  public void setTableIndex(int tableIndex) {
    this.tableIndex = tableIndex;
  }

  public byte getDcTableId() {
    return (byte) ((tableIndex & 0xFF) >> 4);
  }

  /** Lossless scans code every component with its DC table, the selector's high nibble. */
  public byte getHuffTableId() {
    return getDcTableId();
  }

  public byte getAcTableId() {
    return (byte) (tableIndex & 0x0F);
  }

  public int getDctScaledSize() {
    return DCT_SIZE;
  }

  public int getBlockRows() {
    return blockRows;
  }

  public void setBlockRows(int blockRows) {
    this.blockRows = blockRows;
  }

  public int getRowOffset() {
    return rowOffset;
  }

  public void setRowOffset(int rowOffset) {
    this.rowOffset = rowOffset;
  }

  public int getHBlocksPerMcu() {
    return hBlocksPerMcu;
  }

  public void setHBlocksPerMcu(int hBlocksPerMcu) {
    this.hBlocksPerMcu = hBlocksPerMcu;
  }

  public int getVBlocksPerMcu() {
    return vBlocksPerMcu;
  }

  public void setVBlocksPerMcu(int vBlocksPerMcu) {
    this.vBlocksPerMcu = vBlocksPerMcu;
  }

  /** Blocks of this component in one MCU. */
  public int getBlockCount() {
    return totalBlocks;
  }

  public void setTotalBlocks(int totalBlocks) {
    this.totalBlocks = totalBlocks;
  }

  public void setBlockSpan(int blockSpan) {
    this.totalBlocks = blockSpan;
  }

  public void setPartialColumnBlocks(int partialColumnBlocks) {
    this.partialColumnBlocks = partialColumnBlocks;
  }

  public void setPartialRowBlocks(int partialRowBlocks) {
    this.partialRowBlocks = partialRowBlocks;
  }

  /** Block rows of this component in the last MCU row. */
  public int getLastRowBlocks() {
    return partialRowBlocks;
  }

  public void setPixelWidth(int pixelWidth) {
    this.pixelWidth = pixelWidth;
  }

  public void setPixelHeight(int pixelHeight) {
    this.pixelHeight = pixelHeight;
  }

  public void setPredictor(int predictor) {
    this.predictor = predictor;
  }

  public ByteUpsampler getResampler() {
    return resampler;
  }

  /** Sets the upsampler that brings this component's plane to the frame's full size. */
  public void setTileBounds(ByteUpsampler resampler) {
    this.resampler = resampler;
  }
}
