/*
 * Turns a font style string into an integer flag set by splitting it into tokens and OR-ing
 * together the flag of each token. Each token is looked up in STYLE_FLAGS first, then parsed
 * through BitFlags against IntegerTypeInfo, and a token that fails both adds 0.
 */
package style;

import app.array2.CharCaseTables;
import app.collections2.ResizableList;
import image.png.util.BitFlags;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.IntegerTypeInfo;

import java.util.HashMap;

public final class FontStyleParser {
  public static final HashMap<String, Integer> STYLE_FLAGS = new HashMap<String, Integer>(10);
  
  static {
    // "Bold Italic" maps to 3, which is Bold (1) OR Italic (2); several alternate names share the
    // same bits.
    Integer styleFlag = Integer.valueOf(3);
    STYLE_FLAGS.put("Bold Italic", styleFlag);
    styleFlag = Integer.valueOf(0);
    STYLE_FLAGS.put("Regular", styleFlag);
    styleFlag = Integer.valueOf(1);
    STYLE_FLAGS.put("Bold", styleFlag);
    styleFlag = Integer.valueOf(2);
    STYLE_FLAGS.put("Italic", styleFlag);
    styleFlag = Integer.valueOf(0);
    STYLE_FLAGS.put("Normal", styleFlag);
    styleFlag = Integer.valueOf(1);
    STYLE_FLAGS.put("Negreta", styleFlag);
    styleFlag = Integer.valueOf(1);
    STYLE_FLAGS.put("Bol", styleFlag);
  }
  
  public static int parseStyle(String text) {
    StringBuilder token = new StringBuilder(text.length());
    ResizableList<String> tokens = new ResizableList<String>();
    
    // Split the text into tokens, each starting at a separator character
    int length = text.length();
    for (int charIndex = 0; charIndex < length; charIndex++) {
      char ch = text.charAt(charIndex);
      // A separator starts the next token instead of being dropped, so for a separator c the text
      // "AcB" yields "A" and "cB".
      if (CharCaseTables.isSeparator(ch) && token.length() > 0) {
        tokens.addItem(token.toString());
        token = new StringBuilder(text.length());
      }
      token.append(ch);
    }
    
    // The last pending token is always added, so even empty text gives one token.
    tokens.addItem(token.toString());
    int flags = 0;
    int flagCount = tokens.size();
    for (int i = 0; i < flagCount; i++) {
      // The first token assigns and later ones OR in, which gives the same result as OR-ing every
      // token into 0.
      flags = (i == 0) ? styleFlag(tokens.getItem(i))
                       : flags | styleFlag(tokens.getItem(i));
    }
    return flags;
  }
  
  public static int styleFlag(String fontName) {
    if (STYLE_FLAGS.containsKey(fontName)) {
      return (STYLE_FLAGS.get(fontName)).intValue();
    }
    try {
      // Any RuntimeException from the fallback parse makes the token count as 0.
      return Long.valueOf(BitFlags.valueOf(IntegerTypeInfo.class, fontName)).intValue();
    } catch (RuntimeException e) {
      return 0;
    }
  }
}
