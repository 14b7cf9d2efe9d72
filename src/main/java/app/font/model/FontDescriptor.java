/*
 * Wraps a PDF font descriptor dictionary for a font, either around an existing object or by
 * building a new indirect dictionary with the required entries. Each getter reads one dictionary
 * key through getItem and getDictionary, and most return null when the key is absent. For Type3
 * fonts the bounding box, StemV, Ascent and Descent are treated as optional. The character set,
 * CID set and font name are computed on first access and then kept in fields, so they are not
 * recomputed when the dictionary changes.
 */
package app.font.model;

import app.pdf.core.engine.fonts.BitmapImage;
import app.pdf.core.engine.fonts.ParameterAnnotationFilter;

import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import font.table.FontProgram2;

/** 
 PDF字体描述符（FontDescriptor）字典的封装。
*/
public class FontDescriptor extends app.codec.number.CosIndirectObject implements FontDescriptor2
{
    /**
     * The owning font: its dictionary name decides the Type3 cases, and its class decides whether
     * CharSet or CIDSet can be read. It is never null after the public wrapping constructor.
     */
    private FontModel font;

    /**
     * Cached result of getFontName; null means it has not been computed yet.
     */
    private java.lang.String displayName;

    private java.lang.String baseName;

    /** 
     初始化一个新的FontDescriptor实例。
     
     @param font 关联的字体对象。
     @param _value 字体描述符的PDF对象。
    */
    public FontDescriptor(FontModel font, app.codec.number.PdfStringModel _value)
    {
        // The wrapper is initialised before the null check, so a null _value fails here even
        // before font is checked.
        super(_value, _value.getObjectNumber(), _value.getGeneration());
        if (font == null)
        {
            throw new NullArgumentException("font");
        }
        this.font = font;
    }

    private FontDescriptor(FontModel value, app.codec.number.PdfNamed name, int flags, app.codec.number.ArrayNode bbox, app.codec.number.PdfNumber italicAngle, app.codec.number.PdfNumber ascent, app.codec.number.PdfNumber descent)
    {
        super(value, value.getXref().getObjectNumberBase(), 0);
        // Sets the wrapped value to a new dictionary of the font's document before the entries
        // below are written through getDictionary.
        this.setValue(pdf.factory.PdfObjectFactory.createDictionary(value));
        this.getDictionary().putValue("Type", pdf.factory.PdfObjectFactory.createName("FontDescriptor"));
        this.getDictionary().putValue("FontName", name);
        this.getDictionary().putValue("FontBBox", bbox);
        this.getDictionary().putValue("ItalicAngle", italicAngle);
        this.getDictionary().putValue("Ascent", ascent);
        this.getDictionary().putValue("Descent", descent);
        this.getDictionary().putValue("Flags", pdf.factory.PdfObjectFactory.createNumber(flags));

        this.font = value;
    }

    /** 
     初始化一个新的FontDescriptor实例。
     
     @param value 字体对象。
     @param name 字体的名称。
     @param flags 描述字体行为的标志。
     @param bbox 字体整体边框。
     @param italicAngle 字体的斜体角度。
     @param ascent 字体的上升高度。
     @param descent 字体的下降高度。
     @param capHeight 大写字母高度。
     @param stemV 垂直主干宽度。
    */
    public FontDescriptor(FontModel value, app.codec.number.PdfNamed name, int flags, app.codec.number.ArrayNode bbox, app.codec.number.PdfNumber italicAngle, app.codec.number.PdfNumber ascent, app.codec.number.PdfNumber descent, app.codec.number.PdfNumber capHeight, app.codec.number.PdfNumber stemV)
    {
        this(value, name, flags, bbox, italicAngle, ascent, descent);
        // CapHeight and StemV are added only by this overload, after the seven common entries.
        this.getDictionary().putValue("CapHeight", capHeight);
        this.getDictionary().putValue("StemV", stemV);
    }

    private boolean hasKey(java.lang.String key)
    {
        return this.getDictionary().hasEntry(key);
    }

    private app.codec.number.PdfObject getItem(java.lang.String key)
    {
        // All lookups pass through ObjectUtils.unwrapValue, so callers receive the unwrapped entry
        // rather than the raw dictionary value.
        return app.codec.number.ObjectUtils.unwrapValue(this.getDictionary().getValueOf(key));
    }

    /** 
     获取一个值，该值指定PDF字体的斜体角度的浮点数。
    */
    @Override
    public final app.codec.number.PdfNumber getItalicAngle()
    {
        // Reads ItalicAngle with no presence check, so the key must exist.
        return this.getItem("ItalicAngle").asNumber();
    }

    @Override
    public final app.codec.number.PdfNumber getStemH()
    {
        if (this.hasKey("StemH"))
        {
            return this.getItem("StemH").asNumber();
        }
        return null;
    }

    @Override
    public final app.codec.number.PdfNamed getFontNameObject()
    {
        // Reads FontName as a name object; getFontName derives its cached names from this value.
        if (this.hasKey("FontName"))
        {
            return this.getItem("FontName").getNameObject();
        }
        return null;
    }

    @Override
    public final BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.RectangleBounds getFontBBox()
    {
    	
        // A Type3 font without FontBBox yields null; for other fonts the entry is read without a
        // presence check and turned into a rectangle from its array.
        if ("Type3".equals(font.getFontDictionary().getName()) && (!this.hasKey("FontBBox")))
        {
            return null;
        }
        return pdf.factory.PdfObjectFactory.createRectangle(this.getItem("FontBBox").toArray());
    }

    @Override
    public final BitmapImage getCharSet()
    {
        // Built from the CharSet text only for ParameterAnnotationFilter fonts that carry the key, then cached;
        // other fonts get null unless setCharSet supplied a collector.
        if (this.charSet == null && (font instanceof ParameterAnnotationFilter) && this.hasKey("CharSet"))
        {
            this.charSet = new BitmapImage((ParameterAnnotationFilter)this.font, this.getItem("CharSet").asText());
        }
        return this.charSet;
    }

    @Override
    public final app.codec.number.ArrayHolder getFontFile3()
    {
        // Returns the FontFile3 stream, or null when the key is absent or unwraps to null.
        if (this.hasKey("FontFile3"))
        {
            app.codec.number.PdfObject v = this.getItem("FontFile3");
            if (v != null)
            {
                return v.asStream();
            }
        }
        return null;
    }

    @Override
    public final app.codec.number.PdfNumber getCapHeight()
    {
        if (this.hasKey("CapHeight"))
        {
            return this.getItem("CapHeight").asNumber();
        }
        return null;
    }

    @Override
    public final void setCharSet(BitmapImage value)
    {
        // The value must be non-null, because its glyph run is written to CharSet straight away;
        // an existing key is updated with putEntry and a new one is added with putValue.
        this.charSet = value;
        if (this.hasKey("CharSet"))
        {
            this.getDictionary().putEntry("CharSet", this.charSet.createGlyphRun());
        }
        else
        {
            this.getDictionary().putValue("CharSet", this.charSet.createGlyphRun());
        }
    }

    @Override
    public final void setCidSet(GlyphSubsetBuilder _value)
    {
        // Only caches the builder; unlike setCharSet, nothing is written to the CIDSet entry.
        this.cidSet = _value;
    }

    /**
     * CID set builder, filled lazily by getCidSet or directly by setCidSet.
     */
    private GlyphSubsetBuilder cidSet;

    @Override
    public final GlyphSubsetBuilder getCidSet()
    {
        // Built from the CIDSet stream only for CidType0Font fonts that have the key, then reused
        // on later calls.
        if (this.cidSet == null && (font instanceof CidType0Font) && this.hasKey("CIDSet"))
        {
            this.cidSet = new GlyphSubsetBuilder((CidType0Font)this.font, this.getItem("CIDSet").asStream());
        }
        return this.cidSet;
    }

    @Override
    public final app.codec.number.ArrayHolder getFontFile2()
    {
        if (this.hasKey("FontFile2"))
        {
            app.codec.number.PdfObject v = this.getItem("FontFile2");
            if (v != null)
            {
                return v.asStream();
            }
        }
        return null;
    }

    @Override
    public final app.codec.number.PdfNumber getStemV()
    {
        // Follows the same Type3 rule as getFontBBox: StemV is optional for Type3 fonts and read
        // without a check otherwise.
        if (("Type3".equals(font.getFontDictionary().getName())) && (!this.hasKey("StemV")))
        {
            return null;
        }
        return this.getItem("StemV").asNumber();
    }

    /** 
     获取指定描述FontFlags属性的参照位的整数。
    */
    @Override
    public final int getFlags()
    {
    	
        // Reads Flags without a presence check and truncates it to an int; the building
        // constructor always writes this entry.
        return this.getItem("Flags").asNumber().intValue();
    }

    @Override
    public final java.lang.String getFontName()
    {
        if (displayName == null)
        {
            // Computed on the first call and kept in displayName; an absent FontName gives the
            // empty string, and setFontName does not clear the cache.
            this.displayName =( this.getFontNameObject() != null) ? this.getFontNameObject().getName() : StringHelper.EMPTY;

            // One-element arrays serve as out-parameters, so splitSubsetName can hand back both
            // the display name and the base name.
            java.lang.String[] tmp_displayName= {displayName};

            java.lang.String[] tmp_baseName = {baseName};
            
            FontProgram2.splitSubsetName(this.displayName, tmp_displayName, tmp_baseName);
            
            this.displayName=tmp_displayName[0];
            this.baseName=tmp_baseName[0];
        }
        return this.displayName;
    }

    @Override
    public final app.codec.number.PdfNumber getLeading()
    {
        if (this.hasKey("Leading"))
        {
            return this.getItem("Leading").asNumber();
        }
        return null;
    }

    @Override
    public final app.codec.number.PdfNumber getAscent()
    {
        // For Type3 fonts a missing Ascent is detected with hasKey; other fonts rely on the
        // unwrapped value being null instead.
        if ("Type3".equals(this.font.getFontDictionary().getName()))
        {
            return ((!this.hasKey("Ascent")) ? null : this.getItem("Ascent").asNumber());
        }
        app.codec.number.PdfObject v = this.getItem("Ascent");
        if (v != null)
        {
            return v.asNumber();
        }
        return null;
    }

    @Override
    public final app.codec.number.PdfNumber getDescent()
    {
        if ("Type3".equals(this.font.getFontDictionary().getName()))
        {
            // Descent follows the same split between Type3 and other fonts as Ascent in
            // getAscent.
            return ((!this.hasKey("Descent")) ? null : this.getItem("Descent").asNumber());
        }
        app.codec.number.PdfObject v = this.getItem("Descent");
        if (v != null)
        {
            return v.asNumber();
        }
        return null;
    }

    @Override
    public final app.codec.number.PdfNumber getXHeight()
    {
        if (this.hasKey("XHeight"))
        {
            return this.getItem("XHeight").asNumber();
        }
        return null;
    }

    @Override
    public final void setFontName(app.codec.number.PdfNamed value)
    {
        // Overwrites FontName; set it before the first getFontName call, because the display name
        // is cached.
        this.getDictionary().putValue("FontName", value);
    }

    @Override
    public final app.codec.number.PdfNumber getMissingWidth()
    {
        // Reads MissingWidth, returning null when the key is absent.
        if (this.hasKey("MissingWidth"))
        {
            return this.getItem("MissingWidth").asNumber();
        }
        return null;
    }

    public final app.codec.number.PdfDictionary getDictionary()
    {
        // Every accessor reads through this cast, so the wrapped value is expected to be a
        // dictionary.
        return app.collect.Types.cast(this.getValue(), app.codec.number.PdfDictionary.class);
    }

    @Override
    public final app.codec.number.ArrayHolder getFontFile()
    {
        // Same pattern as getFontFile3, applied to the FontFile key.
        if (this.hasKey("FontFile"))
        {
            app.codec.number.PdfObject v = this.getItem("FontFile");
            if (v != null)
            {
                return v.asStream();
            }
        }
        return null;
    }

    /**
     * Lazily built CharSet collector, shared by getCharSet and setCharSet.
     */
    private BitmapImage charSet;
}
