/*
 * Describes a TrueType font resource. When the context's serializer is ready, a CharMapper records
 * every character passed through writeString, so writeFontData can first write that mapped
 * subset and then the base font data.
 */
package pdf.writer;

import app.array2.StringUtils2;
import app.codec.stream.CharMapper;
import app.codec.stream.FontInfo;
import app.encoding.TextBuilder;
import app.file.ByteStream;

final class TrueTypeFont extends FieldOptions {

	private CharMapper encodingStream;

	TrueTypeFont(final DocumentContext documentContext, final int uid, final FontInfo font, final int numberIndex) {
		super(documentContext, uid, font, numberIndex);
		setFontDescriptor(new FontDescriptor(documentContext, this));

		setMaxChar((char)FieldOptions.MAX_CHAR);
		setCharFlags(new boolean[FieldOptions.MAX_CHAR + 1]);
		// encodingStream exists only when this flag is set at construction, which is why
		// writeString and writeStream test the same flag.
		if(context.isSerializerReady()) {
			encodingStream = new CharMapper(font, false, false);
		}
	}

	@Override
	final void writeString(final String s)
	{
		if(context.isSerializerReady()) {
			for (int i = 0; i < s.length(); i++) {
				final char c = s.charAt(i);
				encodingStream.mapChar(c);
			}
		}
		super.writeString(s);
	}

	@Override
	protected final String buildName()
	{
		final TextBuilder name = new TextBuilder();
		name.append(getBaseName());
		if (isBold() && isItalic()) {
			name.append(",BoldItalic");
		}
		else if (isBold()) {
			name.append(",Bold");
		}
		else if (isItalic()) {
			name.append(",Italic");
		}
		// E.g. base name "Times New Roman" with bold set becomes "TimesNewRoman,Bold".
		return name
				.replace(" ", StringUtils2.Empty)
				.toString();
	}

	@Override
	public final void writeFontData(final ByteStream stream) {
		if(context.isSerializerReady()) {
			encodingStream.writeSubset(stream, true, false);
		}
		super.writeFontData(stream);
	}

	@Override
	final String getSubtype() {
		return "/TrueType";
	}

}
