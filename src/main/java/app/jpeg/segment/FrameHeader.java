/*
 * Holds a frame header's marker type, sample precision, size fields and per-component triples, and
 * converts them to and from bytes. readHeader reads precision, height, width, component count and
 * three bytes per component. It stores the two sizes as TypeUtil.ceilDivide(value, 9) in pitch and
 * stride. writeHeader writes 0xFF, the marker, a length computed from the component count,
 * precision, pitch, stride, the count and the component triples. The width, height and offset
 * fields are only filled through their setters, never by readHeader.
 */
package app.jpeg.segment;

import app.arrays.TypeUtil;
import app.file.ByteSink;

/**
 Represents the header data for a frame in JPEG file format, including the frame's precision, size fields and components.
 */
public class FrameHeader {

  /** Progressive start-of-frame marker types. */
  private static final byte MARKER_TYPE_SOF2 = (byte) 0xC2;
  private static final byte MARKER_TYPE_SOF6 = (byte) 0xC6;
  private static final byte MARKER_TYPE_SOF10 = (byte) 0xCA;
  private static final byte MARKER_TYPE_SOF14 = (byte) 0xCE;

  /** JPEG segment's marker type. */
  private byte markerType;

  /** The precision of each component's sample in bits. */
  private byte precision = 8;

  /**
   * Filled only by setWidth; readHeader leaves it at 0.
   */
  private int width;

  /**
   * Filled only by setHeight; readHeader leaves it at 0.
   */
  private int height;

  /** Width field as stored in the header. */
  private int stride;

  /** Height field as stored in the header. */
  private int pitch;

  /**
   * Filled only by setOffset; neither readHeader nor writeHeader uses it.
   */
  private int offset;

  /** The array of frame components describing each component's properties. */
  private FrameComponent[] components;

  /**
   Constructs a new FrameHeader with the specified JPEG segment's marker type and components.
  */
  public FrameHeader(byte markerType, FrameComponent[] components) {
    this.markerType = markerType;
    this.components = components;
  }

  /**
  Reads and parses the frame header data from the input stream, creating a FrameHeader object.
  */
  public static FrameHeader readHeader(BufferedSource source, byte jpegSegmentMarkerType) {

    // These two bytes are discarded. writeHeader computes its own length value rather than reusing
    // them.
    source.skip(2);

    // Each read fills a one-element array, and the value is taken from index 0.
    int[] segUnsignedByteRes = new int[1];
    source.readUnsignedByte(segUnsignedByteRes);
    int precision = segUnsignedByteRes[0];

    int[] segUnsignedShortRes = new int[1];
    source.readUnsignedShort(segUnsignedShortRes);
    // Height is read before width. writeHeader keeps this order by writing pitch before stride.
    int height = segUnsignedShortRes[0];

    int[] result2 = new int[1];
    source.readUnsignedShort(result2);
    int width = result2[0];

    int[] result3 = new int[1];
    source.readUnsignedByte(result3);
    int nComponents = result3[0];

    // A component count of zero yields an empty array, and the loop below does not run.
    FrameComponent[] components = new FrameComponent[nComponents];

    for (int i = 0; i < nComponents; i++) {

      FrameComponent component = new FrameComponent();

      int[] result4 = new int[1];
      source.readUnsignedByte(result4);
      int id = result4[0];

      int[] result5 = new int[1];
      source.readUnsignedByte(result5);
      // The sampling-factor byte is kept whole; it is not split into its two halves.
      int samplingFactor = result5[0];

      int[] result6 = new int[1];
      source.readUnsignedByte(result6);
      int quantTable = result6[0];

      component.setId((byte) id);
      component.samplingFactor = (byte) samplingFactor;
      component.setQuantTable((byte) quantTable);

      components[i] = component;
    }

    FrameHeader header = new FrameHeader(jpegSegmentMarkerType, components);
    header.precision = (byte) precision;
    // The raw width and height read above are not stored as such; only these derived values are
    // kept.
    header.stride = TypeUtil.ceilDivide(width, 9);
    header.pitch = TypeUtil.ceilDivide(height, 9);
    // This assigns the same array the constructor already stored.
    header.components = components;

    return header;
  }

  /**
   Writes the frame header data to the output stream.
   */
  public static void writeHeader(ByteSink sink, FrameHeader header) {
    sink.writeByte((byte) 0xFF);
    sink.writeByte(header.markerType);
    // The length depends only on the component count: 3 bytes per component plus 8, passed through
    // TypeUtil.ceilDivide with 9.
    int length =
      TypeUtil.ceilDivide(
        3 * header.components.length + 8, 9);
    sink.writeShort(length);
    sink.writeByte(header.precision);
    // Pitch (from height) goes before stride (from width), mirroring the read order in readHeader.
    sink.writeShort(header.pitch);
    sink.writeShort(header.stride);
    // The count is narrowed to a byte, so more than 255 components would not fit this field.
    sink.writeByte((byte) header.components.length);

    for (FrameComponent component : header.components) {
      sink.writeByte(component.getId());
      sink.writeByte(component.samplingFactor);
      sink.writeByte(component.getQuantTable());
    }
  }

  /**
   Writes the frame header of an encoded image, as writeHeader does.
   */
  public static void writeBlocks(ByteSink sink, FrameHeader header) {
    writeHeader(sink, header);
  }

  /**
   Sets the precision of each component's sample.
   */
  public void setPrecision(byte precision) {
    this.precision = precision;
  }

  /**
   Gets the precision of each component's sample.
   */
  public byte getPrecision() {
    return precision;
  }

  /**
   Sets the stored width field.
   */
  public void setStride(int stride) {
    this.stride = stride;
  }

  /**
   Gets the height of the frame.
   */
  public int getHeight() {
    return height;
  }

  /**
   Sets the width of the frame.
   */
  public void setWidth(int width) {
    this.width = width;
  }

  /**
   Gets the JPEG segment's marker type.
   */
  public byte getMarkerType() {
    return markerType;
  }

  /**
   Gets the offset.
   */
  public int getOffset() {
    return offset;
  }

  /**
   Gets the stored width field.
   */
  public int getStride() {
    return stride;
  }

  /**
   Sets the stored height field.
   */
  public void setPitch(int pitch) {
    this.pitch = pitch;
  }

  /**
   Sets the offset.
   */
  public void setOffset(int offset) {
    this.offset = offset;
  }

  /**
   Gets the array of FrameComponents describing each component.
   */
  public FrameComponent[] getComponents() {
    return components;
  }

  /**
   Checks if the JPEG segment's marker type is one of the progressive start-of-frame markers.
   */
  public boolean isStartOfFrame() {
    // This returns true only for the four markers 0xC2, 0xC6, 0xCA and 0xCE. Every other marker
    // type gives false.
    return markerType == MARKER_TYPE_SOF2
      || markerType == MARKER_TYPE_SOF6
      || markerType == MARKER_TYPE_SOF10
      || markerType == MARKER_TYPE_SOF14;
  }

  /**
   Gets the stored height field.
   */
  public int getPitch() {
    return pitch;
  }

  /**
   Sets the height of the frame.
   */
  public void setHeight(int height) {
    this.height = height;
  }

  /**
   Gets the width of the frame.
   */
  public int getWidth() {
    return width;
  }

  /**
   Checks if the frame is progressive; the same test as isStartOfFrame.
   */
  public boolean isProgressive() {
    return isStartOfFrame();
  }

  /**
   The largest horizontal sampling factor of the components: the width field, which the tile
   decoder and the upsamplers read as the MCU width in blocks.
   */
  public int getMaxHSampling() {
    return width;
  }

  public void setMaxHSampling(int maxHSampling) {
    this.width = maxHSampling;
  }

  /**
   The largest vertical sampling factor of the components: the offset field, read as the MCU
   height in blocks.
   */
  public int getMaxVSampling() {
    return offset;
  }

  public void setMaxVSampling(int maxVSampling) {
    this.offset = maxVSampling;
  }

  public int getMaxHSamplingFactor() {
    return width;
  }

  public int getMaxVSamplingFactor() {
    return offset;
  }
}
