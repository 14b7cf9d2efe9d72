/*
 * Stores a palette as a short start index, a short color count and four bytes per color, which
 * writePalette emits and readPalette parses back.
 */
package app.codec3;

import app.colormap.ByteCodec;

import java.awt.Color;

/**
* Палитра: начальный индекс и массив цветов.
*/
public final class WmfPalette {
  
  private Color colors[];
  private int startIndex;
  
  public final int writePalette(byte arr[], int i) {
    ByteCodec.writeShort(arr, i, (short)startIndex);
    i += 2;
    ByteCodec.writeShort(arr, i, (short)colors.length);
    i += 2;
    for (int k = 0; k < colors.length; k++, i += 4)
      ByteCodec.writeColor(arr, i, colors[k]);
    return i;
  }
  
  public final int getByteSize() {
    // Four header bytes plus four per color, so three colors give 16.
    return ((colors!=null ? colors.length : 0) << 2) + 4;
  }
  
  public final int readPalette(byte arr[], int i) {
    int start = i;
    startIndex = ByteCodec.readShort(arr, i);
    i += 2;
    int n = ByteCodec.readShort(arr, i);
    i += 2;
    colors = new Color[n];
    for (int k = 0; k < n; i += 4, k++)
      colors[k] = ByteCodec.readColor(arr, i);
    // Returns the bytes consumed, whereas writePalette returns the end offset.
    return i - start;
  }
  
}
