/*
 * Wraps a resource dictionary so callers can read its Pattern, ColorSpace and Font
 * sub-dictionaries and register fonts. The constructor makes sure a ProcSet entry exists.
 * getNameSource first calls findFontName to reuse a key that already maps to the same font value.
 * Only on a miss does it create the Font dictionary if needed, pick a name prefix from the font's
 * kind, and store the font under a new unique name.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

import pdf.factory.PdfObjectFactory;
import app.font.model.CidType0Font;
import app.font.model.FontModel;
import app.font.model.TrueTypeFont;
import app.font.model.Type0Font;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import app.codec.number.ArrayNode;
import app.codec.number.WrappedDictionary;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNamed;
import app.codec.number.PdfStringModel;

public class AbstractValue extends WrappedDictionary implements ResourceProvider
{
  private NetHashtable table = new NetHashtable();

  public AbstractValue(PdfDictionary xobj)
  {
    super(xobj);
   
    // adds a ProcSet entry holding the PDF procedure set when it is missing
    if (!hasEntry("ProcSet"))
    {
      ArrayNode array = PdfObjectFactory.newArray(this);
      array.add(PdfObjectFactory.newName("PDF"));
      putValue("ProcSet", PdfObjectFactory.createIndirect(this,
          getXref().getObjectNumberBase(),
          0,
          array));
    }
  }
  
  /**
   * Like the other two getters, this returns null when the key is absent, so callers must check
   * before use.
   */
  @Override
  public PdfDictionary getPatterns()
  {
    if (hasEntry("Pattern"))
    {
      return getValueOf("Pattern").asDictionary();
    }
    return null;
  }

  @Override
  public PdfDictionary getColorSpaces()
  {
    if (hasEntry("ColorSpace"))
    {
      return getValueOf("ColorSpace").asDictionary();
    }
    return null;
  }

  @Override
  public PdfDictionary getFonts()
  {
    if (hasEntry("Font"))
    {
      return getValueOf("Font").asDictionary();
    }
    return null;
  }

  @Override
  public PdfNamed getNameSource(FontModel font)
  {
    // A one-element array acts as an out-parameter, letting findFontName return both a found flag
    // and the matching name.
    PdfNamed[] names = new PdfNamed[1];
    boolean found = findFontName(font, names);
    PdfNamed name = names[0];
    if (!found)// not found, define it in this dictionary's fonts
    {
      if (getFonts() == null)
      {
        putValue("Font", PdfObjectFactory.newDictionary(this));
      }

      // the name prefix depends on the kind of font
      String pattern; 
      // The Type0 and CID test runs first, so a font matching both it and TrueTypeFont gets the
      // C0_ prefix; any other font kind falls back to F.
      if (font instanceof Type0Font || font instanceof CidType0Font)
      {
        pattern = "C0_{0}"; 
      }
      else if (font instanceof TrueTypeFont)
      {
        pattern = "TT{0}";
      }
      else
      {
        pattern = "F{0}";
      }
      name = PdfObjectFactory.newUniqueName(getFonts(), pattern);

      if (getFonts() != null)
        getFonts().putEntryByName(name, font);
    }
    return name;
  }


  // looks for the key under which the same font value is already stored
  public boolean findFontName(FontModel searchFont, PdfNamed[] name)
  {
    name[0] = null;
    if (getFonts() == null)
      return false;

    // Keys are visited in the collection's iteration order, and the first match wins if several
    // keys hold the same font value.
    for (String key : (ICollection<String>) getFonts().getKeys())
    {
      PdfStringModel entry = getFonts().getValueOf(key).asStringModel();
      // The test compares references with ==, so an equal but distinct value object does not
      // match. Entries that are not value nodes are skipped.
      if (entry!=null&&entry.getValue() == searchFont.getValue())
      {
        name[0] = (PdfNamed) PdfObjectFactory.newName(key);
        return true;
      }
    }
    return false;
  }
}
