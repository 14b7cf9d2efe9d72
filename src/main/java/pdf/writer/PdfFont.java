/*
 * Serves as the base for the font objects a document writes, built from a FontInfo and the
 * requested style flags. create picks the subclass from the font type. The constructor computes
 * the font name once. The metric getters scale FontInfo values into a 1000-unit glyph space, and
 * writeFontData writes nothing unless a subclass overrides it.
 */
package pdf.writer;

import app.canvas.FloatRect;
import app.codec.stream.FontInfo;
import app.array2.StringUtils2;
import app.encoding.TextBuilder;
import app.file.ByteStream;
import psd.error.InvalidOperationException;

public abstract class PdfFont extends PdfObject {
	private boolean embedded;
	private int styleFlags;
	protected FontInfo fontInfo;
	private int index;
	protected String name;

	protected PdfFont(DocumentContext context, int styleFlags, FontInfo fontInfo, int subtype) {
		super(context);
		this.styleFlags = styleFlags;
		this.fontInfo = fontInfo;
		this.index = subtype;
		this.name = this.buildName();
	}

	/**
	 * Types 0 to 2 become TextField and keep fontStyle, type 3 becomes TrueTypeFont, and any other
	 * value throws InvalidOperationException.
	 */
	public static PdfFont create(DocumentContext context, int styleFlags, FontInfo info, int fontType, int fontStyle) {
		switch (fontType) {
		case 0:
		case 1:
		case 2:
			return new TextField(context, styleFlags, info, fontType, fontStyle);
		case 3:
			return new TrueTypeFont(context, styleFlags, info, fontType);
		default:
			throw new InvalidOperationException("Unexpected font type.");
		}
	}

	public float getSize() {
		return this.fontInfo.getScale();
	}

	/**
	 * Builds PDF font descriptor flags: 32 (Nonsymbolic) always, 64 (Italic) when getTableOffset()
	 * has bit 2, and 262144 (ForceBold) when it has bit 1. With both bits set the result is
	 * 262240.
	 */
	public int getFlags() {
		return 32 | ((this.fontInfo.getTableOffset() & 2) != 0 ? 64 : 0)
				| ((this.fontInfo.getTableOffset() & 1) != 0 ? 262144 : 0);
	}

	/**
	 * Integer arithmetic truncates, so 1638 units in a 2048-unit em gives 1638000 / 2048 = 799. A
	 * zero unitsPerEm throws ArithmeticException, and inputs above about 2.1 million overflow the
	 * multiply.
	 */
	protected final int toGlyphSpace(int pixelUnit) {
		return pixelUnit * 1000 / this.fontInfo.getUnitsPerEm();
	}

	@Override
	final int resourceType() {
		return 1;
	}

	final void setEmbedded(boolean value) {
		this.embedded = value;
	}

	/**
	 * Returns true only when italic was requested and getTableOffset() lacks bit 2, so this and
	 * the Italic bit in getFlags are never set by the same bit.
	 */
	public boolean isItalic() {
		return (this.styleFlags & 2) != 0 && (this.fontInfo.getTableOffset() & 2) == 0;
	}

	public boolean isBold() {
		return (this.styleFlags & 1) != 0 && (this.fontInfo.getTableOffset() & 1) == 0;
	}

	/**
	 * Runs from the constructor while embedded is still false, and a later setEmbedded does not
	 * rebuild the name. For example, base "Arial" with both styles active becomes
	 * "Arial,BoldItalic", and any remaining spaces are stripped at the end.
	 */
	protected String buildName() {
		TextBuilder builder = new TextBuilder();
		if (!this.embedded) {
			builder.append(this.resourceName);
			builder.append("+");
		}

		builder.append(this.getBaseName());
		if (this.isBold() && this.isItalic()) {
			builder.append(",BoldItalic");
		} else if (this.isBold()) {
			builder.append(",Bold");
		} else if (this.isItalic()) {
			builder.append(",Italic");
		}
		return builder.replace(" ", StringUtils2.Empty).toString();
	}

	public int getAscender() {
		return this.toGlyphSpace(this.fontInfo.getWeight());
	}

	public int getCapHeight() {
		return this.toGlyphSpace(this.fontInfo.getCapHeight());
	}

	/**
	 * Negated, so a positive getMaxY yields a negative descender.
	 */
	public int getDescender() {
		return -this.toGlyphSpace(this.fontInfo.getMaxY());
	}

	public void writeFontData(ByteStream stream) {
	}

	final int getIndex() {
		return this.index;
	}

	public String getName() {
		return this.name;
	}

	public FloatRect getBoundingBox() {
		return new FloatRect(this.toGlyphSpace(this.fontInfo.getPixelSize()),
				this.toGlyphSpace(this.fontInfo.getAscent()),
				this.toGlyphSpace(this.fontInfo.getLeading() - this.fontInfo.getPixelSize()),
				this.toGlyphSpace(this.fontInfo.getLineGap() - this.fontInfo.getAscent()));
	}

	final boolean isEmbedded() {
		return this.embedded;
	}

	/**
	 * Spaces in the PostScript name become "#20" escapes, while a style name is returned as is and
	 * loses its spaces later in buildName.
	 */
	protected final String getBaseName() {
		String styleName = this.fontInfo.getStyleName();
		return styleName == null
				? StringUtils2.replace(this.fontInfo.getPostScriptName(), " ", "#20")
				: styleName;
	}
}
