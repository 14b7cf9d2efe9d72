/*
 * Models a CID-keyed font dictionary that is built from a TrueType/CFF program or wrapped around
 * an existing reference, and measures encoded strings in text space. Measurement runs from
 * getCharWidth, fillGlyphMetrics or getTextWidth into fillGlyphs, then computeWidths, which
 * decodes multi-byte codes through the string's CidFontMapper. Widths come from the W array, the
 * font program or the DW default, and vertical metrics from W2 or DW2. Widths cache, lookup table,
 * CID-to-GID map and system info are built lazily and kept in fields that mirror the W, W2,
 * CIDToGIDMap and CIDSystemInfo entries. setWidths must supply the provider before canEncode or a
 * measurement on a string without a CidFontMapper.
 */
package app.font.model;

import app.pdf.core.engine.fonts.ParameterAnnotationFilter;

import app.codec.number.ArrayHolder;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import font.cid.CidFontMapper;
import pdf.factory.PdfObjectFactory;
import font.table.FontSet;
import font.table.IntHolder2;
import font.table.TableSource3;
import font.table.TrueTypeFont;
import app.arrays.ArrayUtils;
import app.arrays.Int32Helper;
import app.arrays.NullArgumentException;
import app.collect.Types;

public class CidType0Font extends EmbeddableFont implements FontDictionary {
	private MetricsSource cidSystemInfo;
	private WidthArray widthsCache;
	private WidthTable widthLookup;
	private EmbeddedCMap cidToGidMap;
	/**
	 * Provider of the fallback CidFontMapper and of text encoding; it stays null until setWidths
	 * is called.
	 */
	private FontFileHolder fontProvider;
	public CidType0Font(PdfStringModel reference) {
         super(reference); 
   
   }
	
   
	/**
	 * Start and end are character indices, and the pair Integer.MIN_VALUE / Integer.MAX_VALUE
	 * means the whole string; width, height, glyph array and orientation come back through the
	 * one-element arrays.
	 */
	private void fillGlyphs(
			   PdfString pdfString,
			    int start,
			    int end,
			    double fontSize,
			    boolean getGlyphWidths,
			    double[] widthRef,
			    double[] heightRef,
			    Vector4[][] glyphWidthsRef,
			    boolean[] isHorizontal) {
		
		glyphWidthsRef[0] = null;


		// computeWidths does nothing without a CidFontMapper, so a string lacking one gets the
		// provider's mapper first.
		if (pdfString.getFont() == null ||
			!(pdfString.getFont() instanceof CidFontMapper)) {
			pdfString.setFont(
					fontProvider.getLayoutEngine());
		}

		if(getGlyphWidths) {

		// For the whole string the glyph array holds one slot per code: a 6-character string with
		// 2-byte codes gets 3 slots.
		if(start==Integer.MIN_VALUE && end == Integer.MAX_VALUE) {
			glyphWidthsRef[0] = ArrayUtils.newArray(Vector4.class,
							pdfString.getString().length() / ((CidFontMapper)pdfString.getFont()).getSubstitutionTable().getDelegate().getCodeByteLength());
		}
		else {
			glyphWidthsRef[0] = ArrayUtils.newArray(Vector4.class, end - start + 1);
		}
		}
		// The sentinels are turned into the first and last character index before measuring.
		computeWidths(pdfString,
				start == Integer.MIN_VALUE ? 0 : start,
				end == Integer.MAX_VALUE ? pdfString.getString().length() / ((CidFontMapper)pdfString.getFont()).getSubstitutionTable().getDelegate().getCodeByteLength() - 1 : end,
				fontSize,
				widthRef, heightRef, glyphWidthsRef[0], isHorizontal);



	}
	
	
	 
	private ArrayNode getVerticalWidths() {
		if(getDictionary().hasEntry("W2")) {
			return getDictionary().getValueOf("W2").toArray();
		}
		return null;
		
	}
	/**
	 * Writes DW = 1000 into the dictionary when absent, so later calls and the saved font see the
	 * same value.
	 */
	private PdfNumber getDefaultWidth() {
		final PdfDictionary mainDict = 
			                      getDictionary();
		if(!mainDict.hasEntry("DW")) {
			mainDict.putValue("DW", PdfObjectFactory.createNumber(1000));
		}
		
			return mainDict.getValueOf("DW").asNumber();
		
	}

	/**
	 * Built once; with a W2 array the table reads vertical metrics from it, otherwise from this
	 * font.
	 */
	private  WidthTable getWidthLookup() {
		if (widthLookup == null) {
			widthLookup =	getVerticalWidths() != null ?
				new WidthTable( getVerticalWidths()) :
				new WidthTable(this);
		}
		return widthLookup;
	}
	
	
	
	
	
	
	
	/**
	 * Widths are kept in 1000-unit glyph space and scaled by fontSize / 1000; a stored width of
	 * 500 at size 12 adds 6.0. Without a CidFontMapper the outputs keep their reset values, so
	 * height stays fontSize.
	 */
	private void computeWidths(PdfString pdfString,
			   int start, int end, double fontSize, 
			   double[] widthRef, double[] heightRef, Vector4[] glyphWidthRef,
			   boolean[] isHorizontalRef) {
		widthRef[0] = 0.0F;
		heightRef[0] = fontSize;
		isHorizontalRef[0] = true;

		double width;
		double charWidth = 0.0;
		double charHeight = 0.0;

		boolean widthsArrayChanged = false;

		TableSource3 fontProgram = getFontDescriptor();

		CidFontMapper mappedFont = Types.castOrNull(
				pdfString.getFont(),
				CidFontMapper.class);
		if (mappedFont != null) {
			int fontCodeWidth = mappedFont.getSubstitutionTable().getDelegate().getCodeByteLength();
			isHorizontalRef[0] = mappedFont.getSubstitutionTable().getDelegate().isHorizontal();
			// Character indices become byte offsets: with 2-byte codes, index 3 starts at offset
			// 6.
			start = start * fontCodeWidth;
			end = end * fontCodeWidth;

			for (int i = start; i <= end; i += fontCodeWidth) {
				// assemble the multi-byte character code, high byte first
				int c = 0;
				// For bytes 0x12 then 0x34 the second is OR'd with no shift and the first shifted
				// by 8, giving 0x1234; bytes past the end of the string are skipped and count as
				// zero.
				for (int j = fontCodeWidth - 1; j >= 0; j--) {

					int idx = i + j;
					if (idx < pdfString.getString().length()) {
						c |= pdfString.getString().charAt(i + j) << ((fontCodeWidth - j - 1) * 8);
					}
				}

				// A non-empty mapping replaces the code with its value parsed by Int32Helper.findIndex
				// and narrowed to char.
				String compat = mappedFont.getSubstitutionTable().getDelegate().getValue(c);
				if (!compat.equals("")) {
					c = (char)Int32Helper.findIndex(compat, 515);
				}

				if (isHorizontalRef[0]) {

					if (getWidthArray().hasWidth(c)) {
						width = getWidthArray().getWidth(c);
					}
					else if (fontProgram instanceof TrueTypeFont && ((TrueTypeFont)fontProgram).tables().getGlyfTable() != null) {
						IntHolder2 glyph = Types.castOrNull(
								fontProgram.getBounds().glyphFor(pdfString.getEncoding().charAt((i) / fontCodeWidth)),
								IntHolder2.class);
						if (glyph != null) {
							width = 0.0;
							try {
								// The mask reads unitsPerEm as unsigned; an advance of 1024 with
								// 2048 units per em gives 500. The result is cached in the width
								// array and flagged for write-back.
								width = fontProgram.getMetrics().evaluate(glyph)
										/ (fontProgram.getMetrics().getUnitsPerEm() & 0xffffffffL) * 1000.0;
								getWidthArray().setWidth(c, width);
								widthsArrayChanged = true;
							}
							catch (Exception oObj) {
								if (getDefaultWidth() != null && !getDefaultWidth().isReference()) {
									width = getDefaultWidth().doubleValue();
								}
							}
						}
						else {
							width = 0.0;
						}
					}
					else if (getDefaultWidth() != null && !getDefaultWidth().isReference()) {
						width = getDefaultWidth().doubleValue();
					}
					else {
						width = 0.0;
					}

					width = width * fontSize / 1000.0;
					charWidth += width;

					if (glyphWidthRef != null) {
						// The slot is the code's position relative to start, so the first measured
						// code always lands in slot 0.
						glyphWidthRef[(i - start) / fontCodeWidth] = new Vector4(width, fontSize);
					}
				}
				else {
					Vector3D metrics;
					double verticalAdvance;
					double originX;
					double originY;
					if (getWidthLookup().containsChar(c)) {
						// A copy is taken so the scaling below cannot alter the table's stored
						// metrics; x is the vertical advance and y, z the origin.
						metrics = getWidthLookup().getCharMetrics(c).copy();

						if (getWidthArray().hasWidth(c)) {
							width = getWidthArray().getWidth(c);
							width = width * fontSize / 1000.0;
						}
						else if (getDefaultWidth() != null && !getDefaultWidth().isReference()) {
							width = getDefaultWidth().doubleValue();
							width = width * fontSize / 1000.0;
						}
						else {
							width = 0.0;
						}

						verticalAdvance = metrics.x * fontSize / 1000.0;
						originX = metrics.y * fontSize / 1000.0;
						originY = metrics.z * fontSize / 1000.0;
					}
					else {
						if (getWidthArray().hasWidth(c)) {
							width = getWidthArray().getWidth(c);
							width = width * fontSize / 1000.0;
						}
						else if (getDefaultWidth() != null && !getDefaultWidth().isReference()) {
							width = getDefaultWidth().doubleValue();
							width = width * fontSize / 1000.0;
						}
						else {
							width = 0.0;
						}

						// With no W2 entry the vertical origin sits horizontally at half the glyph
						// width.
						originX = width / 2;

						// getDefaultVerticalMetrics creates DW2 when absent; at size 10 its values
						// 880 and -1000 give originY 8.8 and an advance of -10.
						if (getDefaultVerticalMetrics()== null || getDefaultVerticalMetrics().isReference()) {
							originY = 0.0;
							verticalAdvance = fontSize;
						}
						else {
							// first entry: vertical origin
							originY = 
									getDefaultVerticalMetrics().toArray().get(0).asNumber().doubleValue() * fontSize / 1000.0;
							// second entry: vertical displacement
							verticalAdvance = 
									getDefaultVerticalMetrics().toArray().get(1).asNumber().doubleValue() * fontSize / 1000.0;
						}
					}

					if (glyphWidthRef != null) {
						glyphWidthRef[(i - start) / fontCodeWidth] = new Vector4(width, verticalAdvance, originX, originY);
					}
					// Vertical advances are summed, so heightRef holds the whole run's
					// displacement, which can be negative.
					charHeight += verticalAdvance;
				}
			}

			// New widths taken from the font program are written back into the W entry through
			// getWidthsArray.
			if (widthsArrayChanged) {
				getWidthsArray();
			}

			widthRef[0] = charWidth;
			heightRef[0] = charHeight;
		}
	}
	
	
	/**
	 * Like getDefaultWidth, the defaults are stored in the dictionary so repeated reads return the
	 * same array.
	 */
	private ArrayNode getDefaultVerticalMetrics() {
		final PdfDictionary mainDict = 
                getDictionary();
		if(!mainDict.hasEntry("DW2")) {
			final ArrayNode dw2 = PdfObjectFactory.createArray(
					this);
			
			dw2.add(PdfObjectFactory.createNumber(880));
			dw2.add(
					    PdfObjectFactory.createNumber(-1000));

			
			mainDict.putValue("DW2", dw2);
			
		}
		return mainDict.getValueOf("DW2").toArray();
	}
	
	
	
	/**
	 * Claims the next free object number before checking the font type; anything other than a
	 * TrueTypeFont throws UnsupportedOperationException.
	 */
	public CidType0Font(CosDocument copyDoc, TableSource3 font) {
		super(PdfObjectFactory.createIndirectObject(copyDoc, copyDoc.getXref().getObjectNumberBase(), 0));
		boolean isTrueType = font instanceof TrueTypeFont;
		if (isTrueType ) {
			TrueTypeFont ttf = (TrueTypeFont) font;
			
			final FontDescriptor newDescriptor = 
					PdfObjectFactory.createFontDescriptor(
							ttf,
							this);

			setValue(
					PdfObjectFactory.createDictionary(copyDoc));

			this.getDictionary().putValue("Type", PdfObjectFactory.createName("Font"));
						
			// A FontSet, or a TrueType font carrying a CFF table, becomes CIDFontType0; plain
			// glyf-based fonts become CIDFontType2.
			if(font instanceof FontSet
					||
					(isTrueType 
							&& 	                   
						 ((TrueTypeFont) font).tables().getCffTable()!= null)	) {
				this.getDictionary().putValue("Subtype", PdfObjectFactory.createName("CIDFontType0"));

			} else {
				this.getDictionary().putValue("Subtype", PdfObjectFactory.createName("CIDFontType2"));

			}
			MetricsSource sysInfo =                   PdfObjectFactory.createSystemInfo(this);
                                             

			if (sysInfo != null) {
				this.getDictionary().putValue("CIDSystemInfo", sysInfo);
this.cidSystemInfo = sysInfo;
			} else {
				// A missing system info aborts construction, because CIDSystemInfo is required
				// before the descriptor entries are written.
				throw new NullArgumentException();
			}
			this.getDictionary().putValue("BaseFont", newDescriptor.getFontNameObject());
			this.getDictionary().putValue("FontDescriptor", newDescriptor);
			this.fontDescriptor = newDescriptor;
		
			setSubstituted(false);
			setEmbeddedFlag(false);
		} else {
			throw new UnsupportedOperationException();
		}

       
   
		// A CIDFontType2 font without a map gets a fresh EmbeddedCMap, which setCMap also
		// registers in the dictionary.
		if (getCidToGidMap() == null) {
			if ("CIDFontType2".equals(this.getSubtype().getName())) {
				setCMap(new EmbeddedCMap(this));
			}
		}
		
		setFont(font);
	}
	
	/**
	 * Falls back to the font ascender when the base class yields 0: for TrueType, 1638 / 2048 × 12
	 * ≈ 9.6; for Type 1 the ascender is divided by 1000.
	 */
	@Override
	public double scaleValue(final double value1) {
		double value = super.scaleValue(value1);
		
		if(value == 0d) {
	 	if(getFontDescriptor() instanceof ParameterAnnotationFilter) {
			final ParameterAnnotationFilter t1f =
				 (ParameterAnnotationFilter) getFontDescriptor();
		if(t1f
				.getAfmMetrics() != null) {
     value =
				(t1f
						.getAfmMetrics().getAscender() / 1000d) * value1;
		}

		} else if (getFontDescriptor() instanceof TrueTypeFont) {
			final TrueTypeFont ttf =
				 (TrueTypeFont) getFontDescriptor();
     value = 
     ttf.getMetrics().apply(value1);
			
		}
		}
		return value;
	}
	
	

/**
 * Returns the W array and keeps it in step with widthsCache: with a cache, the cache is
 * re-serialized and stored, as a new indirect object when the current W value reports isReference,
 * after releasing the object behind it. Without W or cache it returns null.
 */
public final ArrayNode getWidthsArray() {
	final PdfDictionary trieDict =
		
		getDictionary();

	if (trieDict.hasEntry(
			"W")) {
		if(widthsCache
				!= null) {
			final ArrayNode a = 
			widthsCache.toDictionary();
			
			if (trieDict.getValueOf("W").isReference()) {
				final PdfStringModel mod=
				trieDict.getValueOf(
						"W").asStringModel();
				 getXref().removeObject(
						 mod);
				trieDict.putEntry("W", PdfObjectFactory.createIndirectObject(this,
						 getXref().getObjectNumberBase(), 0, a));
				
			} else {
				trieDict.putEntry("W", a);
			}
return a;
		} else {
				return 
		trieDict
		.getValueOf("W")
		.toArray();
		
		}
		} else if(widthsCache
				!= null) {

			// A cache with no W entry is published as a new indirect object.
			final ArrayNode a = 
					widthsCache
					.toDictionary();
			trieDict
			.putValue("W", 
					PdfObjectFactory.createIndirectObject(this,
					 getXref().getObjectNumberBase(), 0, a));

			return a;
				} else {
					return null;
				}
			
		
	}

/**
 * Counterpart of scaleValue using the descender, so the result is normally negative.
 */
@Override
public final double toTextSpace(final double value1) {
	double value = super.toTextSpace(value1);
	if(value == 0d) {
		if(getFontDescriptor() instanceof ParameterAnnotationFilter) {
		final ParameterAnnotationFilter t1f =
			 (ParameterAnnotationFilter) getFontDescriptor();
		if (t1f.getAfmMetrics() != null) {
     value =
				(t1f
						.getAfmMetrics().getDescender() / 1000d) * value1;
		}
		} else if (getFontDescriptor() instanceof TrueTypeFont) {
			final TrueTypeFont ttf =
				 (TrueTypeFont) getFontDescriptor();
			
	     value = 
	     ttf.getMetrics().inverse(value1);
			
		}
	}
	return value;
}

	/**
	 * Ensures a W entry exists before wrapping it, so getWidthsArray never returns null to the
	 * WidthArray constructor.
	 */
	@Override
	public final WidthArray getWidthArray() {
		if (widthsCache == null) {
			if (getWidthsArray() == null) {
				getDictionary().putValue("W", PdfObjectFactory.createArray(this));
			}
			widthsCache = 
					new WidthArray(
			getWidthsArray());
		}
		return widthsCache;
	}
	
	

	/**
	 * Built once from the dictionary: a map object that is a stream is read as one, and any other
	 * value yields the default EmbeddedCMap(this, 0).
	 */
	@Override
	public final EmbeddedCMap getCidToGidMap() {
		if (cidToGidMap == null 
				&&
				getDictionary().hasEntry("CIDToGIDMap")) {
			PdfObject cidMapObj =
				getDictionary().getValueOf("CIDToGIDMap");
			if(getDictionary().getValueOf("CIDToGIDMap").isReference()) {
				cidMapObj = 
					getDictionary().getValueOf("CIDToGIDMap").asStringModel().getTarget();
			} 
			if (cidMapObj.isStream()) {
				ArrayHolder cidMapStream =
					cidMapObj.asStream();
cidToGidMap =					
				new EmbeddedCMap(
						cidMapStream,
						this);

			} else {
				getDictionary().getValueOf("CIDToGIDMap").getNameObject().getName();
				cidToGidMap =
					new EmbeddedCMap(this, (byte) 0);
			}
		}
		return cidToGidMap;
	}
	
	/**
	 * An existing map object is released from the xref only when it is not the stream already
	 * held, so setting the same map twice keeps it.
	 */
	@Override
	public final void setCMap(EmbeddedCMap cmapStream) {
		if (this.getDictionary().hasEntry("CIDToGIDMap")) {
			if (getCidToGidMap().getStream() != this.getDictionary().getValueOf("CIDToGIDMap").asStream()) {
				getXref().removeObject(this.getDictionary().getValueOf("CIDToGIDMap").asStringModel());
			}
		}

		this.cidToGidMap = cmapStream;
		this.getDictionary().putEntry("CIDToGIDMap", this.cidToGidMap.getStream().getParent()
		);
	}

	/**
	 * Measures the whole string with no per-glyph output; only the horizontal total is returned.
	 */
	@Override
	public final double getCharWidth(final PdfString charString, final double fontSize) {
		double[] charWidth = { 0.0 };
		
		fillGlyphs(
				charString,
				Integer.MIN_VALUE,
				Integer.MAX_VALUE,
				fontSize,
				false,
				charWidth,
				new double[]{ 0.0 },
				new Vector4[][] { null },
				new boolean[]{ false });
		
		return charWidth[0];
	}

	@Override
	public final void setWidths(FontFileHolder newProvider) {
	
		fontProvider = newProvider;
	}

	/**
	 * Chooses the descriptor key for the embedded program and sets the stream's Subtype: FontFile3
	 * with CIDFontType0C when the descriptor length is 2; otherwise FontFile3 with OpenType for
	 * CFF-backed TrueType unless the context's PdfA attribute is true, and FontFile2 in all other
	 * cases.
	 */
	@Override
	public final void addFontFile(final PdfStringModel fontRef) {
		final PdfDictionary fontDict = 
				fontRef.getTarget().asStream();
		
		final String fileKey;
		
		if(getFontDescriptor().getLength() == 2) {
		final boolean has = 
		fontDict.hasEntry("Subtype");
		final String cidtp = "CIDFontType0C";
		if(!has) {
		fontDict.putValue("Subtype", 
				PdfObjectFactory.createName(cidtp));
		} else {
			fontDict.putEntry("Subtype", 
					PdfObjectFactory.createName(cidtp));
		}
		fileKey = "FontFile3";
		} else {
		
			final boolean pdfAPartial = 
			getContext().getAttribute("PdfA") != null ?
					(boolean) getContext().getAttribute("PdfA") :
						false;
			
		final boolean hasOT =	
				getFontDescriptor() instanceof TrueTypeFont
				&&
                (((TrueTypeFont) getFontDescriptor()).tables().getCffTable() != null);
		// OpenType (CFF) data is embedded as FontFile3 unless PDF/A is requested
		if(hasOT && (!pdfAPartial)) {
		fileKey = "FontFile3";
		final boolean has = 
		fontDict.hasEntry("Subtype");
		final String type = "OpenType";

		if(!has) {
			fontDict.putValue("Subtype",
					PdfObjectFactory.createName(type));
			} else {


				fontDict.putEntry("Subtype", 
						PdfObjectFactory.createName(type));
			}
		} else {
			fileKey = "FontFile2";
		}
		}
		// An existing entry under the same key is released from the xref before being replaced, so
		// the old font stream does not linger.
		if (getResources() != null) {
			
			final PdfDictionary resourcesDict = 
					getResources().getDictionary() ;
			

			if (resourcesDict.hasEntry(fileKey)) {
		
				PdfStringModel tst =
					resourcesDict.getValueOf(fileKey).asStringModel();
				
				if(tst!=null) {
 
				getXref().removeObject(tst);
				}
				resourcesDict.putEntry(fileKey, fontRef);
			}
			else {
				resourcesDict.putValue(fileKey, fontRef);
			}
		}
		
	
	
	}
	
	@Override
	public final double getTextWidth(
			final String text,
			final double fontSize) {
		PdfString[] encs = new PdfString[1];
		Vector4[][] glyphs = {null};

		glyphs[0] = null;

		// The text is measured only if the provider can encode it; otherwise the width is 0.0. The
		// end index counts characters of the original text.
		if (canEncode(text, encs)) {
			
			double[] width = { 0.0 };
			double[] height = { 0.0 };

			PdfString tmpString = encs[0];

			boolean[] isHorizontal = { false };

			computeWidths(
					tmpString,
					0,
					text.length() - 1,
					fontSize,
					width,
					height,
					glyphs[0],
					isHorizontal);

			return width[0];
		}
		return 0.0;
	}
	
	/**
	 * Fills result[0] with one Vector4 per code in the range and returns the summed horizontal
	 * width.
	 */
	@Override
	public final double fillGlyphMetrics(final PdfString pdfString, final int start, final int end,
                                         double fontSize, final Vector4[][] result) {

		double[] width = { 0.0 };
	fillGlyphs(
			pdfString,
			start,
			end,
			fontSize,
			true,
			width,
			new double[]{ 0.0 },
			result,
			new boolean[]{ false });
		return width[0];
	}
	
	
	@Override
	public final boolean canEncode(
			 final String    text,
			 final PdfString[] enc) {
		
		// The provider must also be an Type0Font, or this cast throws.
		return ((Type0Font) fontProvider)
				.canEncode(
				text,
				enc);
	}
	
	@Override
	public final FontFileHolder getWidths()
    {
        return fontProvider;
    }
   
	/**
	 * Read from the CIDSystemInfo entry on first use unless the building constructor already
	 * stored it.
	 */
	@Override
	public final MetricsSource getSystemInfo() {
		if(cidSystemInfo == null) {
			this.cidSystemInfo =
					PdfObjectFactory.readSystemInfo(
					this,
					getDictionary().getValueOf("CIDSystemInfo"));
			
		}
		return cidSystemInfo;
	}
}
