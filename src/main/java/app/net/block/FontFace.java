/*
 * Mutable record of one font face: metrics, style flags, names, and the raw data and source it
 * came from. A loader fills it through the setters and loadNames. FontRegistry then filters faces
 * with hasAlias. FontFamily files each face under getKey and merges getFontFlags into its mask,
 * and addSource compares cached keys with getAliases. The setters store values without any checks.
 */
package app.net.block;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.StringUtils2;

public class FontFace {
   private boolean italic;
   private short fsType;
   private boolean bold;
   private short hinting = 0;
   private short codePage = 0;
   private String name;
   private CmapReader fontData;
   private byte[] data;
   private int style;
   private int size;
   private int baseline;
   private float scale;
   /**
    * Map key in FontFamily; two faces with the same key in one family replace each other.
    */
   private int key;
   private int weight;
   private int strikeoutPosition;
   private int advance;
   /**
    * ORed into FontFamily's style mask when the face is added.
    */
   private int fontFlags;
   private int glyphCount;
   private int xHeight;
   private int capHeight;
   private int ascent;
   private int descent;
   private int stretch;
   private int unitsPerEm;
   private int underlinePosition;
   private int lineGap;
   private FontSource source;
   private FontSet sourceFormat;
   private boolean embedded;
   private String fullName;
   private String postScriptName;
   private String copyright;
   /**
    * Stays null until loadNames runs.
    */
   private String[] aliases;
   private int language;

   public final String getName() {
      return this.name;
   }

   public final void setSize(int value) {
      this.size = value;
   }

   public final void setFontData(CmapReader value) {
      this.fontData = value;
   }

   public final void setScale(float value) {
      this.scale = value;
   }

   public final int getGlyphCount() {
      return this.glyphCount;
   }

   public final void setKey(int value) {
      this.key = value;
   }

   public final void setXHeight(int value) {
      this.xHeight = value;
   }

   public final void setSource(FontSource value) {
      this.source = value;
   }

   public int getFontFlags() {
      return this.fontFlags;
   }

   public final void setSourceFormat(FontSet value) {
      this.sourceFormat = value;
   }

   public final void setEmbedded(boolean value) {
      this.embedded = value;
   }

   /**
    * Returns the stored array itself, so changes made by the caller show up in this face.
    */
   public final byte[] getData() {
      return this.data;
   }

   public final void setLineGap(int value) {
      this.lineGap = value;
   }

   public final boolean isBold() {
      return this.bold;
   }

   public final void setStrikeoutPosition(int value) {
      this.strikeoutPosition = value;
   }

   public final int getDescent() {
      return this.descent;
   }

   public final void setStretch(int value) {
      this.stretch = value;
   }

   public final int getKey() {
      return this.key;
   }

   public final void setData(byte[] value) {
      this.data = value;
   }

   public final void setBaseline(int value) {
      this.baseline = value;
   }

   public final void setCapHeight(int value) {
      this.capHeight = value;
   }

   public final void setLanguage(int value) {
      this.language = value;
   }

   public final void setFsType(short value) {
      this.fsType = value;
   }

   public final int getBaseline() {
      return this.baseline;
   }

   public final void setDescent(int value) {
      this.descent = value;
   }

   public final int getAscent() {
      return this.ascent;
   }

   /**
    * Line spacing in font units: ascent, descent and line gap together.
    */
   public final int getLineHeight() {
      return this.ascent + this.descent + this.lineGap;
   }

   public final void setItalic(boolean value) {
      this.italic = value;
   }

   public final void setUnitsPerEm(int value) {
      this.unitsPerEm = value;
   }

   public final CmapReader getFontData() {
      return this.fontData;
   }

   public void setFontFlags(int value) {
      this.fontFlags = value;
   }

   public final void setWeight(int value) {
      this.weight = value;
   }

   /**
    * Fills the name fields from fixed name ids. Only the PostScript name uses the optional lookup;
    * the others use required lookups. aliases receives every name with id 1, the same id that
    * fills fullName, and is the list hasAlias matches against.
    */
   public final void loadNames(GlyphId source) {
      this.fullName = source.getRequiredName(1);
      this.name = source.getRequiredName(2);
      this.copyright = source.getRequiredName(4);
      this.postScriptName = source.getName(6);
      this.aliases = source.getAllNames(1);
   }

   public final void setStyle(int value) {
      this.style = value;
   }

   /**
    * Case-insensitive match against aliases. loadNames must run first, because a null aliases
    * array makes the loop throw. An empty array returns false.
    */
   public final boolean hasAlias(String family) {
      for(String name : this.aliases) {
         if (StringUtils2.equalsIgnoreCase(name, family)) {
            return true;
         }
      }

      return false;
   }

   public final void setUnderlinePosition(int value) {
      this.underlinePosition = value;
   }

   public final void setBold(boolean value) {
      this.bold = value;
   }

   public final void setAscent(int value) {
      this.ascent = value;
   }

   public final void setGlyphCount(int value) {
      this.glyphCount = value;
   }

   /**
    * Returns the internal array, not a copy.
    */
   public String[] getAliases() {
      return this.aliases;
   }

   public final void setAdvance(int value) {
      this.advance = value;
   }
}
