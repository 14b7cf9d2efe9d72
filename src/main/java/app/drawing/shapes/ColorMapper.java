/*
 * Holds a color substitution table built from a caller's map and swaps colors on lookup. A color
 * with no entry is returned unchanged.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ColorMapper {
  private HashMap colorMap = new HashMap();
  public static final RenderingHints.Key hintKey = new HintKey(1, "");

  public ColorMapper() {
  }

  public ColorMapper(Map map) throws StorageException {
    this();

    // Every entry must map a Color to a Color; an entry of any other type aborts construction with
    // StorageException.
    for(Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
      if (!(entry.getKey() instanceof Color) || !(entry.getValue() instanceof Color)) {
        throw new StorageException("colorMap must contain Color to Color entries only.");
      }

      Color key = (Color)entry.getKey();
      Color value = (Color)entry.getValue();
      if (key == null) {
        throw new StorageException("key can't be null");
      }

      if (value == null) {
        throw new StorageException("value can't be null");
      }

      // Identity mappings are not stored, since mapping a color to itself would change nothing on
      // lookup.
      if (key.equals(value)) {
        this.colorMap.remove(key);
        continue;
      }

      this.colorMap.put(key, value);
    }
  }

  public final Color mapColor(Color color) {
    Color mapped = (Color)this.colorMap.get(color);
    if (mapped != null) {
      color = mapped;
    }

    return color;
  }
}
