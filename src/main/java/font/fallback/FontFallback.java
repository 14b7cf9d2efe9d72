/*
 * Picks a substitute pen when a pen's font cannot render a string, and converts font-unit metrics
 * into sizes. resolveFallback finds which scripts the undisplayable characters belong to, walks
 * the registry's per-script font lists in Script ordinal order, and sizes the chosen pen with the
 * scaled ascent and descent helpers below. The registry's font and name arrays are read by script
 * ordinal, so they need one row per Script. The static render context is shared by every metric
 * object built through createMetrics.
 */
package font.fallback;

import app.canvas.ColorSpaces;
import app.canvas.Font2;
import app.canvas.EmfPen;
import app.canvas.RenderContext;
import app.lib.core.system.internal.impl.text.FontResourceBase;
import font.fallback.CharStringTree;
import java.awt.Font;

public class FontFallback {
   /**
    * Shared by every Font2 that createMetrics builds and returned by getRenderContext.
    */
   private static FontResourceBase renderContext;
   
   /**
    * Matches case-insensitively against every registered font name; null returns false.
    */
   public static boolean isSupportedFamily(final String family) {
      if(family!=null) {
         for(final String fontName : FontFallbackRegistry.getSymbolFontNames()) {
            if(fontName.equalsIgnoreCase(family)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Converts font units to size: 1024 units at 12 points with 2048 units per em gives 6. The
    * division is float, so a zero upem yields infinity or NaN rather than an exception.
    */
   public static float scaleSize(final float baseFontSize, final float upem, final int on) {
      return on * baseFontSize / upem;
   }

   public static EmfPen findFallbackFont(final EmfPen pen, final String value) {
      // Rank 0 takes the first qualifying candidate.
      return resolveFallback(pen, value, 0);
   }

   public static Font2 createMetrics(final String family) {
      Font2 metrics;
      try {
         metrics = new Font2(family, renderContext);
      } catch (final Exception e) {
         // Any construction failure falls back to the default font, so no exception escapes.
         metrics = Font2.getDefaultFont();
      }
      return metrics;
   }

   public static Font2 tryCreateMetrics(final String family) {
      try {
         return new Font2(family);
      } catch (final Exception e) {
         // Unlike createMetrics, failure is reported as null.
         return null;
      }
   }

   public static EmfPen resolveFallback(final EmfPen pen, final String value, final int rank) {
      final String[] fontsList = FontFallbackRegistry.getFallbackFontNames();
      final Script[] scriptList = Script.getAll();

      // Pens already in a fallback family are never substituted.
      for(final String str : fontsList) {
         if(str.equalsIgnoreCase(pen.getFamilyName())) {
            return pen;
         }
      }

      // Index of the first character the pen's AWT font cannot show; -1 means the whole string
      // renders and no search is needed.
      final int firstNonEmbedded = EmfPen.toAwtFont(pen).canDisplayUpTo(value);
      if(firstNonEmbedded == -1) {
         return pen;
      }

      final boolean[] wantedScripts = new boolean[scriptList.length];

      for(final Script script : scriptList) {
         wantedScripts[script.ordinal()] = false;
      }

      final char[] chars = value.toCharArray();

      // Only characters from the first undisplayable one up to index 100 are classified, and the
      // scan ends early once every script is marked; a space marks LATIN.
      final int maxLen = Math.min(chars.length, 100);
      int foundScripts = 0;
      for(int ii = firstNonEmbedded; ii < maxLen && foundScripts < scriptList.length; ii++) {
         for(final Script script : scriptList) {
            if(!wantedScripts[script.ordinal()]) {
               int[][] ranges = FontFallbackRegistry.getScriptRanges(script);

               if(ranges!=null) {
                  for(int r = 0; r < ranges.length; r++) {
                     if((chars[ii] >= ranges[r][0] && chars[ii] <= ranges[r][1]) || (chars[ii]==' ' && script== Script.LATIN)) {
                        wantedScripts[script.ordinal()] = true;
                        foundScripts++;
                        break;
                     }
                  }
               }
            }
         }
      }

      final EmfPen testFont = new EmfPen(Font2.getDefaultFont(), 10.0F);
      final Font[][] fonts = FontFallbackRegistry.getInstance().getFallbackFonts();
      final String[][] fontNames = FontFallbackRegistry.getInstance().getFontFamilies();
      int rankCount = 0;
      // Row fm of the registry arrays belongs to the script with ordinal fm, so candidates are
      // tried in script order, then by position within the row.
      for(int fm = 0; fm < scriptList.length; fm++) {
         for(int fonts2 = 0; fonts2 < fonts[fm].length; fonts2++) {
            final Font fm2 = fonts[fm][fonts2];

            String fontName;
            // When a row has more font files than names, the file's own family name is used
            // instead of a registry name.
            if(fonts[fm].length>fontNames[fm].length) {
               fontName = fm2.getFamily();
            } else {
               fontName = fontNames[fm][fonts2];
            }

            /** skip the default font unless it is the requested family */
            if(testFont.getFamilyName().equalsIgnoreCase(fm2.getName()) && !testFont.getFamilyName().equalsIgnoreCase(fontName)) {
               continue;
            }

            // A candidate must display the whole string, not just the first missing character, and
            // belong to a script seen in the scan.
            if(fm2.canDisplayUpTo(value)== -1) {
               if((fm < scriptList.length && wantedScripts[fm]) || (fm >= scriptList.length && foundScripts>0)) {
                  // Each higher rank skips one more qualifying candidate, but the last named font
                  // of a row is never skipped: rank 2 with two names still returns the second.
                  if(rank > rankCount && fonts2 < fontNames[fm].length - 1) {
                     rankCount++;
                     continue;
                  }

                  //use this font
                  final float scale = FontFallbackRegistry.getInstance().getScriptScale(scriptList[fm]);
                  EmfPen testFont2 =
                          new EmfPen(fontName, pen.getSize() * scale, pen.getStyle(), pen.getTextMode(), pen.getSpacing(), pen.getOrigin());

                  // Scripts with their own registry scale keep that size without line-height
                  // adjustment.
                  if(scale!=1) {
                     return testFont2;
                  }

                  final float oldLine = getAscent(pen, pen.getStyle()) + getLeading(pen, pen.getStyle());
                  final float testLine = getAscent(testFont2, testFont2.getStyle()) + getLeading(testFont2, testFont2.getStyle());

                  if(testLine < oldLine) {
                     final float ratio = Math.min(oldLine / testLine, 1.1f);
                     testFont2 = new EmfPen(testFont2.getFontMetrics(), testFont2.getSize() * ratio, testFont2.getStyle(),
                             testFont2.getTextMode(), testFont2.getSpacing(), testFont2.getOrigin());
                  }
                  
                  return testFont2;
               }
            }//end if can display
         }
      }

      // No registered font could display the whole string, so the original pen is kept.
      return pen;
   }


   /**
    * Converts aw from the unit on to the context's page unit, or to display units (1) without a
    * render context; the conversion itself is done by ColorSpaces.convertUnits.
    */
   public static float scaledWidth(float aw,final int on, final RenderContext displayScaler) {
      int newVal = on, max = 1;

      if(displayScaler!=null){
         max= displayScaler.getWidth();
      }
      return (float) ColorSpaces.convertUnits(newVal, max, aw);
   }


   public static boolean isPlainText(final EmfPen lastEmfFont, final String str) {
      final int l = str.length();
      // Stops at the first complex code point; an empty string counts as plain.
      for(int i = 0; i < l; i++) {
         final int cp = str.codePointAt(i);
         if(CharStringTree.isComplexCodePoint(cp)) {
            return false;
         }
      }
      return true;
   }

   public static float getScaledMetric(final Font2 metrics, final EmfPen font, final int i, final int value) {
      // Size comes from the pen's AWT font, units per em from the metrics for style i.
      final float fontSize = font.getFont().getSize2D();
      final float upem = metrics.getUnitsPerEm(i);
      return scaleSize(fontSize, upem, value);
   }

   public static float getAscent(final EmfPen fontInfo, final int i) {
      final Font2 metrics = fontInfo.getFontMetrics();
      return getScaledMetric(metrics, fontInfo, i, metrics.getAscent2(i));
   }

   public static float getAdvance(final EmfPen fontInfo, final int i) {
      final Font2 metrics = fontInfo.getFontMetrics();
      return getScaledMetric(metrics, fontInfo, i, metrics.getHeight6(i));
   }

   public static float getCenteredOffset(final EmfPen fontInfo, final int i) {
      final Font2 metrics = fontInfo.getFontMetrics();
      final int descent = metrics.getDescent2(i);
      final int ascent = metrics.getAscent2(i);
      final int height = metrics.getHeight6(i);
      // Example: height 2400, ascent 1800 and descent 400 leave 200 units, which at 12 points and
      // 2048 units per em is about 1.17.
      final float offset = height - ascent - descent;
      return getScaledMetric(metrics, fontInfo, i, (int) offset);
   }

   public static float getLeading(final EmfPen fontInfo, final int i) {
      final Font2 metrics = fontInfo.getFontMetrics();
      // This scales the descent, so the line height in resolveFallback is ascent plus descent.
      return getScaledMetric(metrics, fontInfo, i, metrics.getDescent2(i));
   }

   public static FontResourceBase getRenderContext() {
      return renderContext;
   }

   /**
    * The string is changed only when baseFont is a registered name; otherwise it is returned as
    * given.
    */
   public static String applyHighMask(final String baseFont, final String value) {
      for(final String fontName : FontFallbackRegistry.getSymbolFontNames()) {
         if(fontName.equalsIgnoreCase(baseFont)) {
            /** move every character into the 0xF000 range */
            final char[] chars = value.toCharArray();
            for(int i = 0; i < chars.length; i++) {
               // OR keeps the low 12 bits and sets the top four: 'A' (0x41) becomes 0xF041.
               chars[i] = (char) (chars[i] | 0xF000);
            }

            return new String(chars);
         }
      }

      return value;
   }

   public static String replaceEllipsis(final EmfPen fontInfo, final String s) {
      // Acts only when the string holds an ellipsis and the font cannot render all of it; the
      // three-dot form is kept only if it then renders fully, otherwise the original is returned.
      if(s.contains("\u2026") && fontInfo.getFont().canDisplayUpTo(s) != -1) {
         final String alt = s.replaceAll("\u2026", "...");
         if(fontInfo.getFont().canDisplayUpTo(alt) == -1) {
            return alt;
         }
      }

      return s;
   }
}
