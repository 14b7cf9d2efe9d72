/*
 * Single-method supplier of table bytes, read by length and offset.
 */
package app.codec.reader;

public interface TableReader {
  byte[] readTable(int[] ref, int tableLength, int offset);
}
