/*
 * Groups a list of source regions and caches three widths, computed once in the constructor. The
 * total is the sum of the column indices. The trimmed width is that sum with trailing whitespace
 * left out, and the scaled width is the rounded sum of scales plus one. split breaks a splittable
 * group into consecutive groups that each fit a target width. flatten joins groups back into one
 * list.
 */
package app.codec.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.array2.Disposable;
import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;

/** Container for a group of style run regions. */
public class RunGroup {
  private ResizableList<SourceRegion> items;
  private boolean splittable;
  private int totalLength;
  private int trimmedLength;
  private int scaledLength;
  private int startIndex;

  public RunGroup(ResizableList<SourceRegion> items, int startIndex, boolean splittable) {
    this.items = items;
    this.startIndex = startIndex;
    this.splittable = splittable;
    // The lengths are computed only here, so later changes to the items list are not reflected in
    // them.
    totalLength = computeTotalLength();
    trimmedLength = computeTrimmedLength();
    scaledLength = computeScaledLength();
  }

  public static ResizableList<SourceRegion> flatten(ResizableList<RunGroup> groups) {
    ResizableList<SourceRegion> out = new ResizableList<>();
    ResizableList.Enumerator<RunGroup> iterator = groups.getEnumerator();
    try {
      while (iterator.hasNext()) {
        out.addRange(iterator.next().items);
      }
    } finally {
      if (TypeUtil.is(iterator, Disposable.class)) {
        iterator.dispose();
      }
    }
    return out;
  }

  /**
   * Splits the specified run group into smaller run groups that fit the specified size.
   * 
   * @param group The run group.
   * @param size The size.
   */
  public static ResizableList<RunGroup> split(RunGroup group, Size size) {
    // The trimmed list is new, so removing ranges below leaves group.items intact. Index 0 is
    // never trimmed.
    ResizableList<SourceRegion> text = RunDecoder.trimTrailingSpaces(group.items);
    ResizableList<RunGroup> result = new ResizableList<>();
    // Groups with a single region, and groups that cannot be split, are returned unchanged.
    if (group.items.size() > 1 && group.splittable) {
      int width = 0;
      for (int j = 0; j < text.size(); j++) {
        int index = group.startIndex + j;
        width += (text.getItem(j)).getColumnIndex();
        // The j != 0 check keeps at least one region in every piece, so each recursive call works
        // on a shorter list. Example: widths [4, 4, 4] with a limit of 10 exceed it at j = 2,
        // giving [4, 4] and then a recursive split of [4].
        if (width > size.getWidth() && j != 0) {
          RunGroup g1 = new RunGroup(text.getRange(0, j), 0, true);
          text.removeRange(0, j);
          ResizableList<RunGroup> split = split(new RunGroup(text, index, true), size);
          result.addItem(g1);
          result.addRange(split);
          return result;
        }
      }

      // The trimmed width fits, so the original group is kept, trailing whitespace included.
      result.addItem(group);
    } else {
      result.addItem(group);
    }

    return result;
  }

  private int computeScaledLength() {
    ResizableList.Enumerator<SourceRegion> iterator = items.getEnumerator();
    double length = 0;
    try {
      while (iterator.hasNext()) {
        length += iterator.next().getScale();
      }
    } finally {
      if (TypeUtil.is(iterator, Disposable.class)) {
        iterator.dispose();
      }
    }
    // Example: scales 1.2 and 2.4 sum to 3.6, which rounds to 4 and is returned as 5.
    return TypeUtil.roundToInt(length) + 1;
  }

  private int computeTrimmedLength() {
    int idx = items.size() - 1;
    int length = 0;
    boolean stop = false;
    while (idx >= 0) {
      SourceRegion glyph = items.getItem(idx);
      // Scanning from the end, whitespace is skipped only until the first non-whitespace region.
      // After that, stop stays true and inner spaces count. Example: a, space, b, space, each of
      // width 1, gives 3.
      if (!RunDecoder.isWhitespace(glyph) || stop) {
        length += glyph.getColumnIndex();
        stop = true;
      }
      idx--;
    }
    return length;
  }

  private int computeTotalLength() {
    ResizableList.Enumerator<SourceRegion> iterator = items.getEnumerator();
    int length = 0;
    try {
      while (iterator.hasNext()) {
        length += iterator.next().getColumnIndex();
      }
    } finally {
      if (TypeUtil.is(iterator, Disposable.class)) {
        iterator.dispose();
      }
    }
    return length;
  }

  public final int getTotalLength() {
    return totalLength;
  }

  public final int getTrimmedLength() {
    return trimmedLength;
  }

  @Override
  public String toString() {
    String result = StringUtils2.Empty;
    for (int i = 0; i < items.size(); i++) {
      result = StringUtils2.concat(result, (items.getItem(i)).getText());
    }

    return result;
  }
}
