/*
 * Declares a dictionary that exposes its pattern, color space and font sub-dictionaries and can
 * register a font under a name.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

import app.font.model.FontModel;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNamed;

public interface ResourceProvider extends PdfDictionary
{
  PdfDictionary getPatterns();
  
  PdfDictionary getColorSpaces();

  PdfDictionary getFonts();

  PdfNamed getNameSource(FontModel font);
}
