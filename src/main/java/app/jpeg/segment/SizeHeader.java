/*
 * Reads a segment's length by skipping two bytes and then reading an unsigned 16-bit value from
 * the source.
 */
package app.jpeg.segment;

/**
 Represents a segment header specifying the size of the segment.
 */
public class SizeHeader {
  /**
   The length of the segment.
   */
  private int length;

  /**
   Constructs a SizeHeader instance by reading data from a BufferedSource.
   */
  public static SizeHeader readSizeHeader(final BufferedSource source) {
    SizeHeader header;
    final int segLength;

    header = new SizeHeader();
    // The two skipped bytes are dropped, so the source must be positioned just before them.
    source.skip(2);
    int[] result = {0};
    source.readUnsignedShort(result);
    segLength = result[0];
    header.length = segLength;
    return header;
  }

  /**
   Gets the length of the segment.
   */
  public int getLength() {
    return length;
  }
}
