/*
 * Measures text widths for a simple font, taking each width from a widths table indexed from the
 * first character code, else from a cached metrics program loaded by object index, else from the
 * font descriptor. One constructor wraps an existing font object and marks it substituted when its
 * name is a standard font, resolving that font's index into objectIndex. The other builds a new
 * Type1 font dictionary with a descriptor for a given index. All width queries go through
 * sumWidths, which can also fill a per-character Vector4 array, while the metrics program is
 * loaded lazily under lock5 and then reused.
 */
package app.pdf.core.engine.fonts;

import app.bitstream.ByteCharHelper;
import app.codec.number.CosDocument;
import app.font.model.AfmMetrics;
import app.font.model.SimpleFont;
import app.font.model.Vector4;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import font.cid.FontEncoding;
import font.cid.GlyphMapping;
import app.codec.number.CosIndirectObject;
import pdf.factory.PdfObjectFactory;
import app.arrays.ArrayUtils;
import app.arrays.OutOfRangeException;
import pdf.graphics.PdfUtils;

public class ParameterAnnotationFilter extends SimpleFont
{
  /**
   * Guards the lazy load of cachedFont in getAfmMetrics.
   */
  private Object lock5;
  /**
   * Index handed to the metrics loader; set by the standard-font lookup or by the second
   * constructor, otherwise it stays 0.
   */
  private int objectIndex;
  /**
   * Loaded at most once per instance while isSubstituted() is true; otherwise it stays null.
   */
  private AfmMetrics cachedFont;

  public ParameterAnnotationFilter(PdfStringModel _font)
  {
    super(_font);
    lock5 = new Object();

    // The font value must be a dictionary
    var obj = (PdfObject)getValue();
    if (!obj.isDictionary())
      throw new OutOfRangeException("Font object should be a dictionary.");

    var dict = obj.asDictionary();
    String fontName;

    {
      PdfNamed name;

      // A name from getResources() takes priority over the dictionary's BaseFont entry; with
      // neither, fontName is empty.
      if (getResources() != null && getResources().getFontName() != null)
      {
        fontName = getResources().getFontName();
      }
      else if (dict.hasEntry("BaseFont"))
      {
        name = dict.getValueOf("BaseFont").getNameObject();
        fontName = name.getName();
      }
      else
        fontName = "";
    }

    // Determine the usage of a standard font (i.e. predefined)
    if (ByteCharHelper.isStandardFont(fontName))
    {
      setSubstituted(true);

      // Get the index
      var indexBuf = new int[1];
      indexBuf[0] = objectIndex;
      ByteCharHelper.resolveFontIndex(fontName, indexBuf);
      objectIndex = indexBuf[0];
    }
    else
      setSubstituted(false);
  }

  public ParameterAnnotationFilter(CosDocument doc, int _objectIndex)
  {
    // Starts from a new indirect object in the document's cross-reference entries; setValue below
    // gives it the dictionary built here.
    super(new CosIndirectObject(doc, doc.getXref().getObjectNumberBase(), 0));

    lock5 = new Object();

    // Create the dictionary
    var dict = PdfObjectFactory.createDictionary(this);
    dict.putValue("Type", PdfObjectFactory.createName("Font"));
    dict.putValue("Subtype", PdfObjectFactory.createName("Type1"));
    dict.putValue("BaseFont", PdfObjectFactory.createName(ByteCharHelper.baseFontFor(_objectIndex)));
    dict.putValue("Encoding", PdfObjectFactory.createName(ByteCharHelper.encodingFor(2)));

    setValue(dict);

    // Add the descriptor
    final var fd = PdfObjectFactory.createDescriptor(this, _objectIndex);
    getDictionary().putEntry("FontDescriptor", fd);

    setSubstituted(true);
    setEmbeddedFlag(false);
    objectIndex = _objectIndex;
  }

  /**
   * Sums the widths of characters startIndex through endIndex inclusive. When array is non-null,
   * each width is stored with fontSize at array[i - startIndex], so array needs endIndex -
   * startIndex + 1 slots. Returns 0 when there is no widths table, metrics program or descriptor.
   */
  private double sumWidths(PdfString str, int startIndex, int endIndex, double fontSize, Vector4[] array)
  {
    double totalWidth = 0;

    // Ensures the string has an encoder, because the metrics path casts str.getFont() to
    // FontEncoding.
    if (str.getFont() == null)
      str.setFont(getLayoutEngine());

    // Widths array of the font
    var widthCache = getWidthTable();

    // Check if the widths are specified in an array
    if (widthCache != null)
    {
      int firstChar = getFirstChar();

      for (int i = startIndex; i <= endIndex; i++)
      {
        double width;
        // A table entry is used only for a nonzero code at or above firstChar whose offset fits
        // the table. For example, firstChar 32 and code 65 read item 33, while code 31 falls back
        // to the substitute width or 0.
        if (str.getString().charAt(i) != 0 && (str.getString().charAt(i) >= firstChar &&
          widthCache.size() > str.getString().charAt(i) - firstChar))
        {
          var item = (PdfObject)widthCache.getItem(str.getString().charAt(i) - firstChar);
          width = item.asNumber().doubleValue();
        }
        else
        {
          if ((getResources() != null) && getResources().getMissingWidth() != null &&
            !getResources().getMissingWidth().isNull())
          {
            var item = getResources().getMissingWidth();
            width = item.asNumber().doubleValue();
          }
          else
            width = 0;
        }

        // Table widths are in thousandths of the font size, so 500 at fontSize 12 gives 6.0.
        width = width * fontSize / 1000;
        totalWidth += width;

        if (array != null)
          array[i - startIndex] = new Vector4(width, fontSize);
      }
    }
    else
    {
      // Try and get the width from the font itself
      if (getAfmMetrics() != null)
        return getAfmMetrics().getStringWidth(str.getString(), startIndex, endIndex, fontSize, ((FontEncoding)str.getFont()).getTable(), array);

      // Do we have a font descriptor to read?
      else if (getFontDescriptor() != null)
      {
        for (int i = startIndex; i <= endIndex; i++)
        {
          // Descriptor widths already take fontSize, so no division by 1000 is applied here.
          double width = getFontDescriptor().getNumericOption(PdfUtils.repeatChar(str.getString().charAt(i), 1), fontSize);
          totalWidth += width;

          // Store the value
          if (array != null)
            array[i - startIndex] = new Vector4(width, fontSize);
        }
      }
    }

    return totalWidth;
  }

  @Override
  public final double scaleValue(double value)
  {
    // Falls back to the metrics descender only when the base result is 0; for example, descender
    // -200 with value 10 gives -2.0. The program comes from this font or from a descriptor that is
    // itself a ParameterAnnotationFilter.
    double baseValue = super.scaleValue(value);

    if (baseValue == 0)
    {
      AfmMetrics fontProgram = null;

      if (getAfmMetrics() != null)
        fontProgram = getAfmMetrics();
      else if (getFontDescriptor() instanceof ParameterAnnotationFilter)
      {
        var font = (ParameterAnnotationFilter)getFontDescriptor();
        if (font.getAfmMetrics() != null)
          fontProgram = font.getAfmMetrics();
      }

      if (fontProgram != null)
        baseValue = fontProgram.getDescender() / 1000.0 * value;
    }

    return baseValue;
  }

  @Override
  public final double toTextSpace(double value)
  {
    // Same fallback as scaleValue but using the ascender; for example, 700 with value 10 gives
    // 7.0.
    double baseValue = super.toTextSpace(value);

    if (baseValue == 0)
    {
      AfmMetrics fontProgram = null;

      if (getAfmMetrics() != null)
        fontProgram = getAfmMetrics();
      else if (getFontDescriptor() instanceof ParameterAnnotationFilter)
      {
        var font = (ParameterAnnotationFilter)getFontDescriptor();
        if (font.getAfmMetrics() != null)
          fontProgram = font.getAfmMetrics();
      }

      if (fontProgram != null)
        baseValue = fontProgram.getAscender() / 1000.0 * value;
    }

    return baseValue;
  }

  @Override
  public final double getCharWidth(PdfString target, double fontSize)
  {
    // Covers indices 0 to the encoding length minus one; with an empty encoding the table and
    // descriptor loops never run, giving 0.
    return sumWidths(target, 0, target.getEncoding().length() - 1, fontSize, null);
  }

  @Override
  public void addFontFile(PdfStringModel newFont)
  {
    // Replace the font file in the descriptor dictionary, releasing the old one
    if (getResources() != null)
    {
      var dict = getResources().asDictionary();
      // An existing FontFile stream is released from the document before the entry is replaced;
      // otherwise the entry is simply added. Nothing changes when getResources() is null.
      if (dict.hasEntry("FontFile"))
      {
        var stream = dict.getValueOf("FontFile").asStringModel();
        if (stream != null)
          getXref().removeObject(stream);

        dict.putEntry("FontFile", newFont);
      }
      else
        dict.putValue("FontFile", newFont);
    }
  }

  public final AfmMetrics getAfmMetrics()
  {
    // Loads only for substituted (standard) fonts and only while nothing is cached; otherwise it returns the cached
    // program or null.
    if (cachedFont == null && isSubstituted())
    {
      synchronized (lock5)
      {
        // Load the font metrics for the object index
        cachedFont = PdfObjectFactory.loadFontProgram(objectIndex);
      }
    }

    return cachedFont;
  }

  @Override
  public final double getTextWidth(String text, double fontSize)
  {
    // Create a text object using this font
    GlyphMapping encoding = (getEncoding() != null ? getLayoutEngine() : null);

    PdfString str = PdfObjectFactory.createString(text, this, false);
    str.setFont(encoding);

    // Empty text gives endIndex -1, so no table or descriptor loop runs.
    return sumWidths(str, 0, text.length() - 1, fontSize, null);
  }

  @Override
  public final double fillGlyphMetrics(PdfString target, int startIndex, int endIndex, double fontSize, Vector4[][] bounds)
  {
    // Allocates one slot per character in the inclusive range; bounds must have at least one
    // element.
    bounds[0] = ArrayUtils.newArray(Vector4.class, endIndex - startIndex + 1);
    return sumWidths(target, startIndex, endIndex, fontSize, bounds[0]);
  }
}
