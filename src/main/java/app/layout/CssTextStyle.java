/*
 * Holds an annotation's text style (font family, font size, color and alignment), parsed from a
 * CSS-like string and written back to it. The constructor fills the fields from the annotation's
 * text using three regular expressions. Each setter marks its field as present and calls
 * notifyChanged. notifyChanged rebuilds the string through toString and stores it under DS in the
 * owner's dictionary. Getters fall back to defaults for any field never set.
 */
package app.layout;

import app.codec.number.PdfString2;
import app.render.color.Color2;
import app.arrays.ConvertUtil;
import app.arrays.DoubleUtil;
import app.arrays.StringHelper;
import app.graphics.bitmap.ArgbColor;
import app.text.collation.CultureInfo;
import app.arrays.text.regex.MatchList;
import app.arrays.text.regex.RegexPattern;

public class CssTextStyle {

   private String fontFamily;
   /**
    * Holds the font size despite its name; it stays -1 until setFontSize runs and is read only
    * when hasFontSize is true.
    */
   private double fontFamilyOwner = -1;
   /**
    * Alignment code: 1 is left, 2 is center, 3 is right, the same mapping the constructor and
    * toString use.
    */
   private int align = 1;
   private ArgbColor color = ArgbColor.getPresetC();
   /**
    * The has* flags record which fields were set explicitly; toString writes only those fields,
    * and the getters return defaults for the rest.
    */
   private boolean hasFontFamily = false;
   private boolean hasFontSize = false;
   private boolean hasColor = false;
   private boolean hasAlign = false;
   /**
    * Stays null during construction, so setters called from the constructor change fields without
    * writing back to the dictionary.
    */
   private PdfAnnotation owner;
   
   CssTextStyle(FreeTextAppearance ls) {
      // Reads font, color and alignment from the annotation's style string
      try {
         FreeTextAppearance d = ls;
         RegexPattern fontSizePattern = new RegexPattern(".*(font:\\s*)|(([A-Z a-z , \\-]+)\\s)|((\\d+(\\.*\\d*))?)|(pt)");
         RegexPattern colorPattern = new RegexPattern(".*(color:\\s*#)|(([0-9 A-F a-f]{2})|([0-9 A-F a-f]{2})|([0-9 A-F a-f]{2}))");
         RegexPattern alignPattern = new RegexPattern(".*(text-align:\\s*)|([a-zA-Z_0-9]+)|(;\\s*[a-zA-Z_0-9]*).*");
         String m = d.getDefaultStyleString();
         
         if (m == null) {
            return;
         }
         
         MatchList fontMatches = fontSizePattern.applyStyleName(m);
         MatchList colorMatches = colorPattern.applyStyleName(m);
         MatchList alignMatches = alignPattern.applyStyleName(m);
         
         if (m.indexOf("font:") >= 0 && fontMatches.getCount() > 0) {
            // Match 1 is taken as the family list and cut at the first comma, so "Arial,
            // sans-serif" becomes "Arial".
            String n = fontMatches.getMatch(1).getText();
            int sep = n.indexOf(',');
            
            if (sep != -1) {
               setFontFamily(n.substring(0, sep));
            } else {
               setFontFamily(n);
            }
            
            // The invariant culture keeps a decimal point parseable whatever the system locale is.
            setFontSize(ConvertUtil.parseDouble(fontMatches.getMatch(2).getText(), CultureInfo.getInvariant()));
         }
         
         if (m.indexOf("color:") >= 0 && colorMatches.getCount() > 0) {
            // Matches 1 to 3 are each read as two hex digits, giving red, green and blue.
            setColor(ArgbColor.fromRgb(ConvertUtil.parseIntRadix(colorMatches.getMatch(1).getText(), 16),
               ConvertUtil.parseIntRadix(colorMatches.getMatch(2).getText(), 16),
               ConvertUtil.parseIntRadix(colorMatches.getMatch(3).getText(), 16)).toColorStruct());
         }
         
         if (m.indexOf("text-align:") >= 0 && alignMatches.getCount() > 0) {
            String alignName = alignMatches.getMatch(1).getText();
            byte alignValue;
            // Any name other than center or right, including left, maps to code 1.
            if (!"left".equals(alignName)) {
               if ("center".equals(alignName)) {
                  alignValue = 2;
               } else if ("right".equals(alignName)) {
                  alignValue = 3;
               } else {
                  alignValue = 1;
               }
            } else {
               alignValue = 1;
            }

            setAlign(alignValue);
         }
      } finally {
         // Assigned in finally so the owner is set even when the text is null and the constructor
         // returns early; setters notify only from this point on.
         owner = ls;
      }
   }
   
   /**
    * Does nothing until an owner is set; after that, every setter rewrites the DS entry with the
    * full style string and asks the owner to refresh its appearance.
    */
   private void notifyChanged() {
      if (owner != null) {
         String v = toString();
         owner.getDict().putEntry("DS", new PdfString2(owner.getDict(), v));
         owner.onAppearanceUpdate(owner);
      }
   }
   
   public double getFontSize() {
      // Falls back to 12 when no size was set.
      return hasFontSize ? fontFamilyOwner : 12;
   }
   
   public Color2 getColor() {
      return ArgbColor.toColorStructOrNull(getColorValue());
   }
   
   public void setAlign(int value) {
      hasAlign = true;
      align = value;
      notifyChanged();
   }
   
   public String getFontFamily() {
      return hasFontFamily ? fontFamily : "Helvetica";
   }
   
   final void applyColor(ArgbColor value) {
      hasColor = true;
      value.copyTo(color);
      notifyChanged();
   }
   
   public int getAlign() {
      return hasAlign ? align : 1;
   }
   
   public void setColor(Color2 value) {
      applyColor(ArgbColor.fromColorStruct(value));
   }
   
   public void setFontFamily(String v) {
      fontFamily = v;
      hasFontFamily = true;
      notifyChanged();
   }
   
   final ArgbColor getColorValue() {
      // Unset colors report preset C rather than the stored field; both start with that preset.
      return hasColor ? color : ArgbColor.getPresetC();
   }
   
   /**
    * Builds the parts in the fixed order font, color, alignment, joined by ';', for example "font:
    * Arial <size>pt;color: #0a0b0c;text-align: center".
    */
   @Override
   public String toString() {
      String v = StringHelper.EMPTY;
      if (hasFontFamily || hasFontSize) {
         if (!StringHelper.equalsNullSafe(v, v)) {
            v = StringHelper.concat(v, ";");
         }
         
         v = StringHelper.concat(v, StringHelper.concatStrings("font: ", getFontFamily(), " ", DoubleUtil.formatDouble(getFontSize()), "pt"));
      }
      
      if (hasColor) {
         if (!StringHelper.equalsNullSafe(v, StringHelper.EMPTY)) {
            v = StringHelper.concat(v, ";");
         }
         
         String r = ConvertUtil.toRadixString(ArgbColor.fromColorStruct(getColor()).getRed(), 16);
         String g = ConvertUtil.toRadixString(ArgbColor.fromColorStruct(getColor()).getGreen(), 16);
         String b = ConvertUtil.toRadixString(ArgbColor.fromColorStruct(getColor()).getBlue(), 16);
         // Each channel is padded to two hex digits, so a red of 10 gives "a" and then "0a".
         v = StringHelper.concat(v, StringHelper.concatStrings("color: #", r.length() < 2 ? StringHelper.concatStrings("0", r) : r, 
         g.length() < 2 ? StringHelper.concatStrings("0", g) : g, 
         b.length() < 2 ? StringHelper.concatStrings("0", b) : b));
      }
      
      if (hasAlign) {
         if (!StringHelper.equalsNullSafe(v, StringHelper.EMPTY)) {
            v = StringHelper.concat(v, ";");
         }
         
         String alignText;
         switch (getAlign()) {
         case 1:
            alignText = "left";
            break;
         case 2:
            alignText = "center";
            break;
         case 3:
            alignText = "right";
            break;
         // Unknown codes are written as left, matching how the parser treats unknown names.
         default:
            alignText = "left";
            break;
         }
         alignText = StringHelper.concatStrings("text-align: ", alignText);
         v = StringHelper.concat(v, alignText);
      }
      
      return v;
   }

   public void setFontSize(double value) {
      fontFamilyOwner = value;
      hasFontSize = true;
      notifyChanged();
   }
}
