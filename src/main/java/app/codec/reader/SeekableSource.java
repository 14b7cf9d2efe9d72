/*
 * Disposable, rewindable text shaper that also reports its data offset.
 */
package app.codec.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.array2.Disposable;

public interface SeekableSource extends Disposable, TextShaper {
  void rewind();

  long getDataOffset();
}
