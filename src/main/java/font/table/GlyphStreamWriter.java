/*
 * Runs only when the font is a CachedFont; otherwise it writes nothing. It adds .notdef to header2
 * if missing, and reads the header and body bytes from the first table's source into a scratch
 * buffer. It then loads an index into TableData and encodes it into a TableMarker. The bytes
 * finally written to fontData are the full contents of the first table's underlying source.
 */
package font.table;

import app.collect.Types;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteStreamReader;

final class GlyphStreamWriter extends FontSaver {
	@Override
	public final void save() {
		CachedFont cff = Types.asType(super.font, CachedFont.class);
		if (cff != null) {
			ByteSink bs = new ByteSink(super.fontData, false);
			try {
				CachedFont cachedFont = (CachedFont) super.font;
				FontSet body = (FontSet) cff.getBody();
				// The contains check keeps .notdef from being added twice.
				if (!cachedFont.getSubsetGlyphs().contains(GlyphName.NOTDEF)) {
					cachedFont.getSubsetGlyphs().add(GlyphName.NOTDEF);
				}
				ByteArrayBuffer outputBuffer = new ByteArrayBuffer();
				try {
					StreamReader cffStreamReader = new StreamReader(super.font.getHeader().getChildren()[0].getSource(), 0L);
					try {
						TableMarker cw = new TableMarker();
						// The header's size is kept as the start of the head range, and the name INDEX's
						// first and last positions as its length and offset.
						byte[] headBytes = cffStreamReader.readBytes(body.getTables().getHeadTable().getStart());
						outputBuffer.write(headBytes, 0, headBytes.length);
						// End is counted inclusively, e.g. start 10 and end 19 read 10 bytes.
						byte[] bodyBytes = cffStreamReader.readBytes((int) (body.getTables().getNameIndex().getOffset() - body.getTables().getNameIndex().getLength() + 1L));
						outputBuffer.write(bodyBytes, 0, bodyBytes.length);
						CffIndexLoader reader = new CffIndexLoader(cffStreamReader);
						TableData sourceData = new TableData();
						reader.loadIndex(sourceData);
						new TableEncoder();
						TableEncoder.encode(cw, sourceData);
					} finally {
						// The nested finally blocks dispose the reader, then the buffer, then the
						// sink, even when an earlier step throws.
						cffStreamReader.dispose();
					}
				} finally {
					outputBuffer.dispose();
				}

				AsyncStream source = super.font.getHeader().getChildren()[0].getSource().openFontStream();
				ByteStreamReader tableReader = new ByteStreamReader(source);
				byte[] fontBytes;
				try {
					// The source length is cast to int before reading it whole.
					fontBytes = tableReader.readBytes((int) source.getLength());
				} finally {
					tableReader.dispose();
				}
				bs.writeArray(fontBytes);
			} finally {
				bs.dispose();
			}
		}
	}
}
