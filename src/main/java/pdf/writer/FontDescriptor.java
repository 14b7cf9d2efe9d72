/*
 * Builds the font descriptor object for a font. It picks the embedded font stream from the font's
 * type index and adds a CIDSet stream when the context's serializer is ready. writeTo writes the
 * descriptor dictionary with references to these streams. Only after closing the dictionary does
 * it fill and write the font stream and the CIDSet, so the referenced objects follow the
 * descriptor.
 */
package pdf.writer;

import app.array2.StringUtils2;
import app.canvas.FloatRect;
import app.file.ByteStream;
import psd.error.InvalidOperationException;

final class FontDescriptor extends PdfObject
{

	private PdfFont fontProgram;

	private FontStream fontFile;

	private ContentStream cidSet;

	FontDescriptor(DocumentContext context, PdfFont fontProgram)
	{
		super(context);
		this.fontProgram = fontProgram;
		int fontType = fontProgram.getIndex();
		// Type 2 gets a TrueType stream; types 0 and 1 get a CFF stream keyed /CIDFontType0C. Type
		// 3 embeds no stream, and any other value throws.
		switch (fontType)
		{
		case 2:
			fontFile = new TrueTypeFontStream(context);
			break;
		case 3:
			break;
		default:
			throw new InvalidOperationException("Unexpected font type.");
		case 0:
		case 1:
			fontFile = new CffFontStream(context, "/CIDFontType0C");
			break;
		}
		// writeTo tests the same flag before using cidSet, so cidSet exists whenever the flag
		// reads the same at both points.
		if (this.context.isSerializerReady())
		{
			cidSet = new ContentStream(context);
		}
	}

	/**
	 * Writes the font descriptor object to the document.
	 */
	@Override
	public final void writeTo(PdfWriter writer)
	{
		writer.beginObject(this);
		writer.writeDictStart();

		writer.writeNameValue("/Type", "/FontDescriptor");
		writer.writeNameValue("/FontName",
				StringUtils2.formatInvariant("/{0}", fontProgram.getName()));
		writer.writeNameInt("/StemV", 80);
		writer.writeNameInt("/Descent", fontProgram.getDescender());
		writer.writeNameInt("/Ascent", fontProgram.getAscender());
		writer.writeNameInt("/CapHeight", fontProgram.getCapHeight());
		writer.writeNameInt("/Flags", fontProgram.getFlags());
		writer.writeNameFloat("/ItalicAngle", fontProgram.getSize());
		FloatRect boundingBox = fontProgram.getBoundingBox();
		writer.writeNamedFloats4("/FontBBox", boundingBox);

		if (context.isSerializerReady())
		{
			writer.writeNameValue("/CIDSet", cidSet.getReference());
		}
		if (fontFile != null)
		{
			// The stream supplies its own key, so TrueType and CFF streams can be filed under
			// different dictionary keys.
			writer.writeNameValue(fontFile.getFontKey(), fontFile.getReference());
		}

		writer.writeDictEnd();
		writer.endObject();
		if (fontFile != null)
		{
			ByteStream buffer = fontFile.getBuffer();
			// The font data goes into the stream's buffer only here, right before that stream is
			// written.
			fontProgram.writeFontData(buffer);
			fontFile.writeTo(writer);
		}
		if (context.isSerializerReady())
		{
			// The CIDSet stream receives the single byte -128, which is 0x80.
			cidSet.writeByte((byte) -128);
			cidSet.writeTo(writer);
		}
	}
}
