/*
 * Picks a font able to render a string and, when none of the document's fonts fit, embeds an
 * installed font program. chooseAndEmbedFont walks the resource provider's font entries, falls
 * back through findFallbackFont to a fixed list of installed families, and attaches the font bytes
 * as a FontFile2 stream; results travel back through one-element array parameters.
 * resolveFontObject maps a document font to an installed one via findInstalledFont, a CJK mapping
 * for predefined CMaps, or createStandardFont's style table. Font program streams for two families
 * are cached per thread by family name. rc4Transform is a standalone RC4 byte transform.
 */
package pdf.fonts.select;

import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.cache2.CacheRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import app.collect.Types;
import app.codec.number.ArrayHolder;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.font.model.FontCache;
import app.font.model.FontModel;
import app.font.model.FontRepository;
import app.font.model.SimpleFont;
import app.font.model.Type0Font;
import app.layout.AcroFont;
import font.table.AbstractKey;
import font.table.FieldAnnotation;
import font.table.FontEntry;
import font.table.FontProgram2;
import font.table.GlyphName;
import font.table.IndexedStream;
import font.table.IntHolder2;
import font.table.MetricFont;
import font.table.StringRecord;
import font.table.TableSource3;
import pdf.factory.PdfObjectFactory;
import xmp.model.MapEntry;
import xmp.model.PropertySet;
import xmp.model.TextFilter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * <p>
 * Chooses fonts that can render a given text and embeds their font programs.
 * </p>
 */
public class FontSelector {
	/**
	 * Check if the given text can be rendered using the given font.
	 *
	 * @param font
	 *            The font used to display the text.
	 * @param text
	 *            The text to try and render.
	 * @return true If all characters can be rendered.
	 */
	public static boolean canEncodeText(TableSource3 font, String text) {
		// Empty text leaves this true, so any font accepts the empty string.
		boolean canEncode = true;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			AbstractKey glyph = font.getBounds().glyphFor(c);
			// A missing mapping, glyph ZERO or GlyphName.NOTDEF all mean the character cannot be
			// drawn; the first such character ends the scan, e.g. for "Aé" with no glyph for é the
			// loop stops at index 1.
			if (glyph == null || AbstractKey.safeEquals(glyph, IntHolder2.ZERO)
					|| AbstractKey.safeEquals(glyph, GlyphName.NOTDEF)) {
				canEncode = false;
				break;
			}
		}
		return canEncode;
	}

	/**
	 * Results come back through one-element arrays: fontBox[0] receives the chosen font,
	 * fontName[0] its resource name, value[0] the text encoded by that font. A document font that
	 * already encodes the text is returned as is, with no embedding; otherwise a composite font is
	 * created over an installed program and that program is embedded.
	 */
	public static void chooseAndEmbedFont(String text, ResourceProvider parent, PdfString[] value,
			FontModel[] fontBox, String[] fontName) {
		FontCache fontCache = FontCache.getCache(parent);
		TableSource3 embeddedFont = null;
		PdfDictionary fontFile = null;

		// Loop through the fonts until we find one that can handle the text.
		if (parent.getFonts() != null) {
			for (String fontName7 : (ICollection<String>) parent.getFonts().getKeys()) {
				PdfObject possibleFont = parent.getFonts().getEntry(fontName7);
				// Entries for which isReference() holds are unwrapped with asStringModel(); all others become
				// new indirect objects of the document before conversion to a font model.
				FontModel font = PdfObjectFactory.createFontModel(possibleFont.isReference() ? possibleFont.asStringModel()
						: PdfObjectFactory.createObject(parent, parent.getXref().getObjectNumberBase(), 0, possibleFont));
				// Composite fonts not yet in the cache are never tested with canEncode directly:
				// only their installed namesake is checked, and the loop moves to the next entry
				// when that namesake cannot encode the text or is not installed.
				if (font instanceof Type0Font || font instanceof app.font.model.CidType0Font) {
					if (!fontCache.containsEntry(font)) {
						// Composite fonts not cached yet are replaced by the installed font of the same name.
						FontEntry repositoryFont = FontRepository.getInstance().getFont(font.getFontName().toString());
						if (repositoryFont != null) {
							embeddedFont = FontProgram2.create(repositoryFont);
							if (!canEncodeText(embeddedFont, text)) {
								embeddedFont = null;
							} else {
								// Leaving with embeddedFont set skips the fallback search below,
								// so the installed namesake is what gets wrapped and embedded.
								break;
							}
						}
						continue;
					}
				}
				if (font.canEncode(text, value)) {
					fontBox[0] = font;
					fontName[0] = fontName7;
					return;
				}
			}
		}

		// Reached when no resource font encoded the text; findFallbackFont throws
		// OutOfRangeException if no fallback family is installed.
		if (embeddedFont == null) {
			// No font defined within the document was able to handle all of
			// the text.
			embeddedFont = findFallbackFont(text);
		}
		// Create a composite font for the chosen font program.
		fontBox[0] = fontCache.getOrCreateTypeFont(parent, embeddedFont, true, fontName);
		// returnValue is the new composite font whose resources dictionary receives the FontFile2
		// entry.
		FontModel returnValue = fontBox[0];

		// embed the font program
		if (!(embeddedFont.getHeader().getChildren()[0] instanceof IndexedStream)
				&& !(embeddedFont instanceof MetricFont)) {
			// Embedding is skipped when the first header entry is an IndexedStream or the font is
			// a MetricFont. For Times New Roman and MS Gothic without a program and not a
			// FieldAnnotation, the stream is built once per family per thread and reused.
			if (("Times New Roman".equals(embeddedFont.getFamilyName())
					|| "MS Gothic".equals(embeddedFont.getFamilyName())) && !returnValue.isSubsetted()
					&& !(embeddedFont instanceof FieldAnnotation)) {
				// The font program stream is cached per family and copied for each use.
				Object[] embeddedFontOut = { null };
				// tryGet returns true on a hit and writes the cached object into
				// embeddedFontOut[0]; the negation marks a miss.
				boolean embeddedFontMissing = !CacheRegistry.forCurrentThread().getRecordCache()
						.tryGet(embeddedFont.getFamilyName(), embeddedFontOut);
				Object cachedStream = embeddedFontOut[0];
				if (embeddedFontMissing) {
					// If the bytes cannot be read, nothing is cached, cachedStream stays null and
					// no FontFile2 entry is added; the next call tries the read again.
					byte[] fontData = readFontBytes(embeddedFont.getHeader().getChildren()[0]);
					if (fontData != null) {
						ArrayHolder fontStream = PdfObjectFactory.createStream(parent, 2, fontData);
						cachedStream = fontStream;
						// Length1 records the raw program length: a 40000-byte file gives Length1
						// 40000.
						fontStream.putValue("Length1", PdfObjectFactory.createNumber(fontData.length));
						CacheRegistry.forCurrentThread().getRecordCache().put(embeddedFont.getFamilyName(),
								cachedStream);
					}
				}
				if (cachedStream != null) {
					// Each use works on copy() of the cached stream instead of the cached object
					// itself.
					fontFile = ((ArrayHolder) cachedStream).copy().asStream();
				}
			} else {
				// Other families read and wrap their bytes anew on every call, with no caching.
				byte[] fontData = readFontBytes(embeddedFont.getHeader().getChildren()[0]);
				if (fontData != null) {
					fontFile = PdfObjectFactory.createStream(parent, 2, fontData);
					fontFile.putValue("Length1", PdfObjectFactory.createNumber(fontData.length));
				}
			}
			// fontFile is still null here when the bytes could not be read or the cached path
			// produced nothing.
			if (fontFile != null) {
				// add a reference stream and the FontFile2 entry
				PdfStringModel fontFileIndirect = PdfObjectFactory.createObject(parent,
						parent.getXref().getObjectNumberBase(), 0, fontFile);
				// The stream is registered as an indirect object in the xref table and referenced
				// from the FontFile2 key of the new font's resources.
				returnValue.getResources().asDictionary().putValue("FontFile2", fontFileIndirect);
			}
		}

		// Encoding with the final font sets value[0] for the font actually chosen; the boolean
		// result is not used.
		fontBox[0].canEncode(text, value);
	}

	public static void setEmbedded(FontModel font) {
		// Marks the font embedded under the same descriptor test chooseAndEmbedFont applies before
		// attaching a FontFile2 stream, so the flag and the embedding decision agree.
		if (!(font.getFontDescriptor().getHeader().getChildren()[0] instanceof IndexedStream)
				&& !(font.getFontDescriptor() instanceof MetricFont)) {
			font.setEmbedded(true);
		}
	}

	/**
	 * Tries each selector in turn until one of them succeeds.
	 */
	public static void tryEachFont(color.icc.resolve.Resolver[] fontSelectors, String test, ResourceProvider parent,
			int charsConverted, boolean chooseCurrentStyle, boolean embeddedFont, PdfString[] value, FontModel[] fontBox,
			String[] fontName) {
		// Outputs are cleared first so that, when no selector writes them, callers see null in all
		// three arrays.
		fontBox[0] = null;
		fontName[0] = null;
		value[0] = null;
		// Selectors run in array order and the first returning true wins; later ones are not
		// consulted.
		for (color.icc.resolve.Resolver select : fontSelectors) {
			// true if the selection was successful
			if (select.resolve(test, parent, charsConverted, chooseCurrentStyle, embeddedFont, value, fontBox, fontName)) {
				break;
			}
		}
	}

	/**
	 * Test if the text can be encoded using the acroFont. If it cannot
	 * then a new acroFont is returned that can handle the text.
	 *
	 * @param value
	 *            The text to be written.
	 * @param inputAcrofont
	 *            The acroFont to test.
	 * @param outputAcrofont
	 *            Receives the acroFont to use.
	 * @return true if the input acroFont can encode all of the text.
	 */
	public static boolean selectFont(String value, AcroFont inputAcrofont, AcroFont[] outputAcrofont) {
		// The input is the default answer and is replaced only when some character lacks a glyph.
		outputAcrofont[0] = inputAcrofont;
		boolean validForAllText = canEncodeText(inputAcrofont.getAnnotation(), value);
		if (!validForAllText) {
			TableSource3 encodeTest = FontSelector.findFallbackFont(value);
			// A false result still comes with a usable replacement in outputAcrofont[0];
			// findFallbackFont may instead throw OutOfRangeException.
			outputAcrofont[0] = new AcroFont(encodeTest);
		}
		return validForAllText;
	}

	/**
	 * Test if the given text is valid within the given font.
	 */
	public static boolean isValidEncoding(FontModel fontBox, String valueParsed, PdfString[] value) {
		boolean testStringValid = true;
		// canEncode must run first because it fills value[0], which the NUL checks below read.
		if (!fontBox.canEncode(valueParsed, value)) {
			testStringValid = false;
		} else if (fontBox instanceof SimpleFont && !(fontBox instanceof Type0Font) && value[0].getString().indexOf("\0") != -1) {
			testStringValid = false;
		} else if (value[0].getString().indexOf("\0\0") != -1) {
			testStringValid = false;
		}
		return testStringValid;
	}

	/**
	 * This will attempt to find a suitable fallback font among the installed fonts.
	 *
	 * @param valueParsed
	 *            The text that we need to render to define our our fallback needs.
	 * @return A font to use.
	 * @throws OutOfRangeException
	 *             If no fallback font is installed.
	 */
	public static TableSource3 findFallbackFont(String valueParsed) {
		TableSource3 value = null;
		// First stage tries Times New Roman, LiberationSans, then DroidSansMono; the first one
		// installed wins.
		FontEntry font = FontRepository.getInstance().getFont("Times New Roman");
		if (font == null) {
			font = FontRepository.getInstance().getFont("LiberationSans");
		}
		if (font == null) {
			font = FontRepository.getInstance().getFont("DroidSansMono");
		}
		if (font == null) {
			throw new OutOfRangeException(valueParsed + " font was not found");
		}
		value = FontProgram2.create(font);
		// Only when that font misses a glyph is a second family tried; text equal to a single "\n"
		// skips this step and keeps the first font.
		if (!canEncodeText(value, valueParsed) && !"\n".equals(valueParsed)) {
			// The second stage tries MS Gothic then DroidSansMono and throws OutOfRangeException
			// when neither is installed.
			font = FontRepository.getInstance().getFont("MS Gothic");
			if (font == null) {
				font = FontRepository.getInstance().getFont("DroidSansMono");
			}
			if (font != null) {
				value = FontProgram2.create(font);
			} else {
				throw new OutOfRangeException(valueParsed + " font was not found");
			}
		}
		return value;
	}

	/**
	 * Resolves an installed font for the given font, falling back to a mapped
	 * CJK font for predefined CMaps or to a standard font.
	 *
	 * @param value
	 *            The font to resolve.
	 * @return The resolved font.
	 */
	public static TextFilter resolveFontObject(FontModel value) {
		TextFilter textResource = null;
		// An installed match by name comes first; hasToUnicode decides whether MapEntry resources
		// may resolve by name.
		TextFilter textBack = findInstalledFont(value.getFontName(), value.hasToUnicode(), true);
		if (textBack != null) {
			textResource = textBack;
		} else if (value instanceof app.font.model.FontDictionary
				&& ((Type0Font) ((app.font.model.FontDictionary) value).getWidths()).isPredefinedCMap()) {
			// Predefined-CMap fonts map by lowercase substrings of their name: "STSong-Light"
			// contains "stsong-" and maps to MingLiU; a hygothic name maps to DotumChe, or
			// GulimChe when DotumChe is not installed; kozminpro maps to MS Mincho; anything else
			// maps to MS Gothic.
			String nameLower = StringHelper.toLowerInvariant(value.getFontName());
			TextFilter textFirst;
			String nameBase;
			if ((nameLower.indexOf("stsong-") >= 0 || nameLower.indexOf("msung-") >= 0)) {
				nameBase = "MingLiU";
			} else if (nameLower.indexOf("hygothic") >= 0) {
				nameBase = "DotumChe";
				// Check if font is present
				if (FontRepository.getInstance().getFont(nameBase) == null) {
					nameBase = "GulimChe";
				}
			} else if (nameLower.indexOf("kozminpro") >= 0) {
				nameBase = "MS Mincho";
			} else {
				nameBase = "MS Gothic";
			}
			FontEntry fontLowerInvariant = FontRepository.getInstance().getFont(nameBase);
			// Attempt to find font using base name
			if (fontLowerInvariant == null) {
				// An uninstalled mapped family goes to the style-table path rather than returning
				// null.
				return createStandardFont(value.getFontName());
			}
			// The pair keeps the document's font name while pointing at the mapped family's
			// installed program.
			textFirst = new xmp.model.NameValuePair(value.getFontName(), nameBase);
			xmp.model.SchemaBase.SchemaHelper.attach(textFirst, fontLowerInvariant);
			textResource = textFirst;
		}
		if (textResource == null) {
			// Non-composite fonts without an installed match land here too.
			return createStandardFont(value.getFontName());
		}
		return textResource;
	}

	/**
	 * Looks up a font by name among the fonts known to the font repository.
	 *
	 * @param valueParsed
	 *            The font name.
	 * @param value
	 *            Whether entries that are not named fonts may be resolved by name.
	 * @param fontTest
	 *            Passed on to the schema helper.
	 * @return The font found, or null.
	 */
	public static TextFilter findInstalledFont(String valueParsed, boolean value, boolean fontTest) {
		// Returns null at once when the repository has no resource entries.
		if (FontRepository.getInstance().getResourceLoader().size() > 0) {
			// Entries are scanned in loader order and the first match returns, so earlier entries
			// shadow later ones.
			for (TextFilter textResource : (Iterable<TextFilter>) FontRepository.getInstance().getResourceLoader()) {
				xmp.model.NameValuePair font = Types.castTo(textResource, xmp.model.NameValuePair.class);
				MapEntry textr = Types.castTo(textResource, MapEntry.class);
				if ((Types.castTo(textResource, xmp.model.SchemaBase.class)) != null) {
					new xmp.model.SchemaBase.SchemaHelper(valueParsed, value, fontTest);
					xmp.model.SchemaBase.clearAll(new PropertySet[] { null });
				}
				if (font != null) {
					// Require exact font name match, ignoring case
					if (StringHelper.toLowerInvariant(font.getName()).equals(StringHelper.toLowerInvariant(valueParsed))) {
						// The repository font is attached only when the entry has no font
						// reference yet, so later matches reuse the first attachment.
						if (!(font.getOwner() != null)) {
							FontEntry f = FontRepository.getInstance()
									.getFont(font.getValue());
							xmp.model.SchemaBase.SchemaHelper.attach(font,
									f);
						}
						return font;
					}
				} else if (textr != null && value) {
					String fn = (valueParsed);

					FontEntry ft = FontRepository.getInstance()
							.getFont(fn);
					// Use the font file if found
					if (ft != null) {
						// Create font object
						TextFilter installedFont = new TextFilter();
						// Each hit yields a fresh TextFilter carrying the repository font.
						xmp.model.SchemaBase.SchemaHelper.attach(installedFont, ft);
						return installedFont;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Creates a font for a standard font name, mapped to an installed family.
	 *
	 * @param namefont
	 * @return Text
	 */
	private static TextFilter createStandardFont(String namefont) {

		// Parse font style
		int[] style = { 0 };
		// parseStyle reports whether the name was understood and writes the style code into
		// style[0].
		boolean parsed = app.bitstream.ByteCharHelper.parseStyle(namefont, style);
		int styleFlags = style[0];

		String fontfamily = "Arial";
		FontEntry font = null;
		// Family name given to the created font
		String foundfontfamily = "TimesNewRoman";
		// Family implied by the parsed style
		String stylefamily;
		if (parsed) {
			// Codes 0 to 13 pick a family and weight; e.g. code 5 gives Arial-Bold and code 11
			// TimesNewRoman-BoldItalic; 0 and 3 both give TimesNewRoman, and any other code or a
			// failed parse leaves stylefamily null.
			switch (styleFlags) {
			case 0:
			case 3:
				stylefamily = "TimesNewRoman";
				break;
			case 1:
				stylefamily = "Arial";
				break;
			case 2:
				stylefamily = "CourierNew";
				break;
			case 4:
				stylefamily = "TimesNewRoman-Bold";
				break;
			case 5:
				stylefamily = "Arial-Bold";
				break;
			case 6:
				stylefamily = "CourierNew-Bold";
				break;
			case 7:
				stylefamily = "DjVuDingbats";
				break;
			case 8:
				stylefamily = "TimesNewRoman-Italic";
				break;
			case 9:
				stylefamily = "Arial-Italic";
				break;
			case 10:
				stylefamily = "CourierNew-Italic";
				break;
			case 11:
				stylefamily = "TimesNewRoman-BoldItalic";
				break;
			case 12:
				stylefamily = "Arial-BoldItalic";
				break;
			case 13:
				stylefamily = "CourierNew-BoldItalic";
				break;
			default:
				stylefamily = null;
				break;
			}
		} else {
			stylefamily = null;
		}

		// Without a style, names containing CenturyGothic try SegoeUI and all others go to
		// TimesNewRoman; a CenturyGothic name with SegoeUI absent keeps the default Arial.
		if (stylefamily == null) {
			// Fonts based on CenturyGothic are mapped to SegoeUI when it is installed
			if (!StringHelper.contains(namefont, "CenturyGothic")) {
				fontfamily = "TimesNewRoman";
			} else {
				stylefamily = "SegoeUI";
				font = FontRepository.getInstance().getFont("SegoeUI");
				// Use font family if found
				if (font != null) {
					fontfamily = stylefamily;
				}
			}
		} else {
			// Use specified font family
			fontfamily = stylefamily;
		}

		// font is already set here only on the SegoeUI path.
		if (font == null) {
			font = FontRepository.getInstance().getFont(fontfamily);
		}

		// Fall back to the TimesNewRoman family
		if (font == null) {
			font = FontRepository.getInstance().getFont("TimesNewRoman");
		} else {
			// foundfontfamily follows the lookup only when the preferred family was found; e.g.
			// with Arial-Bold missing it stays TimesNewRoman while TimesNewRoman is tried.
			foundfontfamily = fontfamily;
		}

		// Fall back to the LiberationSans family
		if (font == null) {
			// Each later fallback overwrites the family name before its lookup, so the name
			// reports the last family tried even if that one is also missing.
			foundfontfamily = "LiberationSans";
			font = FontRepository.getInstance().getFont("LiberationSans");
		}

		// Fall back to the DroidSansMono family
		if (font == null) {
			foundfontfamily = "DroidSansMono";
			font = FontRepository.getInstance().getFont("DroidSansMono");
		}

		// Create font object
		xmp.model.NameValuePair textResource = new xmp.model.NameValuePair(namefont, foundfontfamily);
		// The pair carries the requested name and the family actually chosen; font can still be
		// null here when no family is installed.
		xmp.model.SchemaBase.SchemaHelper.attach(textResource, font);
		return textResource;
	}

	/**
	 * Bytes that represent the font within the stream, or null if they cannot be read.
	 */
	private static byte[] readFontBytes(StringRecord stream) {
		byte[] fontData = null;
		try {
			// Any exception while opening or reading is swallowed and the method returns null.
			InputStream stretch = stream.getSource().openStream();
			try {
				int inputLength = stretch.available();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(inputLength, 32));
				byte[] chunk = new byte[4096];
				int count;
				while ((count = stretch.read(chunk, 0, chunk.length)) != -1) {
					buffer.write(chunk, 0, count);
				}
				fontData = buffer.toByteArray();
			} finally {
				if (stretch != null) {
					stretch.close();
				}
			}
		} catch (Exception ex) {
			fontData = null;
		}
		return fontData;
	}

	/**
	 * Encrypts or decrypts a block of data using RC4, do both a RC4 encryption and
	 * decryption with a given key
	 *
	 * @param input
	 *            Block of data, encrypt or decrypt data
	 * @param key
	 *            The key to use
	 * @return The encrypted or decrypted data
	 */
	public static byte[] rc4Transform(byte[] input, byte[] key) {
		// Null or empty input returns an empty array without touching the key; otherwise key must
		// be non-empty, since i % key.length divides by its length.
		if (input == null || input.length == 0) {
			return new byte[0];
		}
		// Key scheduling: s starts as the identity permutation 0..255 and is shuffled by key bytes
		// repeating cyclically.
		byte[] s = new byte[256];
		for (int i = 0; i < 256; i++) {
			s[i] = (byte) i;
		}
		int j = 0;
		for (int i = 0; i < 256; i++) {
			// Bytes are masked with 0xFF because Java bytes are signed; (byte) 200 would otherwise
			// read as -56.
			j = (j + (key[i % key.length] & 0xFF) + (s[i] & 0xFF)) & 0xFF;
			byte temp = s[i];
			s[i] = s[j];
			s[j] = temp;
		}
		byte[] result = new byte[input.length];
		int x = 0;
		int y = 0;
		// Each output byte is the input XORed with the next keystream byte, so running the same
		// key over the result restores the input.
		for (int i = 0; i < input.length; i++) {
			x = (x + 1) & 0xFF;
			y = (y + (s[x] & 0xFF)) & 0xFF;
			byte temp = s[y];
			s[y] = s[x];
			s[x] = temp;
			result[i] = (byte) ((input[i] & 0xFF) ^ (s[((s[x] & 0xFF) + (s[y] & 0xFF)) & 0xFF] & 0xFF));
		}
		return result;
	}
}
