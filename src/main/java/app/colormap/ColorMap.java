/*
 * Holds a Color-to-Color replacement table and answers lookups, returning the input color
 * unchanged when no replacement is stored. The constructor, addAll and addMapping all add entries
 * through addMapping, so the null and identity rules apply to every entry.
 */
package app.colormap;

import app.errors.MappingException;
import app.render.hints.RenderHintKey;
import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ColorMap {
  public static RenderingHints.Key hintKey;
  /**
   * Both static keys refer to the one RenderHintKey created here.
   */
  public static RenderingHints.Key renderKey = ColorMap.hintKey = new RenderHintKey(1, "");
  private HashMap colorMap = new HashMap();

  public ColorMap(int size) {
  }

  public ColorMap(Map colorMap) throws MappingException {
    this(16);
    addAll(colorMap);
  }

  public final void addAll(Map colorMap) throws MappingException {
    Set entrySet = colorMap.entrySet();

    for (Iterator i = entrySet.iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      // Entries are checked one at a time, so entries added before the first non-Color entry stay
      // in the table after the exception.
      if (entry.getKey() instanceof Color && entry.getValue() instanceof Color) {
        addMapping((Color)entry.getKey(), (Color)entry.getValue());
      } else {
        throw new MappingException("colorMap must contain Color to Color entries only.");
      }
    }
  }

  public final Color mapColor(Color color) {
    Color lookup = (Color)colorMap.get(color);
    return lookup != null ? lookup : color;
  }

  public final void addMapping(Color key, Color value) throws MappingException {
    if (key != null) {
      if (value != null) {
        // A color mapped to itself is removed rather than stored; mapColor then returns the input
        // anyway, so lookups give the same result and the table stays smaller.
        if (key.equals(value)) {
          colorMap.remove(key);
        } else {
          colorMap.put(key, value);
        }
      } else {
        throw new MappingException("value can't be null");
      }
    } else {
      throw new MappingException("key can't be null");
    }
  }
}
