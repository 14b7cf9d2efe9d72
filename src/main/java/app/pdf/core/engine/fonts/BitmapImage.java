/*
 * Keeps a set of glyph names for a ParameterAnnotationFilter font. The set is seeded from a
 * slash-separated string and grown from the glyphs the font's layout engine finds in a string. It
 * is written back out as a slash-joined font string. containsAllGlyphs reports whether a string
 * needs any name not yet held, and addGlyphs adds the missing names and registers this object with
 * the font's resources.
 */
package app.pdf.core.engine.fonts;

import app.codec.number.PdfString;
import pdf.factory.PdfObjectFactory;
import font.table.AbstractKey;
import font.table.GlyphName;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import app.collect.Types;

import java.util.Iterator;

public final class BitmapImage
{
  private ParameterAnnotationFilter font;

  /**
   * Each key maps to itself, and only the keys are ever read.
   */
  private NetHashtable glyphNames;

  public BitmapImage(ParameterAnnotationFilter _font)
  {
    glyphNames = new NetHashtable();
    font = _font;
  }

  public BitmapImage(ParameterAnnotationFilter _font, PdfString encoding)
  {
    glyphNames = new NetHashtable();
    font = _font;

    parseGlyphNames(encoding);
  }

  private void parseGlyphNames(PdfString value)
  {
    String str = value.getString();
    String[] substr = StringHelper.splitAll(str, new char[] {'/'});

    // Replaces the table, so parsing discards any names already held; empty pieces and repeated
    // names are skipped.
    glyphNames = new NetHashtable();

    for (String s : substr)
    {
      if (!s.equals("") && !glyphNames.containsKey(s))
        glyphNames.put2(s, s);
    }
  }

  public final boolean containsAllGlyphs(PdfString encoding)
  {
    // Get all the glyphs
    AbstractKey[] glyphs = font.getLayoutEngine().lookupGlyphs(encoding);

    for (AbstractKey glyph : glyphs)
    {
      // Keys that are not GlyphName are ignored and never make the check fail.
      GlyphName name = Types.cast(glyph, GlyphName.class);
      if (name != null)
        if (!glyphNames.containsKey(name.getGlyphName()))
          return false;
    }

    return true;
  }

  public final void addGlyphs(PdfString value)
  {
    AbstractKey[] glyphs = font.getLayoutEngine().lookupGlyphs(value);

    for (AbstractKey glyph : glyphs)
    {
      GlyphName name = Types.cast(glyph, GlyphName.class);
      if (name != null)
        if (!glyphNames.containsKey(name.getGlyphName()))
          glyphNames.put2(name.getGlyphName(), name.getGlyphName());
    }

    font.getResources().setCharSet(this);
  }

  public final PdfString createGlyphRun()
  {
    StringBuilder builder = new StringBuilder();

    Iterator iterator = glyphNames.getKeys().iterator();
    while (iterator.hasNext())
    {
      String formatString = "/{0}";
      builder.append(StringHelper.formatMessage(formatString, (String)iterator.next()));
    }

    // Each name becomes /name in key order, then every /.notdef is removed, so /A/.notdef/B
    // becomes /A/B.
    return PdfObjectFactory.createFontString(StringHelper.replaceString(builder.toString(), "/.notdef", ""), font);
  }
}
